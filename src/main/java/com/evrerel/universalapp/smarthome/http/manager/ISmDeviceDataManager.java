package com.evrerel.universalapp.smarthome.http.manager;

import com.evrerel.universalapp.sdk.model.DeviceHistoryInfo;
import com.evrerel.universalapp.sdk.model.SmartHomeDevice;
import com.evrerel.universalapp.smarthome.http.model.SmBaseEntity;
import com.evrerel.universalapp.smarthome.http.model.SmWrapperDeviceTypeEntity;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

/**
 * 介绍：设备数据管理类接口，包括设备数据
 */

public interface ISmDeviceDataManager {
    /**
     * 获取设备属性列表
     *
     * @param deviceId
     */
    Observable<List<SmartHomeDevice>> getParameters(String deviceId);

    /**
     * 控制设备
     *
     * @param deviceId    deviceId
     * @param requestBody
     * @return 是否成功
     */
    Observable<SmBaseEntity> controlDevice(String deviceId, RequestBody requestBody);

    /**
     * 获取设备类型信息
     */
    Observable<SmWrapperDeviceTypeEntity> getDeviceTypeEntity(String date);

    /**
     * 查询用户指定时间之后的历史记录
     *
     * @param deviceId 设备唯一标识
     * @param time     纪录起始时间 毫秒
     * @param isOrderByAsc  true 按照时间正序 最远的先来 false 按照时间倒序 最近的先来
     * @return 历史纪录
     */
    Observable<List<DeviceHistoryInfo>> getHistory(String deviceId, long time, boolean isOrderByAsc);


    /**
     * 查询用户指定时间段设备告警记录
     *  @param deviceId  设备唯一标识
     * @param start  起始时间 毫秒
     * @param end    结束时间 毫秒
     *
     */
    Observable<List<DeviceHistoryInfo>> getAlertHistory(String deviceId, long start, long end);


}
