/*
 * Attaches the four views of the third add-doorbell screen to FragmentAddDoorbellThird and
 * detaches them. Each required lookup casts its view to the field's type. unbind() nulls the
 * fields and throws when called a second time.
 */
package com.fenvato.smarthome.moudle.device.doorbell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvato.smarthome.R;

public class FragmentAddDoorbellThird_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; it is null once unbind() has run.
   */
  private FragmentAddDoorbellThird target;

  @UiThread
  public FragmentAddDoorbellThird_ViewBinding(FragmentAddDoorbellThird target, View source) {
    this.target = target;

    // A missing ID or a wrong view class makes the lookup throw at bind time, before any field is
    // used.
    target.ivDoorbellQrcode = Utils.findRequiredViewAsType(source, R.id.iv_doorbell_qrcode, "field 'ivDoorbellQrcode'", ImageView.class);
    target.tvAddTwoDetail = Utils.findRequiredViewAsType(source, R.id.tv_add_two_detail, "field 'tvAddTwoDetail'", TextView.class);
    // ivDoorbellReset is filled here, although FragmentAddDoorbellThird itself does nothing with
    // it.
    target.ivDoorbellReset = Utils.findRequiredViewAsType(source, R.id.iv_doorbell_reset, "field 'ivDoorbellReset'", ImageView.class);
    target.btnAddDevice = Utils.findRequiredViewAsType(source, R.id.btn_add_device, "field 'btnAddDevice'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentAddDoorbellThird target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any later unbind() call throw instead of
    // silently running again.
    this.target = null;

    target.ivDoorbellQrcode = null;
    target.tvAddTwoDetail = null;
    target.ivDoorbellReset = null;
    target.btnAddDevice = null;
  }
}
