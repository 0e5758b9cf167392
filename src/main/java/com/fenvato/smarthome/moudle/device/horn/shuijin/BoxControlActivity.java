/*
 * Shows an alarm box's name and online state and lets a family admin start adding sub-devices to
 * it. onCreate wires the title bar and calls initData, which reads the device id from the intent
 * and looks the device up in the shared device manager. onResume repaints from that device each
 * time the screen returns. The add button opens the binding screen only when the box is found and
 * online, and it repeats the lookup on click if it failed at start.
 */
package com.fenvato.smarthome.moudle.device.horn.shuijin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.manager.AppDeviceManager;
import com.fenvato.smarthome.moudle.device.horn.shuijin.bind.BindshuijinActivity;
import com.fenvato.smarthome.storage.szs.HttpCallback;

/**
 * @Description ：报警盒子控制
 */

public class BoxControlActivity extends BaseActivity {
    @BindView(R.id.title)
    CustomTitleBar title;
    @BindView(R.id.btn_add_device)
    Button btn_add_device;
    @BindView(R.id.view_status)
    View viewStatus;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    boolean isAdmin;
    ECommDevice device;
    String deviceID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_control);
        ButterKnife.bind(this);
        title.setIvLeftClickListener(v -> finish());
        // Opens the detail screen for the same device id this screen received in its intent.
        title.setIvRightClickListener(v -> {
            Intent intent = new Intent(this, BoxDetailActivity.class);
            intent.putExtra("DEVICE_ID", deviceID);
            startActivity(intent);
        });
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate, so the device found in initData is available. A null device leaves
        // the views as they are.
        setDeviceValue(device);
    }

    private void initData() {
        deviceID = getIntent().getStringExtra("DEVICE_ID");
        device = AppDeviceManager.getInstance().getDeviceById(deviceID);
        isAdmin = AppDataManager.isCurrFamilyAdmin();
        // The add button needs both admin rights in the current family and a non-empty device id;
        // otherwise it stays disabled.
        btn_add_device.setEnabled(isAdmin && !TextUtils.isEmpty(deviceID));

    }

    private void queryDeviceState() {
        // Once the detail query answers, the views are refreshed from the device object held by
        // this activity. The response itself is not read.
        AppDeviceManager.getInstance().queryDeviceDetail(device, new HttpCallback<DataPageResult<EDeviceDetail>>() {

            @Override
            public void onResponse(DataPageResult<EDeviceDetail> response) {
                setDeviceValue(device);
            }

            @Override
            public void onError(AppException exception) {
                Logger.error(TAG, exception.getMessage());
            }

        });
    }


    private void setDeviceValue(ECommDevice device) {
        if (device != null) {
            viewStatus.setBackgroundResource(device.isOnline() ? R.drawable.shape_point_selected : R.drawable.shape_point_normal);
            title.setTitle(device.deviceName);
            tvStatus.setText(device.isOnline() ? R.string.online : R.string.offline);
        }
    }

    @OnClick(R.id.btn_add_device)
    public void onViewClicked() {
        // Repeats the lookup when the device was not yet known during initData.
        if (device == null) {
            device = AppDeviceManager.getInstance().getDeviceById(deviceID);
        }
        // A box that is offline, or still not found, only gets the offline toast; the binding
        // screen is not opened.
        if (device == null || !device.isOnline()) {
            showToast("报警盒子离线，无法添加子设备");
            return;
        }
        Intent intent = new Intent(this, BindshuijinActivity.class);
        intent.putExtra("device_id", deviceID);
        // The extra key here is lower-case "device_id", while the detail screen receives
        // "DEVICE_ID". Request code 100 tags this launch for the result.
        startActivityForResult(intent, 100);
    }

}
