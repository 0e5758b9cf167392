// Generated code from Butter Knife. Do not modify!
package com.fenvato.smarthome.moudle.device.horn.shuijin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds five views of the detail screen. Taps on the device-name text and on the send-message
 * button both go to onViewClicked(View).
 */
public class ShuijinDetailActivity_ViewBinding implements Unbinder {
  private ShuijinDetailActivity target;

  /**
   * Keeps the device-name view for unbind, which must remove its listener.
   */
  private View view2131624178;

  /**
   * Keeps the send-message button for the same listener cleanup.
   */
  private View view2131624183;

  @UiThread
  public ShuijinDetailActivity_ViewBinding(ShuijinDetailActivity target) {
    // Lookups start from the decor view, so the layout must already be attached.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShuijinDetailActivity_ViewBinding(final ShuijinDetailActivity target, View source) {
    this.target = target;

    View view;
    // One lookup feeds both the field and the listener. The quoted text names both, so a missing
    // id reports each binding that needed it.
    view = Utils.findRequiredView(source, R.id.tv_device_name, "field 'tvDeviceName' and method 'onViewClicked'");
    target.tvDeviceName = Utils.castView(view, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    view2131624178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both click bindings land in the same method, so the activity must branch on p0, for
        // instance its id, to tell a tap on the name from one on the button.
        target.onViewClicked(p0);
      }
    });
    target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tvDeviceId'", TextView.class);
    // cbPushState is bound only as a field. This class attaches no listener to it.
    target.cbPushState = Utils.findRequiredViewAsType(source, R.id.cb_push_state, "field 'cbPushState'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_send_message, "field 'btnSendMessage' and method 'onViewClicked'");
    target.btnSendMessage = Utils.castView(view, R.id.btn_send_message, "field 'btnSendMessage'", Button.class);
    view2131624183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ctbTitle = Utils.findRequiredViewAsType(source, R.id.ctb_title, "field 'ctbTitle'", CustomTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShuijinDetailActivity target = this.target;
    // A second unbind fails here, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeviceName = null;
    target.tvDeviceId = null;
    target.cbPushState = null;
    target.btnSendMessage = null;
    target.ctbTitle = null;

    // Each listener is cleared through the binding's own field, so it still works after the
    // target's fields were nulled.
    view2131624178.setOnClickListener(null);
    view2131624178 = null;
    view2131624183.setOnClickListener(null);
    view2131624183 = null;
  }
}
