package com.evrerel.universalapp.smarthome.guide.adddevice.domain;

import android.support.annotation.NonNull;

import com.evrerel.universalapp.sdk.model.OnRequestDataListener;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceBrand;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceType;
import com.evrerel.universalapp.smarthome.SmartHomeConstant;

import java.util.List;

/**
 * 添加设备 领域管理类
 * 负责对设备类型数据进行维护
 */
public interface ISmartHomeDeviceTypeManager2 {

    /**
     * 检测数据缓存是否可用，是否需要从网络请求数据
     * @param province 省中文名称
     * @param listener 回调
     */
    void checkIfDataCacheReady(String province, final OnRequestDataListener<Object> listener);

    /**
     * 请求所有的设备类型和设备品牌数据
     * @param province 省中文名称
     * @param listener 回调
     */
    void getAllDataFromInternet( String province, final OnRequestDataListener<Object> listener);

    void getAllDeviceTypesByProvince(@NonNull String province, @NonNull OnRequestDataListener<List<SmartHomeDeviceType>> listener);

    /**
     * Delivers the device brands for the province through the listener. Both arguments must be
     * non-null.
     */
    void getDeviceBrandsByProvince(@NonNull String province, @NonNull OnRequestDataListener<List<SmartHomeDeviceBrand>> listener);

    /**
     * Delivers only the popular device types for the province as a list through the listener. Both
     * arguments must be non-null.
     */
    void getPopularDeviceTypesByProvince(@NonNull String province, @NonNull OnRequestDataListener<List<SmartHomeDeviceType>> listener);

    void getDeviceTypeByDeviceTypeId(int deviceTypeId, OnRequestDataListener<SmartHomeDeviceType> listener);

    /**
     * 根据设备类型ID获取设备类型
     * @param deviceTypeId 设备类型ID
     * @return 设备类型SmartHomeDeviceType
     */
    SmartHomeDeviceType getDeviceTypeByDeviceTypeId(int deviceTypeId);

    /**
     * 根据设备类型ID获取设备类型
     * @param deviceTypeId 设备类型ID
     * @param isNeedOsVersion 是否需要验证OS版本
     * @return 设备类型SmartHomeDeviceType
     */
    SmartHomeDeviceType getDeviceTypeByDeviceTypeId(int deviceTypeId, boolean isNeedOsVersion);

    /**
     * 判断设备类型是否可用
     * @param deviceTypeId 设备类型ID
     * @return 是否可用
     */
    boolean isAvailable( int deviceTypeId );

    /**
     * 根据品牌名称获取设备类型
     * @param province 省中文名称
     * @param brandName 品牌名称
     * @param listener 回调
     */
    void getDeviceTypesByProvinceAndBrandName(@NonNull String province, @NonNull String brandName, @NonNull OnRequestDataListener<List<SmartHomeDeviceType>> listener);

    /**
     * 根据品牌名称获取设备类型，限定返回设备类型是specialCategory
     * @param province 省中文名称
     * @param brandName 品牌名称
     * @param specialCategory 设备类型类别
     * @param listener 回调
     */
    void getDeviceTypesByProvinceAndBrandNameAndDeviceTypeCategory(@NonNull String province, @NonNull String brandName, SmartHomeConstant.DeviceType specialCategory, @NonNull OnRequestDataListener<List<SmartHomeDeviceType>> listener);

    /**
     * 根据设备类型ID获取设备品牌
     * @param province 省中文名称
     * @param deviceTypeId 设备类型ID
     * @param listener 回调
     */
    void getDeviceBrandByDeviceTypeId(@NonNull String province, int deviceTypeId, @NonNull OnRequestDataListener<SmartHomeDeviceBrand> listener);
    /**
     * 根据设备类型ID获取设备品牌
     * @param deviceTypeId 设备类型ID
     * @return 设备品牌
     */
    SmartHomeDeviceBrand getDeviceBrandByDeviceTypeId(int deviceTypeId);

    /**
     * 根据父设备类型ID获取设备类型
     * @param province 省中文名称
     * @param parentDeviceTypeId 父设备类型ID
     * @param listener 回调
     */
    void getDeviceTypesByParentDeviceTypeId(@NonNull String province, @NonNull String parentDeviceTypeId, @NonNull OnRequestDataListener<List<SmartHomeDeviceType>> listener);

    /**
     * 根据设备类型ID获取设备名称
     * @param deviceTypeId 设备类型ID
     * @return 设备名称
     */
    String getDeviceTypeNameByDeviceTypeId(int deviceTypeId);

    /**
     * 是否存在设备类型数据
     * @return 是否存在设备类型数据
     */
    boolean hasDeviceTypesData();

    /**
     * 是否存在所有设备类型数据
     * @return 是否存在所有设备类型数据
     */
    boolean hasAllDeviceTypesData();

    /**
     * 根据cmccAppCategory获取设备类型
     * @param province 省中文名称
     * @param cmccAppCategory 类别
     * @param listener 回调
     */
    void getDeviceTypesByProvinceAndCmccAppCategory(@NonNull String province, @NonNull String cmccAppCategory, @NonNull OnRequestDataListener<List<SmartHomeDeviceType>> listener);

}
