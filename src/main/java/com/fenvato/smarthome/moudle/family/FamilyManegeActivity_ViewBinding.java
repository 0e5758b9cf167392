/*
 * Assigns FamilyManegeActivity's annotated fields from its layout and clears them on unbind. Each
 * view is resolved by id under the root view and cast to the declared class. unbind nulls the four
 * fields and refuses a second call.
 */
package com.fenvato.smarthome.moudle.family;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;

public class FamilyManegeActivity_ViewBinding implements Unbinder {
  private FamilyManegeActivity target;

  @UiThread
  public FamilyManegeActivity_ViewBinding(FamilyManegeActivity target) {
    // The decor view is the root, so binding has to happen after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilyManegeActivity_ViewBinding(FamilyManegeActivity target, View source) {
    this.target = target;

    target.familyManegeToolbar = Utils.findRequiredViewAsType(source, R.id.family_manege_toolbar, "field 'familyManegeToolbar'", CustomTitleBar.class);
    target.manegeLv = Utils.findRequiredViewAsType(source, R.id.manege_lv, "field 'manegeLv'", RecyclerView.class);
    target.manegeLl = Utils.findRequiredViewAsType(source, R.id.manege_ll, "field 'manegeLl'", LinearLayout.class);
    // manegeAddRl is looked up as a Button; if that id belongs to another widget type in the
    // layout, this lookup throws.
    target.manegeAddRl = Utils.findRequiredViewAsType(source, R.id.manege_add_rl, "field 'manegeAddRl'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyManegeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.familyManegeToolbar = null;
    target.manegeLv = null;
    target.manegeLl = null;
    target.manegeAddRl = null;
  }
}
