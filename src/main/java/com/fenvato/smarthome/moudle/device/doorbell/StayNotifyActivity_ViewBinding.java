/*
 * Fills the seven view fields of StayNotifyActivity by id from its layout and clears them again in
 * unbind. The field lists in the constructor and in unbind must match. target is non-null from
 * construction until the first unbind, and a second unbind throws IllegalStateException.
 */
package com.fenvato.smarthome.moudle.device.doorbell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;

public class StayNotifyActivity_ViewBinding implements Unbinder {
  private StayNotifyActivity target;

  /**
   * Searches the window's decor view, so the content view has to be set before this runs.
   */
  @UiThread
  public StayNotifyActivity_ViewBinding(StayNotifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StayNotifyActivity_ViewBinding(StayNotifyActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing under source
    // or the view has a different type.
    target.ctbTitle = Utils.findRequiredViewAsType(source, R.id.ctb_title, "field 'ctbTitle'", CustomTitleBar.class);
    target.cbPushState = Utils.findRequiredViewAsType(source, R.id.cb_push_state, "field 'cbPushState'", CheckBox.class);
    target.rlMessagePush = Utils.findRequiredViewAsType(source, R.id.rl_message_push, "field 'rlMessagePush'", RelativeLayout.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvSettedTime = Utils.findRequiredViewAsType(source, R.id.tv_setted_time, "field 'tvSettedTime'", TextView.class);
    target.ivSettleTime = Utils.findRequiredViewAsType(source, R.id.iv_settle_time, "field 'ivSettleTime'", ImageView.class);
    target.rlDeviceName = Utils.findRequiredViewAsType(source, R.id.rl_device_name, "field 'rlDeviceName'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StayNotifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctbTitle = null;
    target.cbPushState = null;
    target.rlMessagePush = null;
    target.tvDeviceName = null;
    target.tvSettedTime = null;
    target.ivSettleTime = null;
    target.rlDeviceName = null;
  }
}
