/*
 * Connects the annotated view fields of AddGaoshiDoorlock2Activity to their layout views by id,
 * and routes clicks on bt_next to onViewClicked. All binding happens in the constructor. unbind
 * reverses it once by clearing each field and the click listener; a second call throws.
 */
package com.fenvato.smarthome.moudle.device.gaoshi.bind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;

public class AddGaoshiDoorlock2Activity_ViewBinding implements Unbinder {
  private AddGaoshiDoorlock2Activity target;

  private View btNextView;

  @UiThread
  public AddGaoshiDoorlock2Activity_ViewBinding(AddGaoshiDoorlock2Activity target) {
    // Uses the window's decor view as the root, so the activity must already have called
    // setContentView, which onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddGaoshiDoorlock2Activity_ViewBinding(final AddGaoshiDoorlock2Activity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // description string names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomTitleBar.class);
    target.tvConfirmOne = Utils.findRequiredViewAsType(source, R.id.tv_confirm_one, "field 'tvConfirmOne'", EditText.class);
    target.tvConfirmTwo = Utils.findRequiredViewAsType(source, R.id.tv_confirm_two, "field 'tvConfirmTwo'", EditText.class);
    target.tvConfirmThree = Utils.findRequiredViewAsType(source, R.id.tv_confirm_three, "field 'tvConfirmThree'", EditText.class);
    target.tvConfirmFour = Utils.findRequiredViewAsType(source, R.id.tv_confirm_four, "field 'tvConfirmFour'", EditText.class);
    target.tvConfirmFive = Utils.findRequiredViewAsType(source, R.id.tv_confirm_five, "field 'tvConfirmFive'", EditText.class);
    target.tvConfirmSix = Utils.findRequiredViewAsType(source, R.id.tv_confirm_six, "field 'tvConfirmSix'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    // Kept so that unbind can remove the click listener.
    btNextView = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable runnable posted to the
    // main thread has run, so a quick double tap does not open the loading screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.cbNext = Utils.findRequiredViewAsType(source, R.id.cb_next, "field 'cbNext'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGaoshiDoorlock2Activity target = this.target;
    // Clearing target first marks the binding as released, which is what makes a second unbind
    // throw.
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
    target.cbNext = null;

    // Removing the listener stops the button from holding a reference to the released activity
    // through the anonymous listener.
    btNextView.setOnClickListener(null);
    btNextView = null;
  }
}
