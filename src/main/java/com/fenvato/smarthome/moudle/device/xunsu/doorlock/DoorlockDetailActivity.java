/*
 * Shows the door lock screen and sends each tap on its three entries to a separate screen.
 * onCreate sets the layout before binding, because binding searches that layout for the annotated
 * ids, and then wires the title bar. onViewClicked is attached by annotation to the three entry
 * ids and starts OpenDoorRecordActivity, SendDoorlockPasswordActivity or UserManegerActivity,
 * depending on which view was tapped.
 */
package com.fenvato.smarthome.moudle.device.xunsu.doorlock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;

public class DoorlockDetailActivity extends BaseActivity {
    @BindView(R.id.title)
    CustomTitleBar title;
    @BindView(R.id.iv_doorlock)
    ImageView ivDoorlock;
    @BindView(R.id.iv_wifi_power)
    ImageView ivWifiPower;
    @BindView(R.id.tv_wifi_power)
    TextView tvWifiPower;
    @BindView(R.id.iv_battery)
    ImageView ivBattery;
    @BindView(R.id.tv_battery)
    TextView tvBattery;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorlock);
        ButterKnife.bind(this);

        initView();
        initData();
    }

    private void initView() {
        // The left title icon closes this screen and returns to the previous one.
        title.setIvLeftClickListener(v -> finish());
        title.setIvRightClickListener(v -> {
        });
    }

    private void initData() {
    }

    @OnClick({R.id.ll_open_door, R.id.ll_send_passwrod, R.id.ll_user_manege})
    public void onViewClicked(View view) {
        // Only the three ids listed in the annotation are routed here, and each case starts one
        // new activity without extras.
        switch (view.getId()) {
            case R.id.ll_open_door:
                startActivity(new Intent(this, OpenDoorRecordActivity.class));
                break;
            case R.id.ll_send_passwrod:
                startActivity(new Intent(this, SendDoorlockPasswordActivity.class));
                break;
            case R.id.ll_user_manege:
                startActivity(new Intent(this, UserManegerActivity.class));
                break;
        }
    }
}
