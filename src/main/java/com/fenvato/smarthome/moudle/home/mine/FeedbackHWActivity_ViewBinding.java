// Generated code from Butter Knife. Do not modify!
package com.fenvato.smarthome.moudle.home.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the feedback screen's title bar and device-name text into the activity and clears both on
 * unbind, with no click handlers.
 */
public class FeedbackHWActivity_ViewBinding implements Unbinder {
  private FeedbackHWActivity target;

  @UiThread
  public FeedbackHWActivity_ViewBinding(FeedbackHWActivity target) {
    // Without an explicit root, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackHWActivity_ViewBinding(FeedbackHWActivity target, View source) {
    this.target = target;

    // Throws at bind time if either id is absent or belongs to a view of another type.
    target.ctbTitle = Utils.findRequiredViewAsType(source, R.id.ctb_title, "field 'ctbTitle'", CustomTitleBar.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackHWActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind fails the check above.
    this.target = null;

    target.ctbTitle = null;
    target.tvDeviceName = null;
  }
}
