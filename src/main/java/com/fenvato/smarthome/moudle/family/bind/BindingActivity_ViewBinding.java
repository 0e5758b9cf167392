// Generated code from Butter Knife. Do not modify!
package com.fenvato.smarthome.moudle.family.bind;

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
 * Binds the toolbar, name input, address text and confirm button. Taps on the confirm button and
 * on the address row go to onViewClicked(View).
 */
public class BindingActivity_ViewBinding implements Unbinder {
  private BindingActivity target;

  /**
   * Keeps the confirm button so unbind can remove its listener.
   */
  private View view2131624170;

  /**
   * ll_address has no activity field, so this field is the only handle unbind has on it.
   */
  private View view2131624231;

  @UiThread
  public BindingActivity_ViewBinding(BindingActivity target) {
    // The decor view is searched at once, so the activity's layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindingActivity_ViewBinding(final BindingActivity target, View source) {
    this.target = target;

    View view;
    target.familyManegeToolbar = Utils.findRequiredViewAsType(source, R.id.family_manege_toolbar, "field 'familyManegeToolbar'", CustomTitleBar.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    // tvAddress is bound only as a field. Taps on the address are taken by the enclosing
    // ll_address row instead.
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    // One lookup serves btSuccess and its listener, and castView requires a Button.
    view = Utils.findRequiredView(source, R.id.bt_success, "field 'btSuccess' and method 'onViewClicked'");
    target.btSuccess = Utils.castView(view, R.id.bt_success, "field 'btSuccess'", Button.class);
    view2131624170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both click bindings reach this method, so the activity must use p0 to tell the button
        // from the address row.
        target.onViewClicked(p0);
      }
    });
    // Bound for clicks only, so no cast takes place.
    view = Utils.findRequiredView(source, R.id.ll_address, "method 'onViewClicked'");
    view2131624231 = view;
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
    BindingActivity target = this.target;
    // Throws when unbind is repeated, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.familyManegeToolbar = null;
    target.etName = null;
    target.tvAddress = null;
    target.btSuccess = null;

    // Removing the listeners releases the activity captured by each anonymous class.
    view2131624170.setOnClickListener(null);
    view2131624170 = null;
    view2131624231.setOnClickListener(null);
    view2131624231 = null;
  }
}
