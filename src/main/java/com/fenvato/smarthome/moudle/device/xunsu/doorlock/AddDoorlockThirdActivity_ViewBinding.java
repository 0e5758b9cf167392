/*
 * Binds AddDoorlockThirdActivity's annotated fields to views under a root and routes Next clicks
 * to onViewClicked; unbind clears both. The one-argument constructor searches the window's decor
 * view, so setContentView must come before ButterKnife.bind, as onCreate does.
 */
package com.fenvato.smarthome.moudle.device.xunsu.doorlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;

public class AddDoorlockThirdActivity_ViewBinding implements Unbinder {
  private AddDoorlockThirdActivity target;

  /**
   * Held so unbind can remove the click listener from the button.
   */
  private View view2131296313;

  @UiThread
  public AddDoorlockThirdActivity_ViewBinding(AddDoorlockThirdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDoorlockThirdActivity_ViewBinding(final AddDoorlockThirdActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the string names
    // the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomTitleBar.class);
    target.tvConfirmOne = Utils.findRequiredViewAsType(source, R.id.tv_confirm_one, "field 'tvConfirmOne'", EditText.class);
    target.tvConfirmTwo = Utils.findRequiredViewAsType(source, R.id.tv_confirm_two, "field 'tvConfirmTwo'", EditText.class);
    target.tvConfirmThree = Utils.findRequiredViewAsType(source, R.id.tv_confirm_three, "field 'tvConfirmThree'", EditText.class);
    target.tvConfirmFour = Utils.findRequiredViewAsType(source, R.id.tv_confirm_four, "field 'tvConfirmFour'", EditText.class);
    target.tvConfirmFive = Utils.findRequiredViewAsType(source, R.id.tv_confirm_five, "field 'tvConfirmFive'", EditText.class);
    target.tvConfirmSix = Utils.findRequiredViewAsType(source, R.id.tv_confirm_six, "field 'tvConfirmSix'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    view2131296313 = view;
    // The debouncing listener ignores further clicks until the current one is handled and the main
    // thread runs again, so a double tap starts BindLoadingActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDoorlockThirdActivity target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tvConfirmOne = null;
    target.tvConfirmTwo = null;
    target.tvConfirmThree = null;
    target.tvConfirmFour = null;
    target.tvConfirmFive = null;
    target.tvConfirmSix = null;
    target.btNext = null;

    // Removing the listener drops its hold on the activity through the captured target.
    view2131296313.setOnClickListener(null);
    view2131296313 = null;
  }
}
