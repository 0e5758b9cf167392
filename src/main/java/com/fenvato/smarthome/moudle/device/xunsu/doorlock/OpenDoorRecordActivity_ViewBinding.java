/*
 * Binds the title bar and the record list view of OpenDoorRecordActivity, and unbind clears them.
 * The one-argument constructor searches from the window's decor view. Each lookup throws when its
 * id is missing or its class does not match. unbind may run only once.
 */
package com.fenvato.smarthome.moudle.device.xunsu.doorlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;

public class OpenDoorRecordActivity_ViewBinding implements Unbinder {
  private OpenDoorRecordActivity target;

  @UiThread
  public OpenDoorRecordActivity_ViewBinding(OpenDoorRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenDoorRecordActivity_ViewBinding(OpenDoorRecordActivity target, View source) {
    this.target = target;

    target.ctbTitle = Utils.findRequiredViewAsType(source, R.id.ctb_title, "field 'ctbTitle'", CustomTitleBar.class);
    target.lvOpenDoor = Utils.findRequiredViewAsType(source, R.id.lv_open_door, "field 'lvOpenDoor'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenDoorRecordActivity target = this.target;
    // A repeated unbind throws here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctbTitle = null;
    target.lvOpenDoor = null;
  }
}
