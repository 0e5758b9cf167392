/*
 * Connects UserManegerActivity's annotated view fields to the views in its layout and disconnects
 * them again. The constructor resolves each id under a root view and stores the result on the
 * activity. unbind nulls those same fields and can run only once.
 */
package com.fenvato.smarthome.moudle.device.xunsu.doorlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;

public class UserManegerActivity_ViewBinding implements Unbinder {
  private UserManegerActivity target;

  @UiThread
  public UserManegerActivity_ViewBinding(UserManegerActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set or every
    // lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserManegerActivity_ViewBinding(UserManegerActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // field name appears in that error.
    target.ctbTitle = Utils.findRequiredViewAsType(source, R.id.ctb_title, "field 'ctbTitle'", CustomTitleBar.class);
    target.btnManegementOne = Utils.findRequiredViewAsType(source, R.id.btn_manegement_one, "field 'btnManegementOne'", TextView.class);
    target.btnManegementTwo = Utils.findRequiredViewAsType(source, R.id.btn_manegement_two, "field 'btnManegementTwo'", TextView.class);
    target.btnManegementThree = Utils.findRequiredViewAsType(source, R.id.btn_manegement_three, "field 'btnManegementThree'", TextView.class);
    target.llAddDeviceOuter = Utils.findRequiredViewAsType(source, R.id.ll_add_device_outer, "field 'llAddDeviceOuter'", LinearLayout.class);
    target.lvUserManegement = Utils.findRequiredViewAsType(source, R.id.lv_user_manegement, "field 'lvUserManegement'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserManegerActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctbTitle = null;
    target.btnManegementOne = null;
    target.btnManegementTwo = null;
    target.btnManegementThree = null;
    target.llAddDeviceOuter = null;
    target.lvUserManegement = null;
  }
}
