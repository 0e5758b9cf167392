// Generated code from Butter Knife. Do not modify!
package com.fenvato.smarthome.moudle.login.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.fenvato.common.views.ClearEditText;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds RegisterFragment's title, tip text, code input and two password inputs, plus the send-code
 * and register buttons. Taps on both buttons go to the same target.onClick.
 */
public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  /**
   * This field holds the btn_code view, and the next one holds the bt_next view. Both exist so
   * unbind can clear their listeners.
   */
  private View view2131624415;

  private View view2131624138;

  @UiThread
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomTitleBar.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_phone_tips, "field 'tvTips'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", ClearEditText.class);
    // The description names both the field and the method, so a missing btn_code fails with a
    // message covering both bindings.
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'btSend' and method 'onClick'");
    target.btSend = Utils.castView(view, R.id.btn_code, "field 'btSend'", Button.class);
    view2131624415 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", ClearEditText.class);
    target.etPasswordTwo = Utils.findRequiredViewAsType(source, R.id.et_password2, "field 'etPasswordTwo'", ClearEditText.class);
    // The local view is reused. From here on it points at bt_next, and btn_code stays reachable
    // only through view2131624415.
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btRegister' and method 'onClick'");
    target.btRegister = Utils.castView(view, R.id.bt_next, "field 'btRegister'", Button.class);
    view2131624138 = view;
    // Same onClick as the send button. The clicked view passed in is the only thing that differs
    // between the two calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterFragment target = this.target;
    // Nulling target first makes a second call throw here, instead of reaching the already cleared
    // view fields below and failing with a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tvTips = null;
    target.etCode = null;
    target.btSend = null;
    target.etPassword = null;
    target.etPasswordTwo = null;
    target.btRegister = null;

    // Each listener is removed before its field is dropped, because the listener still holds the
    // final target captured in the constructor.
    view2131624415.setOnClickListener(null);
    view2131624415 = null;
    view2131624138.setOnClickListener(null);
    view2131624138 = null;
  }
}
