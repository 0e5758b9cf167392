// Generated code from Butter Knife. Do not modify!
package com.fenvato.smarthome.moudle.login.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.fenvato.common.views.ClearEditText;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the login fragment's account and password fields, login button, show-password box and
 * title bar. Clicks on the login button, the register text and the forgot-password text all go to
 * onViewClicked.
 */
public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * view2131624423, view2131624424 and view2131624425 hold the three click targets for unbind to
   * detach.
   */
  private View view2131624423;

  private View view2131624424;

  private View view2131624425;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.et_account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", ClearEditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", ClearEditText.class);
    // The login button is both a field and a click target, so it is found untyped, cast, and then
    // given its listener.
    view = Utils.findRequiredView(source, R.id.bt_login, "field 'bt_login' and method 'onViewClicked'");
    target.bt_login = Utils.castView(view, R.id.bt_login, "field 'bt_login'", Button.class);
    view2131624423 = view;
    // Because all these listeners share one debounce flag, a tap on register or forgot-password in
    // the same instant as a login tap is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every handler calls onViewClicked with the tapped view, which is how it knows which
        // action to run.
        target.onViewClicked(p0);
      }
    });
    target.cb_see_password = Utils.findRequiredViewAsType(source, R.id.cb_see_password, "field 'cb_see_password'", CheckBox.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomTitleBar.class);
    // The register and forgot-password texts are bound only for clicks and have no fields.
    view = Utils.findRequiredView(source, R.id.tv_account_register, "method 'onViewClicked'");
    view2131624424 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onViewClicked'");
    view2131624425 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind throws here, because the first nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_account = null;
    target.et_password = null;
    target.bt_login = null;
    target.cb_see_password = null;
    target.title = null;

    // Detaching listeners before dropping the views stops stale clicks from reaching the fragment.
    view2131624423.setOnClickListener(null);
    view2131624423 = null;
    view2131624424.setOnClickListener(null);
    view2131624424 = null;
    view2131624425.setOnClickListener(null);
    view2131624425 = null;
  }
}
