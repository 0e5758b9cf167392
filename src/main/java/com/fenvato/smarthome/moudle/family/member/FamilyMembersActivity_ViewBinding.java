/*
 * Links FamilyMembersActivity's @BindView fields and its @OnClick handler to views in the layout,
 * and later clears them. The constructor looks up each required view from the given root and
 * stores it on the target. It keeps the clickable family-name row so that unbind can detach that
 * row's listener. unbind clears every field it set and may run only once.
 */
package com.fenvato.smarthome.moudle.family.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;

public class FamilyMembersActivity_ViewBinding implements Unbinder {
  private FamilyMembersActivity target;

  /**
   * Holds the family-name row so that unbind can remove the listener set on it.
   */
  private View view2131296664;

  @UiThread
  public FamilyMembersActivity_ViewBinding(FamilyMembersActivity target) {
    // With no root given, the lookup starts at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilyMembersActivity_ViewBinding(final FamilyMembersActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has the wrong type, and the error
    // message names the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.title, "field 'toolbar'", CustomTitleBar.class);
    target.familyMemList = Utils.findRequiredViewAsType(source, R.id.family_mem_list, "field 'familyMemList'", ListView.class);
    target.setFamilyinfoFamilyname = Utils.findRequiredViewAsType(source, R.id.set_familyinfo_familyname, "field 'setFamilyinfoFamilyname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_familyname, "field 'layoutFamilyname' and method 'onClick'");
    target.layoutFamilyname = Utils.castView(view, R.id.layout_familyname, "field 'layoutFamilyname'", LinearLayout.class);
    view2131296664 = view;
    // DebouncingOnClickListener drops clicks that come right after another one, then forwards the
    // rest to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyMembersActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.familyMemList = null;
    target.setFamilyinfoFamilyname = null;
    target.layoutFamilyname = null;

    view2131296664.setOnClickListener(null);
    view2131296664 = null;
  }
}
