/*
 * Connects VedioReviewActivity's @BindView fields to views in its layout and releases them again.
 * The constructors look up each id under a root view and cast it to the field's type, failing with
 * a message that names the field when a view is missing or of another type. The layout therefore
 * has to be in place before binding, as onCreate ensures by calling setContentView first. unbind
 * may run only once and sets every bound field back to null.
 */
package com.fenvato.smarthome.moudle.device.doorbell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;

public class VedioReviewActivity_ViewBinding implements Unbinder {
  private VedioReviewActivity target;

  @UiThread
  public VedioReviewActivity_ViewBinding(VedioReviewActivity target) {
    // The window's decor view is used as the root, so any view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VedioReviewActivity_ViewBinding(VedioReviewActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it; the quoted text only feeds the error message.
    target.ctbTitle = Utils.findRequiredViewAsType(source, R.id.ctb_title, "field 'ctbTitle'", CustomTitleBar.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", SurfaceView.class);
    target.ivFullscreenBack = Utils.findRequiredViewAsType(source, R.id.iv_fullscreen_back, "field 'ivFullscreenBack'", ImageView.class);
    target.rlFullscreenTop = Utils.findRequiredViewAsType(source, R.id.rl_fullscreen_top, "field 'rlFullscreenTop'", RelativeLayout.class);
    target.ivFullscreenVolum = Utils.findRequiredViewAsType(source, R.id.iv_fullscreen_volum, "field 'ivFullscreenVolum'", ImageView.class);
    target.ivNormalScreen = Utils.findRequiredViewAsType(source, R.id.iv_normal_screen, "field 'ivNormalScreen'", ImageView.class);
    target.rlFullscreenBottom = Utils.findRequiredViewAsType(source, R.id.rl_fullscreen_bottom, "field 'rlFullscreenBottom'", RelativeLayout.class);
    target.rlSurfaceRoot = Utils.findRequiredViewAsType(source, R.id.rl_surface_root, "field 'rlSurfaceRoot'", RelativeLayout.class);
    target.llPause = Utils.findRequiredViewAsType(source, R.id.ll_pause, "field 'llPause'", LinearLayout.class);
    target.llFullscreen = Utils.findRequiredViewAsType(source, R.id.ll_fullscreen, "field 'llFullscreen'", LinearLayout.class);
    target.llAddDeviceOuter = Utils.findRequiredViewAsType(source, R.id.ll_add_device_outer, "field 'llAddDeviceOuter'", LinearLayout.class);
    target.tvConnectStatus = Utils.findRequiredViewAsType(source, R.id.tv_connect_status, "field 'tvConnectStatus'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.ivReviewVolum = Utils.findRequiredViewAsType(source, R.id.iv_review_volum, "field 'ivReviewVolum'", ImageView.class);
    target.llReviewVolum = Utils.findRequiredViewAsType(source, R.id.ll_review_volum, "field 'llReviewVolum'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and then cleared, so a second unbind throws instead of
    // nulling the fields again.
    VedioReviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any activity code that touches these fields gets null.
    target.ctbTitle = null;
    target.surfaceView = null;
    target.ivFullscreenBack = null;
    target.rlFullscreenTop = null;
    target.ivFullscreenVolum = null;
    target.ivNormalScreen = null;
    target.rlFullscreenBottom = null;
    target.rlSurfaceRoot = null;
    target.llPause = null;
    target.llFullscreen = null;
    target.llAddDeviceOuter = null;
    target.tvConnectStatus = null;
    target.container = null;
    target.ivReviewVolum = null;
    target.llReviewVolum = null;
  }
}
