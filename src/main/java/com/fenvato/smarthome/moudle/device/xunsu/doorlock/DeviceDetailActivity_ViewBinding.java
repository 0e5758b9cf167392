/*
 * Binds the fourteen views of DeviceDetailActivity's layout into the activity's fields and later
 * clears them. The one-argument constructor takes the window's decor view as the search root and
 * passes it to the two-argument constructor. That constructor looks up each id, casts it to the
 * field's type and assigns it. unbind nulls the same fields. The activity's layout must already be
 * set when binding starts, or the required lookups fail, and unbind works only once per binding.
 */
package com.fenvato.smarthome.moudle.device.xunsu.doorlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;

public class DeviceDetailActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the activity's fields; null once unbind has run, which is how a
   * repeated unbind is detected.
   */
  private DeviceDetailActivity target;

  @UiThread
  public DeviceDetailActivity_ViewBinding(DeviceDetailActivity target) {
    // The decor view is the root of the whole window hierarchy, so every id in the content layout
    // can be found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceDetailActivity_ViewBinding(DeviceDetailActivity target, View source) {
    this.target = target;

    // The quoted description is used in the exception message when the id is missing or the view
    // is not of the requested class, so a layout mismatch fails here at bind time rather than
    // later at first use.
    target.ctbTitle = Utils.findRequiredViewAsType(source, R.id.ctb_title, "field 'ctbTitle'", CustomTitleBar.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.loginAccount = Utils.findRequiredViewAsType(source, R.id.login_account, "field 'loginAccount'", TextView.class);
    target.ivCodeTime = Utils.findRequiredViewAsType(source, R.id.iv_code_time, "field 'ivCodeTime'", ImageView.class);
    target.rlDeviceName = Utils.findRequiredViewAsType(source, R.id.rl_device_name, "field 'rlDeviceName'", RelativeLayout.class);
    target.cbPushState = Utils.findRequiredViewAsType(source, R.id.cb_push_state, "field 'cbPushState'", CheckBox.class);
    target.rlMessagePush = Utils.findRequiredViewAsType(source, R.id.rl_message_push, "field 'rlMessagePush'", RelativeLayout.class);
    target.tvDeviceCode = Utils.findRequiredViewAsType(source, R.id.tv_device_code, "field 'tvDeviceCode'", TextView.class);
    target.rlDeviceid = Utils.findRequiredViewAsType(source, R.id.rl_deviceid, "field 'rlDeviceid'", RelativeLayout.class);
    target.rlStorageManegement = Utils.findRequiredViewAsType(source, R.id.rl_storage_manegement, "field 'rlStorageManegement'", RelativeLayout.class);
    target.cbCheckMovestate = Utils.findRequiredViewAsType(source, R.id.cb_check_movestate, "field 'cbCheckMovestate'", CheckBox.class);
    target.rlMovementCheck = Utils.findRequiredViewAsType(source, R.id.rl_movement_check, "field 'rlMovementCheck'", RelativeLayout.class);
    target.btnSendMessage = Utils.findRequiredViewAsType(source, R.id.btn_send_message, "field 'btnSendMessage'", Button.class);
    target.rlStayNotice = Utils.findRequiredViewAsType(source, R.id.rl_stay_notice, "field 'rlStayNotice'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceDetailActivity target = this.target;
    // A second unbind call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a later call is caught by the check above.
    this.target = null;

    // Nulls the fields in the same order they were bound, so the activity stops holding these
    // views.
    target.ctbTitle = null;
    target.tvDeviceName = null;
    target.loginAccount = null;
    target.ivCodeTime = null;
    target.rlDeviceName = null;
    target.cbPushState = null;
    target.rlMessagePush = null;
    target.tvDeviceCode = null;
    target.rlDeviceid = null;
    target.rlStorageManegement = null;
    target.cbCheckMovestate = null;
    target.rlMovementCheck = null;
    target.btnSendMessage = null;
    target.rlStayNotice = null;
  }
}
