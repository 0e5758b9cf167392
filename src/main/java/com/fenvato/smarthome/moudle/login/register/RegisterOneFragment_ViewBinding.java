// Generated code from Butter Knife. Do not modify!
package com.fenvato.smarthome.moudle.login.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.fenvato.common.views.ClearEditText;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds RegisterOneFragment's title, account input and next button. It also binds a click on the
 * agreement text, which has no field of its own on the target.
 */
public class RegisterOneFragment_ViewBinding implements Unbinder {
  private RegisterOneFragment target;

  private View view2131624138;

  /**
   * The agreement view has no target field, so this is the only reference kept for clearing its
   * listener.
   */
  private View view2131624438;

  @UiThread
  public RegisterOneFragment_ViewBinding(final RegisterOneFragment target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomTitleBar.class);
    target.et_account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'bt_next' and method 'onClick'");
    target.bt_next = Utils.castView(view, R.id.bt_next, "field 'bt_next'", Button.class);
    view2131624138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only a method is bound here, so the view is not cast and any view type with this id works. A
    // missing view throws, using "method 'onClick'" as its description.
    view = Utils.findRequiredView(source, R.id.tv_account_agreement, "method 'onClick'");
    view2131624438 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Shares onClick with bt_next; only the passed view tells the two taps apart.
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterOneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.et_account = null;
    target.bt_next = null;

    view2131624138.setOnClickListener(null);
    view2131624138 = null;
    // Without this step the agreement view would keep a listener that points at the released
    // fragment.
    view2131624438.setOnClickListener(null);
    view2131624438 = null;
  }
}
