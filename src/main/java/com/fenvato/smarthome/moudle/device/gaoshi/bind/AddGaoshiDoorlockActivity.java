/*
 * First screen of adding the lock. A checkbox enables the next button. On click, the screen builds
 * a DoorLockVo for the GAOSHI platform, the door-lock type and the current family, asks the server
 * for a security code, and starts AddGaoshiDoorlock2Activity for a result. RESULT_OK coming back
 * through that chain closes this screen as well.
 */
package com.fenvato.smarthome.moudle.device.gaoshi.bind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.Logger;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.DataPageResult;
import com.fenvato.smarthome.entity.emun.DeviceTypeEnums;
import com.fenvato.smarthome.entity.emun.IotPlatformTypeEnums;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.moudle.device.xunsu.doorlock.bean.DoorLockVo;
import com.fenvato.smarthome.storage.szs.HttpCallback;
import com.fenvato.smarthome.storage.szs.services.SzsDeviceService;

public class AddGaoshiDoorlockActivity extends BaseActivity {

    @BindView(R.id.title)
    CustomTitleBar title;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.cb_next)
    CheckBox cbNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_gaoshi_doorlock);
        ButterKnife.bind(this);
        title.setIvLeftClickListener(v -> finish());
        // The button follows the checkbox on every change; its starting state comes from the
        // layout.
        cbNext.setOnCheckedChangeListener((buttonView, isChecked) -> btNext.setEnabled(isChecked));
    }


    @OnClick(R.id.bt_next)
    public void onViewClicked() {
        // A new object is built on each click, so a retry after an error sends a fresh request.
        DoorLockVo doorLockVo = new DoorLockVo();

        doorLockVo.devicePlatform = IotPlatformTypeEnums.GAOSHI;
        doorLockVo.deviceType = DeviceTypeEnums.DOOR_LOCK;
        doorLockVo.familyCode = AppDataManager.getFamilyCode();

        // The loading indicator is closed in both callbacks before anything else runs.
        showLoading();

        SzsDeviceService.secCode(doorLockVo, new HttpCallback<DataPageResult<DoorLockVo>>() {
            @Override
            public void onResponse(DataPageResult<DoorLockVo> data) {

                closeLoading();

                Intent intent = new Intent(AddGaoshiDoorlockActivity.this, AddGaoshiDoorlock2Activity.class);
                // Only secCode is taken from the response; platform, type and family code stay as
                // set above.
                doorLockVo.secCode = data.data.secCode;
                intent.putExtra("data", doorLockVo);

                startActivityForResult(intent, 100);
            }

            @Override
            public void onError(AppException e) {
                Logger.error(TAG, e.getMessage());
                closeLoading();
                // On failure the user stays on this screen and can tap next again.
                showToast("网络异常，获取验证码失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of the second screen, leaves this screen open for
        // another try.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
