// Generated code from Butter Knife. Do not modify!
package com.fenvato.smarthome.moudle.family.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the relationship screen's title bar and member grid into the activity's fields and clears
 * them again; each binding can be unbound once.
 */
public class FamilyRelationshipActivity_ViewBinding implements Unbinder {
  private FamilyRelationshipActivity target;

  @UiThread
  public FamilyRelationshipActivity_ViewBinding(FamilyRelationshipActivity target) {
    // With only the activity given, views are looked up across its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilyRelationshipActivity_ViewBinding(FamilyRelationshipActivity target, View source) {
    this.target = target;

    // A missing view, or one of another type, throws here, and the quoted field name goes into the
    // message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomTitleBar.class);
    target.gvFamilyMember = Utils.findRequiredViewAsType(source, R.id.gv_family_member, "field 'gvFamilyMember'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyRelationshipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind call fail the check above.
    this.target = null;

    target.title = null;
    target.gvFamilyMember = null;
  }
}
