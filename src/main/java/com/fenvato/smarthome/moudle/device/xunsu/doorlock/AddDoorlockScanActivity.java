/*
 * Scan step of adding a door lock: the scanned text becomes the deviceId, the current family code
 * is added, and getLockCode is requested. On success it opens AddDoorlockThirdActivity with the
 * DoorLockVo under "ADD_DATA". On error it logs, closes the loading indicator, resumes scanning
 * and shows the message.
 */
package com.fenvato.smarthome.moudle.device.xunsu.doorlock;

import android.content.Intent;

import com.fenvato.common.activity.BaseScanActivity;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.Logger;
import com.fenvato.smarthome.entity.DataPageResult;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.moudle.device.xunsu.doorlock.bean.DoorLockVo;
import com.fenvato.smarthome.storage.szs.HttpCallback;
import com.fenvato.smarthome.storage.szs.services.DoorLockService;

public class AddDoorlockScanActivity extends BaseScanActivity {

    @Override
    public void scanResult(String result) {
        // The raw scan text is toasted before any request is made.
        showToast(result);
        DoorLockVo doorLockVo = new DoorLockVo();
        doorLockVo.deviceId=result;
        doorLockVo.familyCode = AppDataManager.getFamilyCode();
        sendCode(doorLockVo);
    }

    /**
     * Checks existence before chaining into sendCode; the DoorLockVo it builds has no familyCode,
     * unlike the one built in scanResult.
     */
    private void checkDevice(String result) {
        showLoading();
        DoorLockVo doorLockVo = new DoorLockVo();
        doorLockVo.deviceId = result;
        DoorLockService.checkIsExit(doorLockVo, new HttpCallback<DataPageResult<Void>>() {
            @Override
            public void onResponse(DataPageResult<Void> response) {
                // Loading is not closed here, because sendCode shows it again and closes it in its
                // own callbacks.
                sendCode(doorLockVo);
            }

            @Override
            public void onError(AppException exception) {
                Logger.error(TAG, exception.getMessage());
                closeLoading();
                // Scanning is resumed on failure so another code can be scanned without leaving
                // the screen.
                scanResume();
                showToast(exception.getMessage());

            }
        });
    }

    public void sendCode(DoorLockVo doorLockVo) {
        showLoading();
        DoorLockService.getLockCode(doorLockVo, new HttpCallback<DataPageResult<Void>>() {
            @Override
            public void onResponse(DataPageResult<Void> response) {
                closeLoading();
                Intent intent = new Intent(AddDoorlockScanActivity.this, AddDoorlockThirdActivity.class);
                intent.putExtra("ADD_DATA",doorLockVo);
                // 100 equals DeviceConstant.REQUEST_CODE_BIND; onActivityResult below does not
                // check requestCode.
                startActivityForResult(intent,100);
            }

            @Override
            public void onError(AppException exception) {
                Logger.error(TAG, exception.getMessage());
                closeLoading();
                scanResume();
                showToast(exception.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is passed upward; other outcomes finish without setting a result.
        if(resultCode==RESULT_OK){
            setResult(resultCode);
        }
        finish();
    }
}
