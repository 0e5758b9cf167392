/*
 * Binds FinderFragment's rclContent field to the rcl_content RecyclerView found in the given root
 * view, and sets that field back to null when the binding is released.
 */
package com.fenvato.smarthome.moudle.home.finder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvato.smarthome.R;

public class FinderFragment_ViewBinding implements Unbinder {
  private FinderFragment target;

  @UiThread
  public FinderFragment_ViewBinding(FinderFragment target, View source) {
    this.target = target;

    target.rclContent = Utils.findRequiredViewAsType(source, R.id.rcl_content, "field 'rclContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinderFragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws here instead of touching
    // the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rclContent = null;
  }
}
