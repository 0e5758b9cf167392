// Generated code from Butter Knife. Do not modify!
package com.fenvato.smarthome.moudle.family.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
 * Binds eight views of the member-editing fragment. Taps on the remark row and on the save button
 * go to onViewClicked(View). The views stay reachable from the fragment until unbind runs.
 */
public class EditFamilyMemberFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind. A null marks the bindings as cleared.
   */
  private EditFamilyMemberFragment target;

  /**
   * Keeps the remark row so unbind can clear its listener.
   */
  private View view2131624410;

  /**
   * Keeps the save button for the same cleanup.
   */
  private View view2131624244;

  /**
   * This is the only constructor, and it needs an explicit source view, so the fragment must pass
   * a view that already contains every required id.
   */
  @UiThread
  public EditFamilyMemberFragment_ViewBinding(final EditFamilyMemberFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CustomTitleBar.class);
    // The lookup fails if this view is not a CircleImageView, naming setImg in the message.
    target.setImg = Utils.findRequiredViewAsType(source, R.id.set_img, "field 'setImg'", CircleImageView.class);
    target.setFamilyinfoName = Utils.findRequiredViewAsType(source, R.id.set_familyinfo_name, "field 'setFamilyinfoName'", TextView.class);
    target.setFamilyinfoPhoneNum = Utils.findRequiredViewAsType(source, R.id.set_familyinfo_phoneNum, "field 'setFamilyinfoPhoneNum'", TextView.class);
    // One lookup serves layoutRemark and its listener. castView requires a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.layout_remark, "field 'layoutRemark' and method 'onViewClicked'");
    target.layoutRemark = Utils.castView(view, R.id.layout_remark, "field 'layoutRemark'", RelativeLayout.class);
    view2131624410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The remark row and the save button share this method, so the fragment must branch on p0
        // to tell which was tapped.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view2131624244 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvRelationship and ivMemberRight are bound only as fields, with no listeners.
    target.tvRelationship = Utils.findRequiredViewAsType(source, R.id.tv_relationship, "field 'tvRelationship'", TextView.class);
    target.ivMemberRight = Utils.findRequiredViewAsType(source, R.id.iv_member_right, "field 'ivMemberRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditFamilyMemberFragment target = this.target;
    // Throws if unbind is called twice, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling all eight fields lets the fragment release its views.
    target.toolbar = null;
    target.setImg = null;
    target.setFamilyinfoName = null;
    target.setFamilyinfoPhoneNum = null;
    target.layoutRemark = null;
    target.btnSave = null;
    target.tvRelationship = null;
    target.ivMemberRight = null;

    // Clearing each listener drops its captured reference to the fragment.
    view2131624410.setOnClickListener(null);
    view2131624410 = null;
    view2131624244.setOnClickListener(null);
    view2131624244 = null;
  }
}
