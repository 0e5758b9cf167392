// Generated code from Butter Knife. Do not modify!
package com.fenvato.smarthome.moudle.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Connects AddDeviceManagerActivity's title field and four tap targets to views in its layout, and
 * undoes those links in unbind.
 */
public class AddDeviceManagerActivity_ViewBinding implements Unbinder {
  private AddDeviceManagerActivity target;

  /**
   * Each of these four fields keeps one clickable view so unbind can remove its listener; the
   * activity gets no reference to them.
   */
  private View view2131624126;

  private View view2131624127;

  private View view2131624128;

  private View view2131624129;

  @UiThread
  public AddDeviceManagerActivity_ViewBinding(AddDeviceManagerActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set,
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDeviceManagerActivity_ViewBinding(final AddDeviceManagerActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomTitleBar.class);
    // findRequiredView throws IllegalStateException naming this description if the layout lacks
    // the id, so a renamed or removed layout id fails at bind time.
    view = Utils.findRequiredView(source, R.id.ll_menling_one, "method 'onViewClicked'");
    view2131624126 = view;
    // All four rows call the same onViewClicked with the tapped view, so the activity must tell
    // them apart by that view. The debouncing listener drops a repeat click until its posted
    // re-enable runs on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shuij_one, "method 'onViewClicked'");
    view2131624127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shuij_two, "method 'onViewClicked'");
    view2131624128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_lock_one, "method 'onViewClicked'");
    view2131624129 = view;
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
    AddDeviceManagerActivity target = this.target;
    // A second unbind call throws here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;

    view2131624126.setOnClickListener(null);
    view2131624126 = null;
    view2131624127.setOnClickListener(null);
    view2131624127 = null;
    view2131624128.setOnClickListener(null);
    view2131624128 = null;
    view2131624129.setOnClickListener(null);
    view2131624129 = null;
  }
}
