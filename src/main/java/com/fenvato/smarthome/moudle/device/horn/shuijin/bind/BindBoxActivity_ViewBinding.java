/*
 * Binds BindBoxActivity's fields to views found by id under a root view, which is the window's
 * decor view by default. It also routes clicks on the Next button, through a debounced listener,
 * to onViewClicked. Every lookup uses a required find, so a missing view in the layout throws at
 * bind time. unbind reverses this: it nulls every bound field and detaches the click listener. It
 * can run only once.
 */
package com.fenvato.smarthome.moudle.device.horn.shuijin.bind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvato.common.views.ClearEditText;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;

public class BindBoxActivity_ViewBinding implements Unbinder {
    private BindBoxActivity target;

    private View btNextView;

    @UiThread
    public BindBoxActivity_ViewBinding(BindBoxActivity target) {
        // The activity's decor view is used as the root for all the id lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindBoxActivity_ViewBinding(final BindBoxActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomTitleBar.class);
        view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
        target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
        // The button is kept here so unbind can remove its click listener after the target's field
        // is nulled.
        btNextView = view;
        // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", ClearEditText.class);
        target.cbSeePassword = Utils.findRequiredViewAsType(source, R.id.cb_see_password, "field 'cbSeePassword'", CheckBox.class);
        target.etSSID = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etSSID'", TextView.class);
        target.cbRember = Utils.findRequiredViewAsType(source, R.id.cb_rember, "field 'cbRember'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BindBoxActivity target = this.target;
        // A second unbind throws because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.btNext = null;
        target.etPassword = null;
        target.cbSeePassword = null;
        target.etSSID = null;
        target.cbRember = null;

        // Removing the listener lets the button stop holding the anonymous listener that refers to
        // the activity.
        btNextView.setOnClickListener(null);
        btNextView = null;
    }
}
