/*
 * Binds the alarm box detail activity's views to its fields and sends clicks on the name label and
 * the delete button to its onViewClicked. The constructor finds each required view in the source.
 * For the two clickable views it also keeps a private reference, so unbind can detach the
 * listeners it set. unbind nulls the activity fields first, then removes those listeners, and may
 * run only once.
 */
package com.fenvato.smarthome.moudle.device.horn.shuijin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;

public class BoxDetailActivity_ViewBinding implements Unbinder {
  private BoxDetailActivity target;

  /**
   * These two references are kept only so unbind can remove the click listeners; the activity's
   * own fields are cleared separately.
   */
  private View tvDeviceNameView;
  private View btnSendMessageView;

  @UiThread
  public BoxDetailActivity_ViewBinding(BoxDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BoxDetailActivity_ViewBinding(final BoxDetailActivity target, View source) {
    this.target = target;

    View view;
    target.ctbTitle = Utils.findRequiredViewAsType(source, R.id.ctb_title, "field 'ctbTitle'", CustomTitleBar.class);
    // Found as a plain View first, because one lookup serves both the field and the click binding,
    // then cast to TextView.
    view = Utils.findRequiredView(source, R.id.tv_device_name, "field 'tvDeviceName' and method 'onViewClicked'");
    target.tvDeviceName = Utils.castView(view, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    tvDeviceNameView = view;
    // The debouncing listener ignores a second click until the main thread re-enables clicks. This
    // comes on top of the activity's own double-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbPushState = Utils.findRequiredViewAsType(source, R.id.cb_push_state, "field 'cbPushState'", CheckBox.class);
    target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tvDeviceId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_send_message, "field 'btnSendMessage' and method 'onViewClicked'");
    target.btnSendMessage = Utils.castView(view, R.id.btn_send_message, "field 'btnSendMessage'", Button.class);
    btnSendMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flMsg = Utils.findRequiredViewAsType(source, R.id.fl_msg, "field 'flMsg'", FrameLayout.class);
    // viewMsg is typed as a plain View, so this binding needs no cast.
    target.viewMsg = Utils.findRequiredView(source, R.id.view_msg, "field 'viewMsg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BoxDetailActivity target = this.target;
    // A second unbind call fails here, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctbTitle = null;
    target.tvDeviceName = null;
    target.cbPushState = null;
    target.tvDeviceId = null;
    target.btnSendMessage = null;
    target.flMsg = null;
    target.viewMsg = null;

    // Detaching the listeners stops these views from keeping the activity reachable through the
    // anonymous listener classes.
    tvDeviceNameView.setOnClickListener(null);
    tvDeviceNameView = null;
    btnSendMessageView.setOnClickListener(null);
    btnSendMessageView = null;
  }
}
