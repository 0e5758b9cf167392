/*
 * Binds and releases the views of StorageMangementActivity under ButterKnife's Unbinder contract.
 * The constructor looks up each view by id in a source view and stores it in the matching
 * package-visible field of the activity; unbind clears those fields and the held target again.
 */
package com.fenvato.smarthome.moudle.device.doorbell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;

/**
 * Holds the activity only until unbind, which is how a second unbind call is detected.
 */
public class StorageMangementActivity_ViewBinding implements Unbinder {
  private StorageMangementActivity target;

  @UiThread
  public StorageMangementActivity_ViewBinding(StorageMangementActivity target) {
    // The one-argument form searches the window's decor view, so it must run after setContentView
    // has installed the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StorageMangementActivity_ViewBinding(StorageMangementActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another type, naming the quoted field in the message.
    target.ctbTitle = Utils.findRequiredViewAsType(source, R.id.ctb_title, "field 'ctbTitle'", CustomTitleBar.class);
    target.tvUnuseSpace = Utils.findRequiredViewAsType(source, R.id.tv_unuse_space, "field 'tvUnuseSpace'", TextView.class);
    target.tvUsedSpace = Utils.findRequiredViewAsType(source, R.id.tv_used_space, "field 'tvUsedSpace'", TextView.class);
    target.llStorageTop = Utils.findRequiredViewAsType(source, R.id.ll_storage_top, "field 'llStorageTop'", LinearLayout.class);
    target.tvTotalStorage = Utils.findRequiredViewAsType(source, R.id.tv_total_storage, "field 'tvTotalStorage'", TextView.class);
    target.tvVedioStorage = Utils.findRequiredViewAsType(source, R.id.tv_vedio_storage, "field 'tvVedioStorage'", TextView.class);
    target.tvRestStorage = Utils.findRequiredViewAsType(source, R.id.tv_rest_storage, "field 'tvRestStorage'", TextView.class);
    target.cbStopRecord = Utils.findRequiredViewAsType(source, R.id.cb_stop_record, "field 'cbStopRecord'", CheckBox.class);
    target.cbRerecord = Utils.findRequiredViewAsType(source, R.id.cb_rerecord, "field 'cbRerecord'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StorageMangementActivity target = this.target;
    // Clearing target before the fields makes unbind succeed once; any later call throws instead
    // of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity's view fields are null, so code in the activity that still reads
    // them throws NullPointerException.
    target.ctbTitle = null;
    target.tvUnuseSpace = null;
    target.tvUsedSpace = null;
    target.llStorageTop = null;
    target.tvTotalStorage = null;
    target.tvVedioStorage = null;
    target.tvRestStorage = null;
    target.cbStopRecord = null;
    target.cbRerecord = null;
  }
}
