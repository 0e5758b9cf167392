/*
 * Binds the send-password activity's views to its fields by resource id, and clears them again.
 * Each constructor looks up eleven required views in a source view and assigns them to the
 * activity's fields. The one-argument constructor searches the activity window's decor view, so it
 * only works once the layout has been set. unbind nulls the same eleven fields and may run only
 * once per binding object.
 */
package com.fenvato.smarthome.moudle.device.gaoshi.doorlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvato.common.views.ClearEditText;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;

public class GaoshiDoorlockSendPasswordActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. The constructor sets it and unbind sets it to null, which is how a second
   * unbind call is detected.
   */
  private GaoshiDoorlockSendPasswordActivity target;

  @UiThread
  public GaoshiDoorlockSendPasswordActivity_ViewBinding(GaoshiDoorlockSendPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GaoshiDoorlockSendPasswordActivity_ViewBinding(GaoshiDoorlockSendPasswordActivity target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from source or the view
    // has another type. The layout must therefore contain all eleven ids with matching view
    // classes.
    target.ctbTitle = Utils.findRequiredViewAsType(source, R.id.ctb_title, "field 'ctbTitle'", CustomTitleBar.class);
    target.tvCodeUseage = Utils.findRequiredViewAsType(source, R.id.tv_code_useage, "field 'tvCodeUseage'", TextView.class);
    target.tvSendedCode = Utils.findRequiredViewAsType(source, R.id.tv_sended_code, "field 'tvSendedCode'", TextView.class);
    target.tvBeginTime = Utils.findRequiredViewAsType(source, R.id.tv_begin_time, "field 'tvBeginTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tv_send_tips = Utils.findRequiredViewAsType(source, R.id.tv_send_tips, "field 'tv_send_tips'", TextView.class);
    target.tvCodeTime = Utils.findRequiredViewAsType(source, R.id.tv_code_time, "field 'tvCodeTime'", TextView.class);
    target.tv_code_time_tips = Utils.findRequiredViewAsType(source, R.id.tv_code_time_tips, "field 'tv_code_time_tips'", TextView.class);
    target.loginPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'loginPassword'", ClearEditText.class);
    target.btnCreatCode = Utils.findRequiredViewAsType(source, R.id.btn_creat_code, "field 'btnCreatCode'", Button.class);
    target.btnSendMessage = Utils.findRequiredViewAsType(source, R.id.btn_send_message, "field 'btnSendMessage'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GaoshiDoorlockSendPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call fails the check above
    // instead of running again.
    this.target = null;

    target.ctbTitle = null;
    target.tvCodeUseage = null;
    target.tvSendedCode = null;
    target.tvBeginTime = null;
    target.tvEndTime = null;
    target.tv_send_tips = null;
    target.tvCodeTime = null;
    target.tv_code_time_tips = null;
    target.loginPassword = null;
    target.btnCreatCode = null;
    target.btnSendMessage = null;
  }
}
