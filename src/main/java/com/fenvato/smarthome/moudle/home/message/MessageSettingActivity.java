/*
 * A message settings screen with device and family checkboxes. onCreate sets the layout, binds
 * views through ButterKnife and wires the back icon to finish. onDestroy releases the bindings.
 */
package com.fenvato.smarthome.moudle.home.message;

import android.os.Bundle;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;

public class MessageSettingActivity extends BaseActivity {

    @BindView(R.id.title)
    CustomTitleBar title;
    @BindView(R.id.cb_device)
    CheckBox cbDevice;
    @BindView(R.id.cb_family)
    CheckBox cbFamily;
    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_setting);
        // Binding must follow setContentView, because the view lookups need the inflated layout.
        unbinder = ButterKnife.bind(this,this);
        title.setIvLeftClickListener(v->finish());
        cbDevice.setOnCheckedChangeListener((buttonView, isChecked) -> {

        });
        cbFamily.setOnCheckedChangeListener((buttonView, isChecked) -> {

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields once the activity is destroyed.
        unbinder.unbind();
    }
}
