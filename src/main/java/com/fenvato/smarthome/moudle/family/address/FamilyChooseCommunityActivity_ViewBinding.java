// Generated code from Butter Knife. Do not modify!
package com.fenvato.smarthome.moudle.family.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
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
 * Binds the address text, community input, search icon and result list. Taps on the address text
 * and on the search icon both go to onViewClicked(View).
 */
public class FamilyChooseCommunityActivity_ViewBinding implements Unbinder {
  private FamilyChooseCommunityActivity target;

  /**
   * Holds the address text for listener cleanup in unbind.
   */
  private View view2131624232;

  /**
   * Holds the search icon for the same cleanup.
   */
  private View view2131624234;

  @UiThread
  public FamilyChooseCommunityActivity_ViewBinding(FamilyChooseCommunityActivity target) {
    // The decor view is searched immediately, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilyChooseCommunityActivity_ViewBinding(final FamilyChooseCommunityActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomTitleBar.class);
    // One lookup serves tvAddress and its listener. castView requires a TextView.
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onViewClicked'");
    target.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
    view2131624232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both click bindings call this method, so the activity must tell the address text from
        // the search icon using p0.
        target.onViewClicked(p0);
      }
    });
    // et_community is bound only as a field. No listener is attached to it here.
    target.et_community = Utils.findRequiredViewAsType(source, R.id.et_community, "field 'et_community'", EditText.class);
    // The search icon is shared by field and listener, and castView checks that it is an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onViewClicked'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    view2131624234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rclContent gets only a field binding.
    target.rclContent = Utils.findRequiredViewAsType(source, R.id.rcl_content, "field 'rclContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyChooseCommunityActivity target = this.target;
    // Rejects a second unbind, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tvAddress = null;
    target.et_community = null;
    target.ivSearch = null;
    target.rclContent = null;

    // Listeners are removed through the binding's own fields, so the views stop referencing the
    // activity.
    view2131624232.setOnClickListener(null);
    view2131624232 = null;
    view2131624234.setOnClickListener(null);
    view2131624234 = null;
  }
}
