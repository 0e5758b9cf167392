// Generated code from Butter Knife. Do not modify!
package com.fenvato.smarthome.moudle.device.horn.shuijin.bind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the title bar and next button of the activity, and sends next-button taps to
 * onViewClicked() with no argument.
 */
public class BindBoxHelpActivity_ViewBinding implements Unbinder {
  private BindBoxHelpActivity target;

  /**
   * Holds the next button so unbind can detach its listener.
   */
  private View view2131624138;

  @UiThread
  public BindBoxHelpActivity_ViewBinding(BindBoxHelpActivity target) {
    // Searches the decor view, so setContentView must have run before this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindBoxHelpActivity_ViewBinding(final BindBoxHelpActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomTitleBar.class);
    // The single lookup is shared: castView checks it is a Button for btNext, and the same view
    // then gets the listener.
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    view2131624138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is not forwarded to the activity.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindBoxHelpActivity target = this.target;
    // Rejects a second unbind, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.btNext = null;

    // Removing the listener drops its captured reference to the activity.
    view2131624138.setOnClickListener(null);
    view2131624138 = null;
  }
}
