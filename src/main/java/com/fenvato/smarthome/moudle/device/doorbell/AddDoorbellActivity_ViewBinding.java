/*
 * Connects AddDoorbellActivity's two annotated fields to their views: the constructor finds each
 * required view by id, checks its type and assigns it, and unbind sets the fields back to null. A
 * binding instance can be unbound only once.
 */
package com.fenvato.smarthome.moudle.device.doorbell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;

public class AddDoorbellActivity_ViewBinding implements Unbinder {
  private AddDoorbellActivity target;

  @UiThread
  public AddDoorbellActivity_ViewBinding(AddDoorbellActivity target) {
    // Without an explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDoorbellActivity_ViewBinding(AddDoorbellActivity target, View source) {
    this.target = target;

    // A missing view or wrong type throws here, and the text names the field for the error
    // message.
    target.ctbTitle = Utils.findRequiredViewAsType(source, R.id.ctb_title, "field 'ctbTitle'", CustomTitleBar.class);
    target.flAddDeviceContent = Utils.findRequiredViewAsType(source, R.id.fl_add_device_content, "field 'flAddDeviceContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDoorbellActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctbTitle = null;
    target.flAddDeviceContent = null;
  }
}
