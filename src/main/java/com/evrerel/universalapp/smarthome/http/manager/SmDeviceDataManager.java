/*
 * Wraps the device data service so callers get parameters, reading and alert history, control
 * results, device type and deletion results as typed Observables. Each call goes through
 * SmBaseTransformer, so result code 2 triggers an API key refresh and retry. List-returning calls
 * replace a missing list with an empty one. Device type lookups and deletions are also bound to
 * the lifecycle of the BaseView given at construction.
 */
package com.evrerel.universalapp.smarthome.http.manager;

import android.text.TextUtils;

import com.evrerel.universalapp.base.view.BaseView;
import com.evrerel.universalapp.sdk.model.DeviceHistoryInfo;
import com.evrerel.universalapp.sdk.model.SmartHomeDevice;
import com.evrerel.universalapp.smarthome.http.api.SmDeviceDataManagerApi;
import com.evrerel.universalapp.smarthome.http.model.SmBaseEntity;
import com.evrerel.universalapp.smarthome.http.model.SmWrapperAlertRspEntity;
import com.evrerel.universalapp.smarthome.http.model.SmWrapperDeviceRspEntity;
import com.evrerel.universalapp.smarthome.http.model.SmWrapperDeviceTypeEntity;
import com.evrerel.universalapp.smarthome.http.model.SmWrapperHistoryRspEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class SmDeviceDataManager implements ISmDeviceDataManager {
    /**
     * The service proxy chosen by the constructor, either the regular one or the partner platform
     * one.
     */
    private SmDeviceDataManagerApi mSmDeviceDataManagerApi;

    /**
     * Stays null when the no-argument constructor is used. It is only read when binding
     * getDeviceTypeEntity and deleteDevice to a view lifecycle.
     */
    private BaseView mBaseView;

    public SmDeviceDataManager() {
        this.mSmDeviceDataManagerApi = RetrofitManager
                .getInstance().createReq(SmDeviceDataManagerApi.class);
    }

    public SmDeviceDataManager(BaseView baseView) {
        this.mSmDeviceDataManagerApi = RetrofitManager
                .getInstance().createReq(SmDeviceDataManagerApi.class);
        mBaseView = baseView;
    }

    /**
     * The int argument is not read; choosing this constructor only switches the proxy to
     * createPartnerPlatformReq.
     */
    public SmDeviceDataManager(BaseView baseView, int type) {
        this.mSmDeviceDataManagerApi = RetrofitManager
                .getInstance().createPartnerPlatformReq(SmDeviceDataManagerApi.class);
        mBaseView = baseView;
    }

    /**
     * 获取设备参数
     */
    @Override
    public Observable<List<SmartHomeDevice>> getParameters(String deviceId) {
        // SmBaseTransformer runs first, so a payload with code 2 is retried after a key refresh
        // before it reaches the map. A response without devices yields an empty list, never null.
        return mSmDeviceDataManagerApi.getParamter(deviceId)
                .compose(new SmBaseTransformer<SmWrapperDeviceRspEntity>())
                .map(new Function<SmWrapperDeviceRspEntity, List<SmartHomeDevice>>() {
                    @Override
                    public List<SmartHomeDevice> apply(SmWrapperDeviceRspEntity smWrapperDeviceRspEntity) throws Exception {
                        return smWrapperDeviceRspEntity.getDevices() == null ? new ArrayList<SmartHomeDevice>() : smWrapperDeviceRspEntity.getDevices();
                    }
                });

    }

    /**
     * 获取设备历史数据
     */
    @Override
    public Observable<List<DeviceHistoryInfo>> getHistory(String deviceId, long startDate, boolean ignoreInitValue) {
        // SmHistoryTransformer unwraps the readings, giving an empty list when the response has
        // none.
        return mSmDeviceDataManagerApi.getHistory(deviceId, startDate, ignoreInitValue)
                .compose(new SmBaseTransformer<SmWrapperHistoryRspEntity>())
                .compose(new SmHistoryTransformer());
    }

    /**
     * 获取报警历史记录
     */
    @Override
    public Observable<List<DeviceHistoryInfo>> getAlertHistory(String deviceId, long startDate, long endDate) {
        // The alerts are returned as DeviceHistoryInfo entries, and a missing alert list becomes
        // an empty one.
        return mSmDeviceDataManagerApi.getAlertHistory(deviceId, startDate, endDate)
                .compose(new SmBaseTransformer<SmWrapperAlertRspEntity>())
                .map(new Function<SmWrapperAlertRspEntity, List<DeviceHistoryInfo>>() {
                    @Override
                    public List<DeviceHistoryInfo> apply(SmWrapperAlertRspEntity smWrapperAlertRspEntity) throws Exception {
                        return smWrapperAlertRspEntity.getAlerts() == null ? new ArrayList<DeviceHistoryInfo>() : smWrapperAlertRspEntity.getAlerts();
                    }
                });

    }

    /**
     * 控制设备
     */
    @Override
    public Observable<SmBaseEntity> controlDevice(String deviceId, RequestBody requestBody) {
        // The entity itself is returned, so the subscriber checks any result code other than 2,
        // which the transformer handles.
        return mSmDeviceDataManagerApi.controlDevice(deviceId, requestBody)
                .compose(new SmBaseTransformer<SmBaseEntity>());
    }

    /**
     * 获得设备的类型
     */
    @Override
    public Observable<SmWrapperDeviceTypeEntity> getDeviceTypeEntity(String deviceId) {
        Observable<SmWrapperDeviceTypeEntity> observable = mSmDeviceDataManagerApi.getDeviceTypeEntity(deviceId)
                .compose(new SmBaseTransformer<SmWrapperDeviceTypeEntity>());
        // bindToLife ties the stream to mBaseView, which is null when the no-argument constructor
        // was used.
        return RetrofitManager.bindToLife(observable, mBaseView);
    }

    public Observable<SmBaseEntity> deleteDevice(String deviceId, String keepOnAccount, String keepSlave, String clear, String keepSlaveOnGateway) {
        Map<String, String> queryMap = new HashMap<>();
        if (TextUtils.isEmpty(keepOnAccount)) {
            queryMap.put("keepOnAccount", keepOnAccount);
        }
        if (TextUtils.isEmpty(keepSlave)) {
            queryMap.put("keepSlave", keepSlave);
        }
        if (TextUtils.isEmpty(clear)) {
            queryMap.put("clear", clear);
        }
        if (TextUtils.isEmpty(keepSlaveOnGateway)) {
            queryMap.put("keepSlaveOnGateway", keepSlaveOnGateway);
        }

        // Like getDeviceTypeEntity, the delete result passes through SmBaseTransformer and is
        // bound to mBaseView's lifecycle.
        Observable<SmBaseEntity> observable = mSmDeviceDataManagerApi.deleteDevice(deviceId, keepOnAccount, keepSlave, clear, keepSlaveOnGateway)
                .compose(new SmBaseTransformer<SmBaseEntity>());

        return RetrofitManager.bindToLife(observable, mBaseView);
    }

    /**
     * Packs the readings unwrap as a transformer so it can be attached with compose after
     * SmBaseTransformer. Null readings become an empty list.
     */
    class SmHistoryTransformer implements ObservableTransformer<SmWrapperHistoryRspEntity, List<DeviceHistoryInfo>> {

        @Override
        public ObservableSource<List<DeviceHistoryInfo>> apply(Observable<SmWrapperHistoryRspEntity> upstream) {
            return upstream
                    .map(new Function<SmWrapperHistoryRspEntity, List<DeviceHistoryInfo>>() {
                        @Override
                        public List<DeviceHistoryInfo> apply(SmWrapperHistoryRspEntity smWrapperHistoryRspEntity) throws Exception {
                            return smWrapperHistoryRspEntity.getReadings() == null ? new ArrayList<DeviceHistoryInfo>() : smWrapperHistoryRspEntity.getReadings();
                        }
                    });
        }
    }
}
