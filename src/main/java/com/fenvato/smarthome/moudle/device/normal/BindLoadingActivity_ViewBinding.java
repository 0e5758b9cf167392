/*
 * Connects BindLoadingActivity's annotated fields and click handler to the views in its layout,
 * and undoes the links later. The constructor looks up each view by id and casts it to the field's
 * type. Utils.findRequiredView fails at once if a required view is missing. The three buttons get
 * DebouncingOnClickListener wrappers that all call onViewClicked, which tells them apart by view
 * id. unbind clears the fields and listeners, and may be called only once.
 */
package com.fenvato.smarthome.moudle.device.normal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;

public class BindLoadingActivity_ViewBinding implements Unbinder {
  private BindLoadingActivity target;

  /**
   * Button references are kept here so that unbind can detach their listeners after the activity's
   * fields are nulled.
   */
  private View viewBtFailed;
  private View viewBtSuccess;
  private View viewBtSuccessNext;

  @UiThread
  public BindLoadingActivity_ViewBinding(BindLoadingActivity target) {
    // With no explicit root, views are looked up from the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindLoadingActivity_ViewBinding(final BindLoadingActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomTitleBar.class);
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
    target.tvLoadingTips = Utils.findRequiredViewAsType(source, R.id.tv_loading_tips, "field 'tvLoadingTips'", TextView.class);
    target.tv_loading_count = Utils.findRequiredViewAsType(source, R.id.tv_loading_count, "field 'tv_loading_count'", TextView.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", ConstraintLayout.class);
    target.ivFailed = Utils.findRequiredViewAsType(source, R.id.iv_failed, "field 'ivFailed'", ImageView.class);
    target.tvFaield = Utils.findRequiredViewAsType(source, R.id.tv_faield, "field 'tvFaield'", TextView.class);
    // Looked up as a plain View first, so the same reference can get the click listener and then
    // be cast for the field.
    view = Utils.findRequiredView(source, R.id.bt_failed, "field 'btFailed' and method 'onViewClicked'");
    target.btFailed = Utils.castView(view, R.id.bt_failed, "field 'btFailed'", Button.class);
    viewBtFailed = view;
    // The debouncing wrapper drops a second click that comes in before the first one has been
    // handled, so one tap does not start two retries or renames.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ctlFailed = Utils.findRequiredViewAsType(source, R.id.ctl_failed, "field 'ctlFailed'", ConstraintLayout.class);
    target.ivSuccess = Utils.findRequiredViewAsType(source, R.id.iv_success, "field 'ivSuccess'", ImageView.class);
    target.tvSuccess = Utils.findRequiredViewAsType(source, R.id.tv_success, "field 'tvSuccess'", TextView.class);
    target.etSuccessName = Utils.findRequiredViewAsType(source, R.id.et_success_name, "field 'etSuccessName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_success, "field 'btSuccess' and method 'onViewClicked'");
    target.btSuccess = Utils.castView(view, R.id.bt_success, "field 'btSuccess'", Button.class);
    viewBtSuccess = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_success_next, "field 'btSuccessNext' and method 'onViewClicked'");
    target.btSuccessNext = Utils.castView(view, R.id.bt_success_next, "field 'btSuccessNext'", Button.class);
    viewBtSuccessNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ctlSuccess is declared as a plain View, so no cast is needed.
    target.ctlSuccess = Utils.findRequiredView(source, R.id.ctl_success, "field 'ctlSuccess'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BindLoadingActivity target = this.target;
    // A second unbind fails fast instead of quietly running on cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so any later unbind call hits the check above.
    this.target = null;

    target.title = null;
    target.ivLoading = null;
    target.tvLoadingTips = null;
    target.tv_loading_count = null;
    target.llLoading = null;
    target.ivFailed = null;
    target.tvFaield = null;
    target.btFailed = null;
    target.ctlFailed = null;
    target.ivSuccess = null;
    target.tvSuccess = null;
    target.etSuccessName = null;
    target.btSuccess = null;
    target.btSuccessNext = null;
    target.ctlSuccess = null;

    // Listeners are removed so that the views no longer hold a reference back to the activity
    // through the click callbacks.
    viewBtFailed.setOnClickListener(null);
    viewBtFailed = null;
    viewBtSuccess.setOnClickListener(null);
    viewBtSuccess = null;
    viewBtSuccessNext.setOnClickListener(null);
    viewBtSuccessNext = null;
  }
}
