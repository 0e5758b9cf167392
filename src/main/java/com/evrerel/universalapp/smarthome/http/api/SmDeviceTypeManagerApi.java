/*
 * Declares Retrofit calls, returned as RxJava Observables, for device type data: short type info
 * by version, types matched by an attribute name and value, details for one type, the gateway
 * configuration address, and a catalogue of brands and popular types.
 */
package com.evrerel.universalapp.smarthome.http.api;

import com.evrerel.universalapp.smarthome.guide.adddevice.model.SmartHomeDeviceBrandsAndPopularDeviceTypes;
import com.evrerel.universalapp.smarthome.http.model.SmAndlinkGwAddressEntity;
import com.evrerel.universalapp.smarthome.http.model.SmWrapperDeviceTypeEntity;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SmDeviceTypeManagerApi {

    /**
     * Same path as the gateway address in AndlinkManagerApi.
     */
    String GET_ANDLINK_GW_ADDRESS = "espapi/m2m/rest/devices/cgw";
    String ARG_DEPENDENCY_DEVICE_TYPES = "dependencyDeviceTypes";
    /**
     * The getDeviceTypes overloads and getDeviceType share this path and differ only by query
     * parameters.
     */
    String GET_DEVICE_TYPE_URL = "espapi/cloud/json/deviceTypes";
    /**
     * The {prefix} placeholder is filled at call time from the prefix argument of
     * getDeviceBrandsAndPopularDeviceTypes.
     */
    String GET_DEVICE_BRANDS_AND_POPULAR_DEVICE_TYPES = "{prefix}appconfig/categories.json";

    /**
     * 获取设备类型的简略信息
     */
    @GET(GET_DEVICE_TYPE_URL)
    Observable<SmWrapperDeviceTypeEntity> getDeviceTypes(@Query("version") String version);

    /**
     * 根据属性获取设备型号
     */
    @GET(GET_DEVICE_TYPE_URL)
    Observable<SmWrapperDeviceTypeEntity> getDeviceTypes(@Query("attrName") String attrName,@Query("attrValue") String attrValue,@Query("version") String version);



    /**
     * 根据设备类型获取该类型设备详情
     */
    @GET(GET_DEVICE_TYPE_URL)
    Observable<SmWrapperDeviceTypeEntity> getDeviceType(@Query("deviceType") String deviceTypes);

    /**
     * 获取AndLink中网关的配网网址
     */
    @GET(GET_ANDLINK_GW_ADDRESS)
    Observable<SmAndlinkGwAddressEntity> getAndlinkGwAddress();

    @GET(GET_DEVICE_BRANDS_AND_POPULAR_DEVICE_TYPES)
    Observable<SmartHomeDeviceBrandsAndPopularDeviceTypes> getDeviceBrandsAndPopularDeviceTypes(@Path("prefix") String prefix);
}
