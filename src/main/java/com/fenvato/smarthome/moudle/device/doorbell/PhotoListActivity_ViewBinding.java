// Generated code from Butter Knife. Do not modify!
package com.fenvato.smarthome.moudle.device.doorbell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;
import com.necer.ncalendar.calendar.NCalendar;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills six PhotoListActivity fields with views looked up by id and nulls them again in unbind; no
 * click listeners are set here.
 */
public class PhotoListActivity_ViewBinding implements Unbinder {
  private PhotoListActivity target;

  @UiThread
  public PhotoListActivity_ViewBinding(PhotoListActivity target) {
    // Uses the decor view, so the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoListActivity_ViewBinding(PhotoListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view is of
    // another class, for example if the ncalendar id resolves to a view that is not an NCalendar.
    target.llAddDeviceOuter = Utils.findRequiredViewAsType(source, R.id.ll_add_device_outer, "field 'llAddDeviceOuter'", LinearLayout.class);
    target.btnManegementOne = Utils.findRequiredViewAsType(source, R.id.btn_manegement_one, "field 'btnManegementOne'", TextView.class);
    target.btnManegementTwo = Utils.findRequiredViewAsType(source, R.id.btn_manegement_two, "field 'btnManegementTwo'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomTitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ncalendar = Utils.findRequiredViewAsType(source, R.id.ncalendar, "field 'ncalendar'", NCalendar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind hits the check above and throws.
    this.target = null;

    // Nulling the fields drops the activity's hold on these layout views.
    target.llAddDeviceOuter = null;
    target.btnManegementOne = null;
    target.btnManegementTwo = null;
    target.title = null;
    target.recyclerView = null;
    target.ncalendar = null;
  }
}
