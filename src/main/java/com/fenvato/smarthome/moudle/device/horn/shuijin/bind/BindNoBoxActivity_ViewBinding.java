// Generated code from Butter Knife. Do not modify!
package com.fenvato.smarthome.moudle.device.horn.shuijin.bind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the title into the activity and sends taps on bt_next to onViewClicked(). The button
 * itself is not stored on the activity.
 */
public class BindNoBoxActivity_ViewBinding implements Unbinder {
  private BindNoBoxActivity target;

  /**
   * bt_next is bound for clicks only, so this field is the only reference unbind has for clearing
   * its listener.
   */
  private View view2131624138;

  @UiThread
  public BindNoBoxActivity_ViewBinding(BindNoBoxActivity target) {
    // The decor view is searched immediately, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindNoBoxActivity_ViewBinding(final BindNoBoxActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomTitleBar.class);
    // Only a method is bound to bt_next, so findRequiredView's plain View is enough and no cast is
    // made.
    view = Utils.findRequiredView(source, R.id.bt_next, "method 'onViewClicked'");
    view2131624138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // No view argument is passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindNoBoxActivity target = this.target;
    // Throws if unbind is called again after target was nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // title is the only activity field this class fills.
    target.title = null;

    view2131624138.setOnClickListener(null);
    view2131624138 = null;
  }
}
