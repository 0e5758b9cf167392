// Generated code from Butter Knife. Do not modify!
package com.fenvato.smarthome.moudle.device.horn.shuijin;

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
 * Copies three views into the activity's fields. There are no click bindings, so unbind only
 * clears fields.
 */
public class ShuijinControlActivity_ViewBinding implements Unbinder {
  private ShuijinControlActivity target;

  @UiThread
  public ShuijinControlActivity_ViewBinding(ShuijinControlActivity target) {
    // The one-argument form searches the decor view, which needs the content view already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShuijinControlActivity_ViewBinding(ShuijinControlActivity target, View source) {
    this.target = target;

    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    // This is bound without a type check, so the field receives whatever View carries that id.
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShuijinControlActivity target = this.target;
    // Throws on a repeated unbind, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the activity from holding its views after unbind.
    target.tvStatus = null;
    target.viewStatus = null;
    target.title = null;
  }
}
