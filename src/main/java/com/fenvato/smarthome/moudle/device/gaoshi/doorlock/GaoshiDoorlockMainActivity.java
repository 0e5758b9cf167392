/*
 * Main screen for one door lock: it looks up the device by the intent's DEVICE_ID, shows its name
 * and, each time it resumes, fetches the device detail to choose battery and signal icons. The
 * title bar's right icon and the three rows open the detail, record, password and user-management
 * screens, each passed the same DEVICE_ID extra. onCreate runs initView and then initData, and
 * onResume, which follows onCreate, relies on device having been set by initData.
 */
package com.fenvato.smarthome.moudle.device.gaoshi.doorlock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.Logger;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.DataPageResult;
import com.fenvato.smarthome.entity.device.ECommDevice;
import com.fenvato.smarthome.entity.device.EDeviceDetail;
import com.fenvato.smarthome.manager.AppDeviceManager;
import com.fenvato.smarthome.storage.szs.HttpCallback;

public class GaoshiDoorlockMainActivity extends BaseActivity {
    @BindView(R.id.title)
    CustomTitleBar title;
    @BindView(R.id.iv_doorlock)
    ImageView ivDoorlock;
    @BindView(R.id.tv_battery)
    TextView tvBattery;
    @BindView(R.id.iv_battery)
    ImageView ivBattery;
    @BindView(R.id.tv_wifi_power)
    TextView tvWifiPower;
    @BindView(R.id.iv_wifi_power)
    ImageView ivWifiPower;

    ECommDevice device;
    EDeviceDetail deviceDetail;
    private String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorlock);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the name and icons are refreshed each time.
        title.setTitle(device.deviceName);
        queryDeviceState();
    }

    private void initView() {
        title.setIvLeftClickListener(v -> {
            finish();
        });
        title.setIvRightClickListener(v -> {
            Intent intent = new Intent(this, GaoshiDetailActivity.class);
            intent.putExtra("DEVICE_ID", deviceId);
            startActivity(intent);
        });
    }

    private void initData() {
        deviceId = getIntent().getStringExtra("DEVICE_ID");
        device = AppDeviceManager.getInstance().getDeviceById(deviceId);
        // Placeholder battery image shown until a detail response sets a level icon.
        ivBattery.setImageResource(R.mipmap.bg_electricity);
    }


    /**
     * One handler covers all three rows; the intent variable declared in the first case is in
     * scope for the later cases of the switch and is reassigned there.
     */
    @OnClick({R.id.ll_open_door, R.id.ll_send_passwrod, R.id.ll_user_manege})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_open_door:
                Intent intent = new Intent(this, GaoshiDoorLoockRecordActivity.class);
                intent.putExtra("DEVICE_ID", deviceId);
                startActivity(intent);
                break;
            case R.id.ll_send_passwrod:
                intent = new Intent(this, GaoshiDoorlockSendPasswordActivity.class);
                intent.putExtra("DEVICE_ID", deviceId);
                startActivity(intent);
                break;
            case R.id.ll_user_manege:
                intent = new Intent(this, GaoshiDoorLockUserManegerActivity.class);
                intent.putExtra("DEVICE_ID", deviceId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void queryDeviceState() {
        AppDeviceManager.getInstance().queryDeviceDetail(device, new HttpCallback<DataPageResult<EDeviceDetail>>() {
            @Override
            public void onResponse(DataPageResult<EDeviceDetail> response) {
                deviceDetail = response.data;
                // A missing detail leaves both icons as they were.
                if (deviceDetail == null) {
                    return;
                }
                // Battery bands: below 10, 10–24, 25–44, 45–64, 65–85 and above 85; for example 30
                // is not below 25 but is below 45, so it gets battery_4, while 85 gets battery_8
                // and 86 gets battery_10.
                if (deviceDetail.getBattery() < 10) {
                    ivBattery.setImageResource(R.drawable.battery_0);
                } else if (deviceDetail.getBattery() < 25) {
                    ivBattery.setImageResource(R.drawable.battery_2);
                } else if (deviceDetail.getBattery() < 45) {
                    ivBattery.setImageResource(R.drawable.battery_4);
                } else if (deviceDetail.getBattery() < 65) {
                    ivBattery.setImageResource(R.drawable.battery_6);
                } else if (deviceDetail.getBattery() <= 85) {
                    ivBattery.setImageResource(R.drawable.battery_8);
                } else {
                    ivBattery.setImageResource(R.drawable.battery_10);
                }
                // Signal bands step by 20 up to 100; for example 50 gets signal_3. Values of 20 or
                // less and values above 100 both show signal_0.
                if (deviceDetail.getSignal() <= 20) {
                    ivWifiPower.setImageResource(R.drawable.signal_0);
                } else if (deviceDetail.getSignal() <= 40) {
                    ivWifiPower.setImageResource(R.drawable.signal_1);
                } else if (deviceDetail.getSignal() <= 60) {
                    ivWifiPower.setImageResource(R.drawable.signal_3);
                } else if (deviceDetail.getSignal() <= 80) {
                    ivWifiPower.setImageResource(R.drawable.signal_4);
                } else if (deviceDetail.getSignal() <= 100) {
                    ivWifiPower.setImageResource(R.drawable.signal_5);
                } else {
                    ivWifiPower.setImageResource(R.drawable.signal_0);
                }
            }

            @Override
            public void onError(AppException exception) {
                // Failures are only logged; the icons keep their last state.
                Logger.error(TAG, exception.getMessage());
            }
        });
    }

}
