// Generated code from Butter Knife. Do not modify!
package com.fenvato.smarthome.moudle.family.member.invite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.fenvato.common.views.ClearEditText;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the invite screen's phone field, invite button, title bar and relationship text, and
 * routes clicks on the button, the relationship text and the contact icon to the activity's
 * onViewClicked.
 */
public class InvitefamilyActivcity_ViewBinding implements Unbinder {
  private InvitefamilyActivcity target;

  /**
   * view2131624265, view2131624264 and view2131624263 keep the three clickable views so unbind can
   * remove their listeners.
   */
  private View view2131624265;

  private View view2131624264;

  private View view2131624263;

  @UiThread
  public InvitefamilyActivcity_ViewBinding(InvitefamilyActivcity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitefamilyActivcity_ViewBinding(final InvitefamilyActivcity target, View source) {
    this.target = target;

    View view;
    target.etInviteByPhone = Utils.findRequiredViewAsType(source, R.id.etw_invite_phone, "field 'etInviteByPhone'", ClearEditText.class);
    // Both the field and the method name go into the error text, because this view serves as a
    // field and as a click target.
    view = Utils.findRequiredView(source, R.id.bt_welcome_familyBtn, "field 'welcomeFamilyBtn' and method 'onViewClicked'");
    target.welcomeFamilyBtn = Utils.castView(view, R.id.bt_welcome_familyBtn, "field 'welcomeFamilyBtn'", Button.class);
    view2131624265 = view;
    // DebouncingOnClickListener shares one enabled flag across all such listeners, so taps on two
    // bound views in the same instant run only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clicks share onViewClicked, which gets the tapped view as its argument to tell
        // them apart.
        target.onViewClicked(p0);
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleBar'", CustomTitleBar.class);
    view = Utils.findRequiredView(source, R.id.tv_relationship, "field 'tvRelationship' and method 'onViewClicked'");
    target.tvRelationship = Utils.castView(view, R.id.tv_relationship, "field 'tvRelationship'", TextView.class);
    view2131624264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The contact icon is bound only for its click, so the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.img_contact, "method 'onViewClicked'");
    view2131624263 = view;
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
    InvitefamilyActivcity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInviteByPhone = null;
    target.welcomeFamilyBtn = null;
    target.titleBar = null;
    target.tvRelationship = null;

    // Listeners are removed before the references are dropped, so a still-attached view no longer
    // calls into the released activity.
    view2131624265.setOnClickListener(null);
    view2131624265 = null;
    view2131624264.setOnClickListener(null);
    view2131624264 = null;
    view2131624263.setOnClickListener(null);
    view2131624263 = null;
  }
}
