/*
 * Attaches the four views of the second add-doorbell screen (the QR image, detail text, QR
 * container and add button) to FragmentAddDoorbellSecond and clears them again. The constructor
 * stores each looked-up view in its field, and unbind() nulls them all and refuses to run twice.
 */
package com.fenvato.smarthome.moudle.device.doorbell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvato.smarthome.R;

public class FragmentAddDoorbellSecond_ViewBinding implements Unbinder {
  private FragmentAddDoorbellSecond target;

  @UiThread
  public FragmentAddDoorbellSecond_ViewBinding(FragmentAddDoorbellSecond target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing from source or the view has a different class.
    target.ivDoorbellQrcode = Utils.findRequiredViewAsType(source, R.id.iv_doorbell_qrcode, "field 'ivDoorbellQrcode'", ImageView.class);
    target.tvAddTwoDetail = Utils.findRequiredViewAsType(source, R.id.tv_add_two_detail, "field 'tvAddTwoDetail'", TextView.class);
    target.rlQrcodeOuter = Utils.findRequiredViewAsType(source, R.id.rl_qrcode_outer, "field 'rlQrcodeOuter'", RelativeLayout.class);
    target.btnAddDevice = Utils.findRequiredViewAsType(source, R.id.btn_add_device, "field 'btnAddDevice'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentAddDoorbellSecond target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes the null check above reject a repeated unbind().
    this.target = null;

    // After this, FragmentAddDoorbellSecond's background QR callback sees a null image view and
    // skips it.
    target.ivDoorbellQrcode = null;
    target.tvAddTwoDetail = null;
    target.rlQrcodeOuter = null;
    target.btnAddDevice = null;
  }
}
