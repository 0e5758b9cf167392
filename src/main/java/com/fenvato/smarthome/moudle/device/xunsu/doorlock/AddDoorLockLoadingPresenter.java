/*
 * Binds a door lock by chaining three steps. initData takes the DoorLockVo stored under
 * "ADD_DATA". startBindingDevice sends it through DoorLockService.addDevice and turns the callback
 * into success or failure text for the view. bindSuccessNext opens the lock detail screen and
 * closes the host with result -1. Every path reads doorLockVo, so initData must come first;
 * bindAgagin simply repeats the request.
 */
package com.fenvato.smarthome.moudle.device.xunsu.doorlock;

import android.content.Context;
import android.content.Intent;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.base.BasePresenter;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.Logger;
import com.fenvato.smarthome.entity.DataPageResult;
import com.fenvato.smarthome.entity.EDevice;
import com.fenvato.smarthome.moudle.device.normal.contract.BaseBindDeviceLoadingContract;
import com.fenvato.smarthome.moudle.device.xunsu.doorlock.bean.DoorLockVo;
import com.fenvato.smarthome.storage.szs.HttpCallback;
import com.fenvato.smarthome.storage.szs.services.DoorLockService;

public class AddDoorLockLoadingPresenter extends BasePresenter<BaseBindDeviceLoadingContract.IView> implements BaseBindDeviceLoadingContract.IPresenter {
    DoorLockVo doorLockVo;
    public AddDoorLockLoadingPresenter(BaseBindDeviceLoadingContract.IView view, Context context) {
        super(view, context);
    }

    @Override
    public void initData(Intent data) {
        // If the extra is absent, doorLockVo stays null and startBindingDevice throws at the
        // deviceName assignment.
        doorLockVo = (DoorLockVo) data.getSerializableExtra("ADD_DATA");
    }

    @Override
    public void startBindingDevice() {
        view.onStartLoading();
        doorLockVo.deviceName="智能门锁";

        DoorLockService.addDevice(doorLockVo, new HttpCallback<DataPageResult<EDevice>>() {
            @Override
            public void onResponse(DataPageResult<EDevice> response) {
                // The response content is not read, so any onResponse counts as success.
                view.onSuccess("设备绑定成功");
            }

            @Override
            public void onError(AppException exception) {
                Logger.error(TAG,exception.getMessage());
                view.onFailed("设备绑定失败");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void stopBindingDevice() {
        view.onFailed("停止绑定");
    }

    @Override
    public void bindChildDevice() {

    }

    @Override
    public void bindSuccessNext(String s) {

        context.startActivity(new Intent(context,DoorlockDetailActivity.class));
        // The cast needs the presenter's context to be a BaseActivity, or it throws
        // ClassCastException.
        BaseActivity baseActivity = (BaseActivity) context;
        // -1 equals Activity.RESULT_OK, which AddDoorlockThirdActivity checks before it forwards
        // the result and closes.
        baseActivity.setResult(-1);
        baseActivity.finish();
    }

    @Override
    public void bindAgagin() {
        startBindingDevice();
    }

}
