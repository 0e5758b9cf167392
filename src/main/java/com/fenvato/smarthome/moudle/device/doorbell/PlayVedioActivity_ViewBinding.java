/*
 * Looks up each view field of PlayVedioActivity by resource id in an inflated layout, then
 * releases those fields again. One pass of the constructor assigns 27 fields from the source view.
 * unbind sets the same 27 back to null, so the two lists have to stay in step: a field that is
 * bound but never cleared keeps its view reachable after unbind. The only state is target, which
 * is non-null from construction until the first unbind and null afterwards.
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

public class PlayVedioActivity_ViewBinding implements Unbinder {
  /**
   * Set once by the two-argument constructor and cleared by unbind. unbind tests it for null to
   * detect a second call.
   */
  private PlayVedioActivity target;

  /**
   * Uses the window's decor view as the search root. The activity's content view must already be
   * set when this runs, or the required lookups below find nothing and throw.
   */
  @UiThread
  public PlayVedioActivity_ViewBinding(PlayVedioActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredViewAsType call finds the view with the given id under source and casts it to
   * the stated class. If the id is absent or the view has another type, it throws
   * IllegalStateException with the quoted field description in its message. A layout change that
   * drops or retypes one of these ids therefore fails here, during binding, and not later when the
   * field is used.
   */
  @UiThread
  public PlayVedioActivity_ViewBinding(PlayVedioActivity target, View source) {
    this.target = target;

    target.llVoiceControl = Utils.findRequiredViewAsType(source, R.id.ll_voice_control, "field 'llVoiceControl'", LinearLayout.class);
    target.ivVoiceState = Utils.findRequiredViewAsType(source, R.id.iv_voice_state, "field 'ivVoiceState'", ImageView.class);
    target.ivHoldTalk = Utils.findRequiredViewAsType(source, R.id.iv_hold_talk, "field 'ivHoldTalk'", ImageView.class);
    target.rlSurfaceRoot = Utils.findRequiredViewAsType(source, R.id.rl_surface_root, "field 'rlSurfaceRoot'", RelativeLayout.class);
    target.ivFullscreenBack = Utils.findRequiredViewAsType(source, R.id.iv_fullscreen_back, "field 'ivFullscreenBack'", ImageView.class);
    target.ivFullscreenMore = Utils.findRequiredViewAsType(source, R.id.iv_fullscreen_more, "field 'ivFullscreenMore'", ImageView.class);
    target.rlFullscreenTop = Utils.findRequiredViewAsType(source, R.id.rl_fullscreen_top, "field 'rlFullscreenTop'", RelativeLayout.class);
    target.ivFullscreenVolum = Utils.findRequiredViewAsType(source, R.id.iv_fullscreen_volum, "field 'ivFullscreenVolum'", ImageView.class);
    target.tvFullscreenType = Utils.findRequiredViewAsType(source, R.id.tv_fullscreen_type, "field 'tvFullscreenType'", TextView.class);
    target.ivNormalScreen = Utils.findRequiredViewAsType(source, R.id.iv_normal_screen, "field 'ivNormalScreen'", ImageView.class);
    target.rlFullscreenBottom = Utils.findRequiredViewAsType(source, R.id.rl_fullscreen_bottom, "field 'rlFullscreenBottom'", RelativeLayout.class);
    target.ivFullscreenTalk = Utils.findRequiredViewAsType(source, R.id.iv_fullscreen_talk, "field 'ivFullscreenTalk'", ImageView.class);
    target.ivFullscreenTakePicture = Utils.findRequiredViewAsType(source, R.id.iv_fullscreen_take_picture, "field 'ivFullscreenTakePicture'", ImageView.class);
    target.llFullscreenRight = Utils.findRequiredViewAsType(source, R.id.ll_fullscreen_right, "field 'llFullscreenRight'", LinearLayout.class);
    target.ctbTitle = Utils.findRequiredViewAsType(source, R.id.ctb_title, "field 'ctbTitle'", CustomTitleBar.class);
    target.ivPlayerState = Utils.findRequiredViewAsType(source, R.id.iv_player_state, "field 'ivPlayerState'", ImageView.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", SurfaceView.class);
    target.tvVedioType = Utils.findRequiredViewAsType(source, R.id.tv_vedio_type, "field 'tvVedioType'", TextView.class);
    target.llVedioType = Utils.findRequiredViewAsType(source, R.id.ll_vedio_type, "field 'llVedioType'", LinearLayout.class);
    target.llScreenSize = Utils.findRequiredViewAsType(source, R.id.ll_screen_size, "field 'llScreenSize'", LinearLayout.class);
    target.llFullscreen = Utils.findRequiredViewAsType(source, R.id.ll_fullscreen, "field 'llFullscreen'", LinearLayout.class);
    target.llAddDeviceOuter = Utils.findRequiredViewAsType(source, R.id.ll_add_device_outer, "field 'llAddDeviceOuter'", LinearLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.tvConnectingMsg = Utils.findRequiredViewAsType(source, R.id.tv_connecting_msg, "field 'tvConnectingMsg'", TextView.class);
    target.llVedioRecord = Utils.findRequiredViewAsType(source, R.id.ll_vedio_record, "field 'llVedioRecord'", LinearLayout.class);
    target.llPressTalk = Utils.findRequiredViewAsType(source, R.id.ll_press_talk, "field 'llPressTalk'", LinearLayout.class);
    target.llTakePicture = Utils.findRequiredViewAsType(source, R.id.ll_take_picture, "field 'llTakePicture'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayVedioActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llVoiceControl = null;
    target.ivVoiceState = null;
    target.ivHoldTalk = null;
    target.rlSurfaceRoot = null;
    target.ivFullscreenBack = null;
    target.ivFullscreenMore = null;
    target.rlFullscreenTop = null;
    target.ivFullscreenVolum = null;
    target.tvFullscreenType = null;
    target.ivNormalScreen = null;
    target.rlFullscreenBottom = null;
    target.ivFullscreenTalk = null;
    target.ivFullscreenTakePicture = null;
    target.llFullscreenRight = null;
    target.ctbTitle = null;
    target.ivPlayerState = null;
    target.surfaceView = null;
    target.tvVedioType = null;
    target.llVedioType = null;
    target.llScreenSize = null;
    target.llFullscreen = null;
    target.llAddDeviceOuter = null;
    target.container = null;
    target.tvConnectingMsg = null;
    target.llVedioRecord = null;
    target.llPressTalk = null;
    target.llTakePicture = null;
  }
}
