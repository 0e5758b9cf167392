// Generated code from Butter Knife. Do not modify!
package com.fenvato.smarthome.moudle.device.doorbell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;
import com.necer.ncalendar.calendar.NCalendar;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds VedioListActivity's title bar, calendar and list to layout views and releases them in
 * unbind; no listeners are attached.
 */
public class VedioListActivity_ViewBinding implements Unbinder {
  private VedioListActivity target;

  @UiThread
  public VedioListActivity_ViewBinding(VedioListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VedioListActivity_ViewBinding(VedioListActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the layout lacks the id or holds a view of
    // another class there, so all three views must exist in the activity's layout.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomTitleBar.class);
    target.ncalendar = Utils.findRequiredViewAsType(source, R.id.ncalendar, "field 'ncalendar'", NCalendar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VedioListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw instead of nulling the fields again.
    this.target = null;

    target.title = null;
    target.ncalendar = null;
    target.recyclerView = null;
  }
}
