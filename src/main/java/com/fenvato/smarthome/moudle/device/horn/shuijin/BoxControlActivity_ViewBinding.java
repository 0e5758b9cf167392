// Generated code from Butter Knife. Do not modify!
package com.fenvato.smarthome.moudle.device.horn.shuijin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the title, add-device button and two status views into the activity. Taps on the button go
 * to the no-argument onViewClicked(), and unbind undoes all of it.
 */
public class BoxControlActivity_ViewBinding implements Unbinder {
  private BoxControlActivity target;

  /**
   * Keeps the button separately from the target's field, so unbind can still clear its listener
   * after nulling that field.
   */
  private View view2131624177;

  /**
   * Uses the decor view as the search root, so call it only after setContentView.
   */
  @UiThread
  public BoxControlActivity_ViewBinding(BoxControlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BoxControlActivity_ViewBinding(final BoxControlActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomTitleBar.class);
    // One lookup serves both the field and the click binding. castView then requires the same view
    // to be a Button and fails with the quoted field name if it is not.
    view = Utils.findRequiredView(source, R.id.btn_add_device, "field 'btn_add_device' and method 'onViewClicked'");
    target.btn_add_device = Utils.castView(view, R.id.btn_add_device, "field 'btn_add_device'", Button.class);
    view2131624177 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is not passed on, because the activity's onViewClicked takes no
        // arguments.
        target.onViewClicked();
      }
    });
    // viewStatus is bound as a plain View, so no cast takes place.
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoxControlActivity target = this.target;
    // Stops a second unbind, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.btn_add_device = null;
    target.viewStatus = null;
    target.tvStatus = null;

    // Removing the listener releases its captured reference to the activity.
    view2131624177.setOnClickListener(null);
    view2131624177 = null;
  }
}
