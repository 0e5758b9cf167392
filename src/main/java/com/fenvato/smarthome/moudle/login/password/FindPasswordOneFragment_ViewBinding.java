// Generated code from Butter Knife. Do not modify!
package com.fenvato.smarthome.moudle.login.password;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.fenvato.common.views.ClearEditText;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds FindPasswordOneFragment's views from a given root view and undoes that in unbind. unbind
 * may run only once, because a second call throws.
 */
public class FindPasswordOneFragment_ViewBinding implements Unbinder {
  private FindPasswordOneFragment target;

  /**
   * Kept only so unbind can detach the bt_next listener. The anonymous listener captures target,
   * so a listener left attached would keep the fragment reachable from the view.
   */
  private View view2131624138;

  @UiThread
  public FindPasswordOneFragment_ViewBinding(final FindPasswordOneFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, naming the quoted field, when the id is
    // missing from source or the view has another type. Fields assigned before such a failure stay
    // set on target.
    target.et_account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", ClearEditText.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomTitleBar.class);
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'bt_next' and method 'onClick'");
    target.bt_next = Utils.castView(view, R.id.bt_next, "field 'bt_next'", Button.class);
    view2131624138 = view;
    // Debounced: a repeat click that arrives before clicks are re-enabled is dropped, instead of
    // calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPasswordOneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_account = null;
    target.title = null;
    target.bt_next = null;

    view2131624138.setOnClickListener(null);
    view2131624138 = null;
  }
}
