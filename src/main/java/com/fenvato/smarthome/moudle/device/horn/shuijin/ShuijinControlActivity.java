/*
 * Shows one device's name and online state in the title bar, a status label and a status dot, for
 * the id passed in the "DEVICE_ID" extra. onCreate binds the views and wires the title bar icons.
 * It then loads the device from AppDeviceManager. onResume repaints from that held object every
 * time the screen comes to the front, so the device must be loaded before the first onResume,
 * which initData does.
 */
package com.fenvato.smarthome.moudle.device.horn.shuijin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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

public class ShuijinControlActivity extends BaseActivity {

    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.view_status)
    View viewStatus;
    @BindView(R.id.title)
    CustomTitleBar title;

    private String deviceID;
    ECommDevice device;
    boolean isAdmin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shuijin_control);
        ButterKnife.bind(this);
        // The left icon only closes this screen. The right icon opens the detail screen with the
        // same device id.
        title.setIvLeftClickListener(v -> finish());
        title.setIvRightClickListener(v -> {
            Intent intent = new Intent(ShuijinControlActivity.this, ShuijinDetailActivity.class);
            intent.putExtra("DEVICE_ID", deviceID);
            startActivity(intent);
        });
        // This runs inside onCreate, so device is set before onResume first reads it.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repaints from the shared device object on every return, so changes made to it while the
        // detail screen was open show here.
        setDeviceValue(device);
    }

    private void initData() {
        deviceID = getIntent().getStringExtra("DEVICE_ID");
        // This may yield null for an unknown id; setDeviceValue tolerates that.
        device = AppDeviceManager.getInstance().getDeviceById(deviceID);
    }

    private void queryDeviceState() {
        AppDeviceManager.getInstance().queryDeviceDetail(device, new HttpCallback<DataPageResult<EDeviceDetail>>() {
            @Override
            public void onResponse(DataPageResult<EDeviceDetail> object) {
                // The response body is not read. The views are redrawn from the held device
                // object.
                setDeviceValue(device);
            }

            @Override
            public void onError(AppException error) {
                Logger.error(TAG, error.getMessage());
            }
        });
    }

    private void setDeviceValue(ECommDevice device) {
        // A null device leaves the views as the layout defined them.
        if (null != device) {
            // isOnline picks both the dot drawable and the online/offline text, so the two always
            // agree.
            viewStatus.setBackgroundResource(device.isOnline() ? R.drawable.shape_point_selected : R.drawable.shape_point_normal);
            title.setTitle(device.deviceName);
            tvStatus.setText(device.isOnline() ? R.string.online : R.string.offline);
        }
    }
}
