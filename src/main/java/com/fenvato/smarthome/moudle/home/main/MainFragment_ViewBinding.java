// Generated code from Butter Knife. Do not modify!
package com.fenvato.smarthome.moudle.home.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.fenvato.common.views.CustomSwipeRefreshLayout;
import com.fenvato.smarthome.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the home fragment's refresh layout, list and title text, and sends clicks on the title and
 * on two add-device views to onViewClicked. There is no decor-view constructor, so the caller must
 * supply the root view to search.
 */
public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  /**
   * Each of these holds one clickable view so unbind can remove its listener.
   */
  private View view2131624426;

  private View view2131624427;

  private View view2131624428;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    target.swl_content = Utils.findRequiredViewAsType(source, R.id.swl_content, "field 'swl_content'", CustomSwipeRefreshLayout.class);
    target.rcl_content = Utils.findRequiredViewAsType(source, R.id.rcl_content, "field 'rcl_content'", RecyclerView.class);
    // tv_title is both a field and a click target, so it is found untyped, cast, and then given
    // its listener.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title' and method 'onViewClicked'");
    target.tv_title = Utils.castView(view, R.id.tv_title, "field 'tv_title'", TextView.class);
    view2131624426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl_add_device and bt_add_device get no field; they only forward clicks, which onViewClicked
    // can tell apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.rl_add_device, "method 'onViewClicked'");
    view2131624427 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_add_device, "method 'onViewClicked'");
    view2131624428 = view;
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
    MainFragment target = this.target;
    // A second call throws, because target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swl_content = null;
    target.rcl_content = null;
    target.tv_title = null;

    // The listeners are cleared before the references, so detached views keep no handle on the
    // fragment.
    view2131624426.setOnClickListener(null);
    view2131624426 = null;
    view2131624427.setOnClickListener(null);
    view2131624427 = null;
    view2131624428.setOnClickListener(null);
    view2131624428 = null;
  }
}
