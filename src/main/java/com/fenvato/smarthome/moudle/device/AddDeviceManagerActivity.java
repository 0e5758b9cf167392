/*
 * Menu screen for adding a device: each tapped entry first passes a double-click filter and the
 * admin check, then opens the matching binding screen for a result. All screens share the
 * ADD_DEVIEC request code. When any of them returns RESULT_OK, this screen passes RESULT_OK to its
 * own caller and closes, so a success deep in the flow also closes this menu. The first horn entry
 * picks its target from the horn boxes that AppDeviceManager already holds.
 */
package com.fenvato.smarthome.moudle.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.utils.ViewUtils;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.common.views.dialog.SelectCommenDialog;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.device.ECommDevice;
import com.fenvato.smarthome.entity.emun.DeviceTypeEnums;
import com.fenvato.smarthome.manager.AppDeviceManager;
import com.fenvato.smarthome.moudle.common.AppUtils;
import com.fenvato.smarthome.moudle.device.doorbell.AddDoorbellScanActivity;
import com.fenvato.smarthome.moudle.device.gaoshi.bind.AddGaoshiDoorlockActivity;
import com.fenvato.smarthome.moudle.device.horn.shuijin.bind.BindNoBoxActivity;
import com.fenvato.smarthome.moudle.device.horn.shuijin.bind.BindshuijinActivity;

import java.util.List;

/*
    添加设备管家界面
 */
public class AddDeviceManagerActivity extends BaseActivity {

    /**
     * Every screen started from here uses this constant as its request code, and
     * onActivityResult matches on it.
     */
    public static final int ADD_DEVIEC = 100;
    @BindView(R.id.title)
    CustomTitleBar title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_manager);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The title bar's left icon is the only exit wired here, apart from closing after a
        // successful result.
        title.setIvLeftClickListener(v -> finish());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from canceled or failed child screens are ignored, and this screen stays open so
        // the user can try another entry.
        if (requestCode == ADD_DEVIEC && resultCode == Activity.RESULT_OK){
            setResult(resultCode);
            finish();
        }
    }

    @OnClick({R.id.ll_menling_one, R.id.ll_shuij_one, R.id.ll_shuij_two, R.id.ll_lock_one})
    public void onViewClicked(View view) {
        // A quick repeat tap on the same view is dropped, so two copies of a binding screen are
        // not started.
        if (ViewUtils.isDoubleClick(view)) {
            return;
        }
        // A non-admin gets the admin_operate_tips2 toast, and nothing is opened.
        if(!AppUtils.isCurrFamilyAdminOperateByTips(getString(R.string.admin_operate_tips2))) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_lock_one:
                startActivityForResult(new Intent(this, AddGaoshiDoorlockActivity.class),ADD_DEVIEC);
                break;
            case R.id.ll_menling_one:
                startActivityForResult(new Intent(this, AddDoorbellScanActivity.class),ADD_DEVIEC);
                break;
            case R.id.ll_shuij_one:
                // The choice depends on how many horn boxes exist: 0 boxes opens
                // BindNoBoxActivity, exactly 1 passes that box's deviceId as "device_id", and 2 or
                // more ask the user to pick one first.
                final List<ECommDevice> devices = AppDeviceManager.getInstance().getDeviceByType(DeviceTypeEnums.HORN_BOX);
                if (devices.isEmpty()) {
                    startActivityForResult(new Intent(this, BindNoBoxActivity.class),ADD_DEVIEC);
                } else if (devices.size() == 1) {
                    Intent intent = new Intent(this,BindshuijinActivity. class);
                    intent.putExtra("device_id", devices.get(0).deviceId);
                    startActivityForResult(intent,ADD_DEVIEC);
                } else {
                    // The dialog lists the same devices list, so the position it reports indexes
                    // straight into it. For example, picking row 1 of three boxes binds under
                    // devices.get(1).deviceId.
                    SelectCommenDialog<ECommDevice> dialog = new SelectCommenDialog<>(AddDeviceManagerActivity.this, new SelectCommenDialog.DialogCallBack() {
                        @Override
                        public void dialogClickCallBack(int position, View dialogView) {
                            Intent intent = new Intent(AddDeviceManagerActivity.this, BindshuijinActivity.class);
                            intent.putExtra("device_id", devices.get(position).deviceId);
                            startActivityForResult(intent,ADD_DEVIEC);
                        }

                        @Override
                        public void setTextData(int position, TextView dialogInfoTv) {
                            dialogInfoTv.setText(devices.get(position).deviceName);
                        }
                    }, devices);
                    dialog.show();
                }

                break;
            // Unlike ll_shuij_one, this entry always goes to BindNoBoxActivity, whatever boxes
            // exist.
            case R.id.ll_shuij_two:
                startActivityForResult(new Intent(this, BindNoBoxActivity.class),ADD_DEVIEC);
                break;
        }
    }
}
