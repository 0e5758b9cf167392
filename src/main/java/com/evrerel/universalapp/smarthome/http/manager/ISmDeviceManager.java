package com.evrerel.universalapp.smarthome.http.manager;

import com.evrerel.universalapp.sdk.model.SmartHomeDevice;
import com.evrerel.universalapp.smarthome.http.model.SmBaseEntity;
import com.evrerel.universalapp.smarthome.http.model.SmWrapperBindRspEntity;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

/**
 * 介绍：设备管理接口，包括设备列表
 */

public interface ISmDeviceManager {


    /**
     * Bind overloads differ only in which of the top device type id and request body are supplied.
     */
    Observable<SmWrapperBindRspEntity> bindDevice(String deviceId, String deviceTypeId);

    Observable<SmWrapperBindRspEntity> bindDevice(String deviceId, String deviceTypeId, RequestBody requestBody);

    Observable<SmWrapperBindRspEntity> bindDevice(String deviceId, String deviceTypeId, String topDeviceTypeId);

    Observable<SmWrapperBindRspEntity> bindDevice(String deviceId, String deviceTypeId, String topDeviceTypeId, RequestBody requestBody);

    /**
     * 获取单个设备
     *
     * @param deviceId
     * @param needRefresh 是否强制刷新
     * @return
     */
    Observable<SmartHomeDevice> getDevice(String deviceId, boolean needRefresh);

    /**
     * 获取设备列表
     *
     * @return
     */
    Observable<List<SmartHomeDevice>> getDeviceList(boolean needUpdate);

    Observable<List<SmartHomeDevice>> getDeviceList(boolean needUpdate, boolean containsRouterDevice);

    /**
     * 删除设备
     *
     * @param deviceId      删除设备 id
     * @param gatewayId     网关设备id
     * @param parentId      订阅也要传parentId
     * @param bindCode      设备绑定码
     * @param resetDeviceId 重置设备id
     * @return
     */
    Observable<SmBaseEntity> deleteDevice(String deviceId, String gatewayId, String parentId, String bindCode, String resetDeviceId);


    /**
     * 修改设备名称
     *
     * @param deviceId         要修改的设备id
     * @param changeDeviceBody 请求体
     * @return
     */
    Observable<SmBaseEntity> renameDevice(String deviceId, RequestBody changeDeviceBody);
}
