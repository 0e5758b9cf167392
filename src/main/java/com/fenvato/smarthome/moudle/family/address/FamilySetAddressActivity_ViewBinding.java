// Generated code from Butter Knife. Do not modify!
package com.fenvato.smarthome.moudle.family.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the title, address text, address-detail input and save button. Taps on the address text
 * and on the save button go to onViewClicked(View).
 */
public class FamilySetAddressActivity_ViewBinding implements Unbinder {
  private FamilySetAddressActivity target;

  /**
   * Keeps the address text so unbind can clear its listener.
   */
  private View view2131624232;

  /**
   * Keeps the save button for the same cleanup.
   */
  private View view2131624244;

  @UiThread
  public FamilySetAddressActivity_ViewBinding(FamilySetAddressActivity target) {
    // Lookups start at the decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilySetAddressActivity_ViewBinding(final FamilySetAddressActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomTitleBar.class);
    // The one lookup is cast to TextView for tvAddress and also receives the listener.
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onViewClicked'");
    target.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
    view2131624232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both bindings share this method, so the activity must branch on p0 to tell the address
        // text from the save button.
        target.onViewClicked(p0);
      }
    });
    // Despite its prefix, tvAddressDetail is cast to EditText, so the lookup fails if that view is
    // a plain TextView.
    target.tvAddressDetail = Utils.findRequiredViewAsType(source, R.id.tv_address_detail, "field 'tvAddressDetail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'onViewClicked'");
    // castView requires a Button here and reports the quoted field name if it finds another type.
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
    view2131624244 = view;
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
    FamilySetAddressActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tvAddress = null;
    target.tvAddressDetail = null;
    target.btn_save = null;

    // Clearing each listener drops its captured reference to the activity.
    view2131624232.setOnClickListener(null);
    view2131624232 = null;
    view2131624244.setOnClickListener(null);
    view2131624244 = null;
  }
}
