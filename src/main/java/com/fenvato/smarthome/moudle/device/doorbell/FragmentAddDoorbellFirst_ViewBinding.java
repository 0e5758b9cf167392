/*
 * Attaches the views of the first add-doorbell screen to the fields of a FragmentAddDoorbellFirst
 * and detaches them again. The constructor looks up eight views by resource ID in the given root
 * view and stores each one, cast to its declared type, in the matching fragment field. unbind()
 * clears those fields, and it may be called only once per binding.
 */
package com.fenvato.smarthome.moudle.device.doorbell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvato.common.views.ClearEditText;
import com.fenvato.smarthome.R;

public class FragmentAddDoorbellFirst_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; it is set to null by unbind() so that a second unbind() can
   * be detected.
   */
  private FragmentAddDoorbellFirst target;

  @UiThread
  public FragmentAddDoorbellFirst_ViewBinding(FragmentAddDoorbellFirst target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws if the ID is absent from source or the view is not
    // of the given class, so a layout change that drops or retypes one of these IDs fails here, at
    // binding time.
    target.ivAddTwo = Utils.findRequiredViewAsType(source, R.id.iv_add_two, "field 'ivAddTwo'", ImageView.class);
    target.tvAddTwoDetail = Utils.findRequiredViewAsType(source, R.id.tv_add_two_detail, "field 'tvAddTwoDetail'", TextView.class);
    // etAccount is bound as a plain TextView, while etPassword below is bound as a ClearEditText.
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", TextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", ClearEditText.class);
    target.cbSeePassword = Utils.findRequiredViewAsType(source, R.id.cb_see_password, "field 'cbSeePassword'", CheckBox.class);
    target.cbAddTwo = Utils.findRequiredViewAsType(source, R.id.cb_add_two, "field 'cbAddTwo'", CheckBox.class);
    target.btnAddDevice = Utils.findRequiredViewAsType(source, R.id.btn_add_device, "field 'btnAddDevice'", Button.class);
    target.llWifiOuter = Utils.findRequiredViewAsType(source, R.id.ll_wifi_outer, "field 'llWifiOuter'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentAddDoorbellFirst target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the view fields are nulled, so any further unbind() call
    // reaches the guard above and throws.
    this.target = null;

    target.ivAddTwo = null;
    target.tvAddTwoDetail = null;
    target.etAccount = null;
    target.etPassword = null;
    target.cbSeePassword = null;
    target.cbAddTwo = null;
    target.btnAddDevice = null;
    target.llWifiOuter = null;
  }
}
