/*
 * Calls the device management service to list devices, fetch one device, bind a device and rename
 * one. The list, detail and rename calls pass through SmBaseTransformer, so result code 2 triggers
 * an API key refresh and retry. Binding only moves the request to the IO scheduler and leaves
 * every result code to the caller.
 */
package com.evrerel.universalapp.smarthome.http.manager;

import com.evrerel.universalapp.sdk.model.SmartHomeDevice;
import com.evrerel.universalapp.smarthome.http.api.SmDeviceManagerApi;
import com.evrerel.universalapp.smarthome.http.model.SmBaseEntity;
import com.evrerel.universalapp.smarthome.http.model.SmWrapperBindRspEntity;
import com.evrerel.universalapp.smarthome.http.model.SmWrapperDeviceEntity;
import com.evrerel.universalapp.smarthome.http.model.SmWrapperDeviceRspEntity;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class SmDeviceManager {

    private SmDeviceManagerApi mSmDeviceManagerApi;

    public SmDeviceManager() {
        this.mSmDeviceManagerApi = RetrofitManager
                .getInstance().createReq(SmDeviceManagerApi.class);
    }

    /**
     * 获取设备列表
     */
    public Observable<List<SmartHomeDevice>> getDeviceList(boolean checkPersistent) {
        // A response without a device list produces an empty list, so subscribers never receive
        // null.
        Observable<List<SmartHomeDevice>> observable = mSmDeviceManagerApi.getDeviceList(checkPersistent)
                .compose(new SmBaseTransformer<SmWrapperDeviceRspEntity>())
                .map(new Function<SmWrapperDeviceRspEntity, List<SmartHomeDevice>>() {
                    @Override
                    public List<SmartHomeDevice> apply(SmWrapperDeviceRspEntity listSmWrapperDeviceRspEntity) throws Exception {
                        List<SmartHomeDevice> devs = new ArrayList<>();
                        if (listSmWrapperDeviceRspEntity.getDevices() != null) {
                            devs = listSmWrapperDeviceRspEntity.getDevices();
                        }
                        return devs;
                    }
                });
        return observable;
    }


    /**
     * 绑定设备
     */
    public Observable<SmWrapperBindRspEntity> bindDevice(String deviceId, String deviceType, String authToken, RequestBody body) {
        // Without SmBaseTransformer, an invalid key result is neither refreshed nor retried, and
        // the subscriber must check the result code itself.
        return mSmDeviceManagerApi.bindDevice(deviceId, deviceType, authToken, body)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取单个设备的详情
     */
    public Observable<SmartHomeDevice> getDevice(String deviceID, boolean checkPersistent) {
        Observable<SmartHomeDevice> observable = mSmDeviceManagerApi.getDevice(deviceID, checkPersistent)
                .compose(new SmBaseTransformer<SmWrapperDeviceEntity>())
                .map(new Function<SmWrapperDeviceEntity, SmartHomeDevice>() {
                    @Override
                    public SmartHomeDevice apply(SmWrapperDeviceEntity smWrapperDeviceEntity) throws Exception {
                        // A missing device info is not replaced with a default. RxJava 2 rejects a
                        // null returned from map and sends a NullPointerException to the
                        // subscriber instead.
                        SmartHomeDevice device = smWrapperDeviceEntity.getDeviceInfo();
                        return device;
                    }
                });
        return observable;

    }

    /**
     * 重命名设备
     */
    public Observable<SmBaseEntity> renameDevice(String deviceId, RequestBody requestBody) {

        // The entity is returned as-is after the transformer, so the caller checks result codes
        // other than 2.
        return mSmDeviceManagerApi.renameDevice(deviceId, requestBody)
                .compose(new SmBaseTransformer<SmBaseEntity>());
    }


}
