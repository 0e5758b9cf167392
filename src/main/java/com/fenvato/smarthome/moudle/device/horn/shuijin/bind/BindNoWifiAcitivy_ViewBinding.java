// Generated code from Butter Knife. Do not modify!
package com.fenvato.smarthome.moudle.device.horn.shuijin.bind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the Wi-Fi text and the title into the activity. Taps on both the Wi-Fi text and the Wi-Fi
 * row go to onViewClicked(View).
 */
public class BindNoWifiAcitivy_ViewBinding implements Unbinder {
  private BindNoWifiAcitivy target;

  /**
   * Holds tv_wifi, which is bound as both a field and a click target, for listener cleanup.
   */
  private View view2131624173;

  /**
   * Holds ll_wifi, which has no activity field, so unbind can still reach it.
   */
  private View view2131624172;

  @UiThread
  public BindNoWifiAcitivy_ViewBinding(BindNoWifiAcitivy target) {
    // Looks views up in the decor view, which must already contain the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindNoWifiAcitivy_ViewBinding(final BindNoWifiAcitivy target, View source) {
    this.target = target;

    View view;
    // One lookup serves tvWifi and its listener. castView then requires a TextView.
    view = Utils.findRequiredView(source, R.id.tv_wifi, "field 'tvWifi' and method 'onViewClicked'");
    target.tvWifi = Utils.castView(view, R.id.tv_wifi, "field 'tvWifi'", TextView.class);
    view2131624173 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both bindings call this method, so the activity must use p0 to tell the text from the
        // row.
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomTitleBar.class);
    // ll_wifi is bound for clicks only, so it is never cast.
    view = Utils.findRequiredView(source, R.id.ll_wifi, "method 'onViewClicked'");
    view2131624172 = view;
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
    BindNoWifiAcitivy target = this.target;
    // Throws on a second unbind, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWifi = null;
    target.title = null;

    // Each listener is cleared through the binding's fields, so the views stop referencing the
    // activity.
    view2131624173.setOnClickListener(null);
    view2131624173 = null;
    view2131624172.setOnClickListener(null);
    view2131624172 = null;
  }
}
