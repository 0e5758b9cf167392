/*
 * Connects GaoshiDoorLockUserManegerActivity's view fields to the views in a layout and releases
 * them again. The constructor looks up each id in a root view and assigns the result to the
 * matching field; unbind sets those same fields back to null. A binding can be unbound only once.
 */
package com.fenvato.smarthome.moudle.device.gaoshi.doorlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvato.common.views.CustomSwipeRefreshLayout;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;

public class GaoshiDoorLockUserManegerActivity_ViewBinding implements Unbinder {
  private GaoshiDoorLockUserManegerActivity target;

  @UiThread
  public GaoshiDoorLockUserManegerActivity_ViewBinding(GaoshiDoorLockUserManegerActivity target) {
    // Without an explicit root, the activity window's decor view is searched, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GaoshiDoorLockUserManegerActivity_ViewBinding(GaoshiDoorLockUserManegerActivity target,
      View source) {
    this.target = target;

    // Each lookup requires a view with this id and type under source. The quoted field name
    // identifies which field failed in the resulting error.
    target.ctbTitle = Utils.findRequiredViewAsType(source, R.id.ctb_title, "field 'ctbTitle'", CustomTitleBar.class);
    target.btnManegementOne = Utils.findRequiredViewAsType(source, R.id.btn_manegement_one, "field 'btnManegementOne'", RadioButton.class);
    target.btnManegementTwo = Utils.findRequiredViewAsType(source, R.id.btn_manegement_two, "field 'btnManegementTwo'", RadioButton.class);
    target.btnManegementThree = Utils.findRequiredViewAsType(source, R.id.btn_manegement_three, "field 'btnManegementThree'", RadioButton.class);
    target.llAddDeviceOuter = Utils.findRequiredViewAsType(source, R.id.ll_add_device_outer, "field 'llAddDeviceOuter'", RadioGroup.class);
    target.lvUserManegement = Utils.findRequiredViewAsType(source, R.id.lv_user_manegement, "field 'lvUserManegement'", RecyclerView.class);
    target.swlContent = Utils.findRequiredViewAsType(source, R.id.swl_content, "field 'swlContent'", CustomSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GaoshiDoorLockUserManegerActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binding drops its reference to the activity.
    this.target = null;

    target.ctbTitle = null;
    target.btnManegementOne = null;
    target.btnManegementTwo = null;
    target.btnManegementThree = null;
    target.llAddDeviceOuter = null;
    target.lvUserManegement = null;
    target.swlContent = null;
  }
}
