/*
 * Binds the ten views of SendDoorlockPasswordActivity's layout into its fields and clears them
 * again. The one-argument constructor uses the window's decor view as the search root and passes
 * it to the two-argument constructor, which looks up each id and casts it. unbind nulls the same
 * ten fields. The layout must be set before binding, and unbind may run only once.
 */
package com.fenvato.smarthome.moudle.device.xunsu.doorlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvato.common.views.ClearEditText;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;

public class SendDoorlockPasswordActivity_ViewBinding implements Unbinder {
  private SendDoorlockPasswordActivity target;

  @UiThread
  public SendDoorlockPasswordActivity_ViewBinding(SendDoorlockPasswordActivity target) {
    // Searching from the decor view covers every view placed in the activity's content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendDoorlockPasswordActivity_ViewBinding(SendDoorlockPasswordActivity target,
      View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if its id is absent or the view's class does
    // not match, so a layout change that drops one of these ids fails as soon as the screen opens.
    target.ctbTitle = Utils.findRequiredViewAsType(source, R.id.ctb_title, "field 'ctbTitle'", CustomTitleBar.class);
    target.tvCodeUseage = Utils.findRequiredViewAsType(source, R.id.tv_code_useage, "field 'tvCodeUseage'", TextView.class);
    target.tvSendedCode = Utils.findRequiredViewAsType(source, R.id.tv_sended_code, "field 'tvSendedCode'", TextView.class);
    target.tvBeginTime = Utils.findRequiredViewAsType(source, R.id.tv_begin_time, "field 'tvBeginTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvCodeTime = Utils.findRequiredViewAsType(source, R.id.tv_code_time, "field 'tvCodeTime'", TextView.class);
    target.ivCodeTime = Utils.findRequiredViewAsType(source, R.id.iv_code_time, "field 'ivCodeTime'", ImageView.class);
    // Bound as ClearEditText, so the view with this id must be of that class or one of its
    // subclasses.
    target.loginPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'loginPassword'", ClearEditText.class);
    target.btnCreatCode = Utils.findRequiredViewAsType(source, R.id.btn_creat_code, "field 'btnCreatCode'", Button.class);
    target.btnSendMessage = Utils.findRequiredViewAsType(source, R.id.btn_send_message, "field 'btnSendMessage'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendDoorlockPasswordActivity target = this.target;
    // Guards against a second unbind: target is already null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field assigned in the constructor, so the activity keeps no references to these
    // views after unbinding.
    target.ctbTitle = null;
    target.tvCodeUseage = null;
    target.tvSendedCode = null;
    target.tvBeginTime = null;
    target.tvEndTime = null;
    target.tvCodeTime = null;
    target.ivCodeTime = null;
    target.loginPassword = null;
    target.btnCreatCode = null;
    target.btnSendMessage = null;
  }
}
