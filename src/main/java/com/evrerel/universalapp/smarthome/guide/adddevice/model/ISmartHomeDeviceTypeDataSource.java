package com.evrerel.universalapp.smarthome.guide.adddevice.model;

import com.evrerel.universalapp.sdk.model.OnRequestDataListener;
import com.evrerel.universalapp.sdk.model.OnRequestDataListener2;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceBrand;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceType;
import com.evrerel.universalapp.smarthome.andlink.model.SmartHomeDeviceTypeRequestDataRepository;

import java.util.List;

/**
 * 设备管理平台数据源
 * 提供设备类型相关的数据
 */
public interface ISmartHomeDeviceTypeDataSource {

    /**
     * 请求设备品牌和热门设备类型数据
     * @param listener 回调
     */
    public void requestDeviceBrandsAndPopularDeviceTypes(OnRequestDataListener2<List<Integer>, List<SmartHomeDeviceBrand>> listener);

    /**
     * 请求设备类型数据
     * @param deviceTypeId 设备类型ID
     * @param listener 回调
     */
    void requestDeviceType(String deviceTypeId, OnRequestDataListener<SmartHomeDeviceType> listener);

    /**
     * 请求设备类型数据
     * @param listener 回调
     */
    void requestDeviceTypes(OnRequestDataListener<List<SmartHomeDeviceType>> listener);

    /**
     * 请求子设备类型
     * @param deviceTypeId 设备类型ID
     * @param listener 回调
     */
    void requestZigbeeChildDeviceTypes(String deviceTypeId, OnRequestDataListener<List<SmartHomeDeviceType>> listener);
    /**
     * 请求绑定设备
     * @param physicalDeviceId 物理设备ID
     * @param deviceTypeId 设备类型ID
     * @param properties 捆绑设备时传入的属性
     */
    void requestBindDevice(String physicalDeviceId, String deviceTypeId, List<SmartHomeDeviceTypeRequestDataRepository.Property> properties);

    /**
     * 从文件中读取品牌和热门类型
     * @return 文件内容
     */
    public String readBrandsAndHotDevicesFromFile();

    /**
     * 从文件读取设备类型
     * @return 设备类型
     */
    public List<SmartHomeDeviceType> readDeviceTypeFromFile();
}
