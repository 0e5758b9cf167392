// Generated code from Butter Knife. Do not modify!
package com.fenvato.smarthome.moudle.family.member.invite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.fenvato.common.views.ClearEditText;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.common.views.SideBar;
import com.fenvato.smarthome.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the contacts screen's title bar, search icon, filter field, list, dialog text and side bar
 * into the activity, with no click handlers, and clears them on unbind.
 */
public class ContactsActivity_ViewBinding implements Unbinder {
  private ContactsActivity target;

  @UiThread
  public ContactsActivity_ViewBinding(ContactsActivity target) {
    // With only the activity given, lookups run over its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactsActivity_ViewBinding(ContactsActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent from the layout or the view has another type, so a
    // layout missing any of these six views fails at bind time.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomTitleBar.class);
    target.chooseSearchBtn = Utils.findRequiredViewAsType(source, R.id.choose_search_btn, "field 'chooseSearchBtn'", ImageView.class);
    target.txtFilterEdit = Utils.findRequiredViewAsType(source, R.id.txt_filter_edit, "field 'txtFilterEdit'", ClearEditText.class);
    target.chooseFamilyList = Utils.findRequiredViewAsType(source, R.id.choose_family_list, "field 'chooseFamilyList'", ListView.class);
    target.dialogTxt = Utils.findRequiredViewAsType(source, R.id.txt_dialog, "field 'dialogTxt'", TextView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sild_bar, "field 'sideBar'", SideBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected while the activity object lives on.
    target.title = null;
    target.chooseSearchBtn = null;
    target.txtFilterEdit = null;
    target.chooseFamilyList = null;
    target.dialogTxt = null;
    target.sideBar = null;
  }
}
