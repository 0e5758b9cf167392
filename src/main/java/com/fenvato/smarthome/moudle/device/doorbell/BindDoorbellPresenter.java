/*
 * Presenter that binds a doorbell to the current family and then names it. startBindingDevice asks
 * the server for the device's state and calls bindDevice only when the reported status is
 * "ONLINE". On success it stores the id for the scan duplicate check, then tells the view.
 * bindSuccessNext renames the device and then opens the video detail screen. initData must run
 * first, because both steps use the id and password it reads from the intent.
 */
package com.fenvato.smarthome.moudle.device.doorbell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.base.BasePresenter;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.Logger;
import com.fenvato.common.utils.UIUtils;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.entity.DoorbellState;
import com.fenvato.smarthome.entity.device.ECommDevice;
import com.fenvato.smarthome.entity.emun.DeviceTypeEnums;
import com.fenvato.smarthome.entity.emun.IotPlatformTypeEnums;
import com.fenvato.smarthome.event.DeviceEvent;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.manager.AppDeviceManager;
import com.fenvato.smarthome.moudle.device.normal.contract.BaseBindDeviceLoadingContract;
import com.fenvato.smarthome.storage.AppSp;
import com.fenvato.smarthome.storage.szs.HttpCallback;

import org.greenrobot.eventbus.EventBus;

public class BindDoorbellPresenter extends BasePresenter<BaseBindDeviceLoadingContract.IView>
        implements BaseBindDeviceLoadingContract.IPresenter {

    /**
     * Despite its name, this field holds the device id read from the "DEVICEID" extra, and it is
     * used as both deviceId and deviceUuid.
     */
    private String ssid;
    private String ssidPwd;

    public BindDoorbellPresenter(BaseBindDeviceLoadingContract.IView view, Context mContext) {
        super(view, mContext);
    }

    @Override
    public void initData(Intent intent) {
        ssid = intent.getStringExtra("DEVICEID");
        ssidPwd =  intent.getStringExtra("SSID_PWD");
        // The password extra is read under the key "SSID_PWD" and is sent as the device's
        // secVcode.
        Log.e("nail" , "get ssid ="+ssid);
    }

    @Override
    public void startBindingDevice() {
        view.onStartLoading();

        // The same id fills deviceUuid and deviceId, the device is tagged as a HECHANG-platform
        // DOORBELL, and it is placed in the current family.
        final ECommDevice commDevice  = new ECommDevice();
        commDevice.deviceUuid = ssid;
        commDevice.deviceId = ssid;
        commDevice.devicePlatform= IotPlatformTypeEnums.HECHANG;
        commDevice.deviceType= DeviceTypeEnums.DOORBELL;
        commDevice.familyCode = AppDataManager.getFamilyCode();
        commDevice.secVcode = ssidPwd;
        AppDeviceManager.checkDeviceState(commDevice, new HttpCallback<DataResult<DoorbellState>>() {
            @Override
            public void onResponse(DataResult<DoorbellState> response) {
                DoorbellState data = response.data;
                // A response without data ends here and reports 门铃配网失败.
                if (data == null) {
                    view.onFailed("门铃配网失败");
                    return;
                }
                // Any status other than "ONLINE" counts as a network-setup failure, and no bind is
                // attempted.
                if(data.getDeviceStatus().equals("ONLINE")){
                    AppDeviceManager.getInstance().bindDevice(commDevice, new HttpCallback<DataResult<Void>>() {
                        @Override
                        public void onResponse(DataResult<Void> response) {
                            if(response.isSuccess()){
                                // This stores the value AddDoorbellScanActivity checks to reject a
                                // second scan of the same doorbell. Only the latest bound id is
                                // kept.
                                AppSp.putString("bindedDoorbell",ssid);
                                view.onSuccess("绑定门铃成功");
                                view.setDeviceName("可视门铃");
                            } else {
                                view.onFailed("绑定门铃失败");
                            }
                            // The device-bind event is posted whether the server reported success
                            // or failure, but not when the call errors.
                            EventBus.getDefault().post(new DeviceEvent(DeviceEvent.Device_BIND));
                        }
                        @Override
                        public void onError(AppException exception) {
                            Logger.error(TAG, exception.getMessage());
                            view.onFailed("绑定门铃失败");
                        }
                    });
                }else{
                    view.onFailed("门铃配网失败");
                }
            }

            @Override
            public void onError(AppException exception) {
                Logger.error(TAG, exception.getMessage());
                view.onFailed("门铃配网失败");
            }
        });
    }
    @Override
    public void stopBindingDevice() {
        // Only reports "停止绑定" to the view; no request is canceled here.
        view.onFailed("停止绑定");
    }

    @Override
    public void bindChildDevice(){
        //绑定子设备 当前主板下无子设备
    }

    /**
     * Renaming uses the stored id and current family code. The detail screen opens only after the
     * server accepts the new name; otherwise a toast shows and the current screen stays open.
     */
    @Override
    public void bindSuccessNext(final String newDeviceName) {
        AppDeviceManager.getInstance().updateDeviceName(ssid, newDeviceName, AppDataManager.getFamilyCode(),
                new HttpCallback<DataResult<Void>>() {
                    @Override
                    public void onResponse(DataResult<Void> response) {
                        view.closeLoading();
                        if (!response.isSuccess()) {
                            UIUtils.showToast(R.string.update_device_name_failed);
                            return;
                        }
                        Intent intent = new Intent(context, VedioDetailActivity.class);
                        intent.putExtra("DEVICE_ID", ssid);
                        intent.putExtra("devicePwd", ssidPwd);
                        intent.putExtra("deviceName", newDeviceName);
                        context.startActivity(intent);
                        // The context passed to the constructor must be a BaseActivity, or this
                        // cast fails. Setting RESULT_OK here is what a caller waiting on
                        // ADD_DEVIEC sees as success.
                        BaseActivity activity = (BaseActivity) context;
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }

                    @Override
                    public void onError(AppException exception) {
                        Logger.error(TAG, exception.getMessage());
                        view.closeLoading();
                        UIUtils.showToast(R.string.update_device_name_failed);
                    }
                });
    }

    @Override
    public void bindAgagin() {
        // Retrying repeats the whole check-then-bind sequence from the start.
        startBindingDevice();
    }
}
