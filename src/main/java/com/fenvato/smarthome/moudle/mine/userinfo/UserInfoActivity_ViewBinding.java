// Generated code from Butter Knife. Do not modify!
package com.fenvato.smarthome.moudle.mine.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.fenvato.common.views.CircleImageView;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds UserInfoActivity's title, avatar, phone and nickname views as fields. Taps on five views
 * (head, nickname, password, logout, change phone) all go to the single target.onViewClicked.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  /**
   * These five fields exist only so unbind can clear the listeners; none of these views is stored
   * on the target.
   */
  private View view2131624303;

  private View view2131624305;

  private View view2131624309;

  private View view2131624310;

  private View view2131624307;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Searches from the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // If several ids are missing, the first lookup in this order is the one whose error is thrown.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomTitleBar.class);
    // The field is typed CircleImageView, so a different view type under civ_head fails the type
    // check and throws.
    target.photoImg = Utils.findRequiredViewAsType(source, R.id.civ_head, "field 'photoImg'", CircleImageView.class);
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhoneNum'", TextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    // Click-only binding, so the view is not cast. Its identity reaches onViewClicked only through
    // the view passed in, which is how all five views share one handler.
    view = Utils.findRequiredView(source, R.id.view_head, "method 'onViewClicked'");
    view2131624303 = view;
    // Each listener is its own debounced instance that captures the final target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_nickname, "method 'onViewClicked'");
    view2131624305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_password, "method 'onViewClicked'");
    view2131624309 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_logout, "method 'onViewClicked'");
    view2131624310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_change_phone, "method 'onViewClicked'");
    view2131624307 = view;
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
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.photoImg = null;
    target.tvPhoneNum = null;
    target.tvNickname = null;

    // Each of the five listeners is detached before its reference is dropped. All five were
    // assigned in the constructor, so none is null here unless that constructor threw.
    view2131624303.setOnClickListener(null);
    view2131624303 = null;
    view2131624305.setOnClickListener(null);
    view2131624305 = null;
    view2131624309.setOnClickListener(null);
    view2131624309 = null;
    view2131624310.setOnClickListener(null);
    view2131624310 = null;
    view2131624307.setOnClickListener(null);
    view2131624307 = null;
  }
}
