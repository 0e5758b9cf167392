// Generated code from Butter Knife. Do not modify!
package com.fenvato.smarthome.moudle.home.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the message fragment's title bar, delete button and list, with one click handler on the
 * delete button.
 */
public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  /**
   * Kept so unbind can clear the delete button's listener.
   */
  private View view2131624429;

  @UiThread
  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomTitleBar.class);
    view = Utils.findRequiredView(source, R.id.fbt_delete, "field 'fbtDelete' and method 'onViewClicked'");
    target.fbtDelete = Utils.castView(view, R.id.fbt_delete, "field 'fbtDelete'", FloatingActionButton.class);
    view2131624429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked takes no arguments here, so the tapped view is dropped; the delete button
        // is the only bound click target.
        target.onViewClicked();
      }
    });
    // A missing or wrongly typed rcl_content view throws, after the delete listener has already
    // been set.
    target.rclContent = Utils.findRequiredViewAsType(source, R.id.rcl_content, "field 'rclContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.fbtDelete = null;
    target.rclContent = null;

    // Removing the listener stops a retained view from calling into the fragment.
    view2131624429.setOnClickListener(null);
    view2131624429 = null;
  }
}
