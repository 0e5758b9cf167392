// Generated code from Butter Knife. Do not modify!
package com.fenvato.smarthome.moudle.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds four AboutActivity views as plain fields. There are no click bindings, so unbind has no
 * listeners to clear and only nulls the fields.
 */
public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the search root, so the activity must have set its content
    // view before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws IllegalStateException naming the quoted field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomTitleBar.class);
    target.icAppQrcode = Utils.findRequiredViewAsType(source, R.id.ic_app_qrcode, "field 'icAppQrcode'", ImageView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.btUpgrage = Utils.findRequiredViewAsType(source, R.id.bt_upgrage, "field 'btUpgrage'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw instead of passing silently.
    this.target = null;

    target.title = null;
    target.icAppQrcode = null;
    target.tvVersion = null;
    target.btUpgrage = null;
  }
}
