/*
 * Binds the accept and reject panels of IncommingCallActivity to its fields and clears them on
 * unbind. The one-argument constructor searches the activity's whole window, while the
 * two-argument form searches a given root view.
 */
package com.fenvato.smarthome.moudle.device.doorbell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvato.smarthome.R;

public class IncommingCallActivity_ViewBinding implements Unbinder {
  private IncommingCallActivity target;

  @UiThread
  public IncommingCallActivity_ViewBinding(IncommingCallActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IncommingCallActivity_ViewBinding(IncommingCallActivity target, View source) {
    this.target = target;

    // A missing ID or non-RelativeLayout view makes this throw during binding.
    target.rlRejectPhone = Utils.findRequiredViewAsType(source, R.id.rl_reject_phone, "field 'rlRejectPhone'", RelativeLayout.class);
    target.rlAcceptPhone = Utils.findRequiredViewAsType(source, R.id.rl_accept_phone, "field 'rlAcceptPhone'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncommingCallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a second unbind() throw at the check above.
    this.target = null;

    target.rlRejectPhone = null;
    target.rlAcceptPhone = null;
  }
}
