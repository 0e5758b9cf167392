/*
 * Binds the record screen's title bar and list into the activity's fields and clears them on
 * unbind; the one-argument constructor searches the window's decor view.
 */
package com.fenvato.smarthome.moudle.device.gaoshi.doorlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;

public class GaoshiDoorLoockRecordActivity_ViewBinding implements Unbinder {
    private GaoshiDoorLoockRecordActivity target;

    @UiThread
    public GaoshiDoorLoockRecordActivity_ViewBinding(GaoshiDoorLoockRecordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GaoshiDoorLoockRecordActivity_ViewBinding(GaoshiDoorLoockRecordActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not of the given type.
        target.ctbTitle = Utils.findRequiredViewAsType(source, R.id.ctb_title, "field 'ctbTitle'", CustomTitleBar.class);
        target.lvOpenDoor = Utils.findRequiredViewAsType(source, R.id.lv_open_door, "field 'lvOpenDoor'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GaoshiDoorLoockRecordActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ctbTitle = null;
        target.lvOpenDoor = null;
    }
}
