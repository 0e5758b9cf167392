// Generated code from Butter Knife. Do not modify!
package com.fenvato.smarthome.moudle.device.xunsu.doorlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds six status and title views into the activity and routes taps on three rows to
 * onViewClicked(View). unbind reverses both and runs only once.
 */
public class DoorlockDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind. A null means the bindings are already cleared.
   */
  private DoorlockDetailActivity target;

  /**
   * The open-door row has no field on the activity. This field is kept only so unbind can detach
   * its listener.
   */
  private View view2131624226;

  private View view2131624227;

  private View view2131624228;

  @UiThread
  public DoorlockDetailActivity_ViewBinding(DoorlockDetailActivity target) {
    // The decor view is searched at once, so the activity's layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoorlockDetailActivity_ViewBinding(final DoorlockDetailActivity target, View source) {
    this.target = target;

    View view;
    // Every required lookup fails immediately if its id is missing or the view has another type,
    // naming the quoted field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomTitleBar.class);
    target.ivDoorlock = Utils.findRequiredViewAsType(source, R.id.iv_doorlock, "field 'ivDoorlock'", ImageView.class);
    target.ivWifiPower = Utils.findRequiredViewAsType(source, R.id.iv_wifi_power, "field 'ivWifiPower'", ImageView.class);
    target.tvWifiPower = Utils.findRequiredViewAsType(source, R.id.tv_wifi_power, "field 'tvWifiPower'", TextView.class);
    target.ivBattery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'ivBattery'", ImageView.class);
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tvBattery'", TextView.class);
    // These three rows are bound for clicks only, so plain findRequiredView is used without a
    // cast.
    view = Utils.findRequiredView(source, R.id.ll_open_door, "method 'onViewClicked'");
    view2131624226 = view;
    // The debounced listener ignores taps until it is re-enabled on a later main-thread pass, so a
    // fast double tap triggers one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three rows end in one method, so it must tell them apart by p0. Tapping
        // ll_user_manege, for example, passes that row.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_send_passwrod, "method 'onViewClicked'");
    view2131624227 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_manege, "method 'onViewClicked'");
    view2131624228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DoorlockDetailActivity target = this.target;
    // Blocks a second unbind, because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its views.
    target.title = null;
    target.ivDoorlock = null;
    target.ivWifiPower = null;
    target.tvWifiPower = null;
    target.ivBattery = null;
    target.tvBattery = null;

    // Clearing each listener removes the anonymous class and its captured activity from the view.
    view2131624226.setOnClickListener(null);
    view2131624226 = null;
    view2131624227.setOnClickListener(null);
    view2131624227 = null;
    view2131624228.setOnClickListener(null);
    view2131624228 = null;
  }
}
