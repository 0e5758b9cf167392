// Generated code from Butter Knife. Do not modify!
package com.fenvato.smarthome.moudle.family;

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
 * Binds the title and the family-name text. Taps on the text go to the activity's onViewClicked()
 * with no argument.
 */
public class FamilySettingActivity_ViewBinding implements Unbinder {
  private FamilySettingActivity target;

  /**
   * Holds the family-name text so unbind can detach its listener even after the activity field is
   * nulled.
   */
  private View view2131624245;

  @UiThread
  public FamilySettingActivity_ViewBinding(FamilySettingActivity target) {
    // Uses the decor view as the root, so call it only once the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilySettingActivity_ViewBinding(final FamilySettingActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomTitleBar.class);
    // A single lookup serves both the field and the click binding. castView requires a TextView
    // and names the field if it fails.
    view = Utils.findRequiredView(source, R.id.tv_set_familyname, "field 'tvSetFamilyname' and method 'onViewClicked'");
    target.tvSetFamilyname = Utils.castView(view, R.id.tv_set_familyname, "field 'tvSetFamilyname'", TextView.class);
    view2131624245 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is not handed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilySettingActivity target = this.target;
    // Throws if unbind runs twice, because target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tvSetFamilyname = null;

    // Removing the listener drops its captured reference to the activity.
    view2131624245.setOnClickListener(null);
    view2131624245 = null;
  }
}
