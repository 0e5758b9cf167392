/*
 * Maps device data endpoints to Retrofit calls returning RxJava Observables: parameters, parameter
 * history, alert history, reading, setting and deleting properties, control commands, device
 * deletion and type attributes. Writes take a prebuilt okhttp RequestBody, so the caller
 * serialises the JSON, and most writes answer with the shared SmBaseEntity. No request is sent
 * until an Observable is subscribed.
 */
package com.evrerel.universalapp.smarthome.http.api;

import com.evrerel.universalapp.smarthome.andlink.model.SmWrapperDevicePropertiesEntity;
import com.evrerel.universalapp.smarthome.http.model.SmBaseEntity;
import com.evrerel.universalapp.smarthome.http.model.SmWrapperAlertRspEntity;
import com.evrerel.universalapp.smarthome.http.model.SmWrapperDeviceRspEntity;
import com.evrerel.universalapp.smarthome.http.model.SmWrapperDeviceTypeEntity;
import com.evrerel.universalapp.smarthome.http.model.SmWrapperHistoryRspEntity;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SmDeviceDataManagerApi {

    /**
     * A relative path string, resolved against the base URL of whichever Retrofit instance uses
     * it.
     */
    String GET_HEMU_TYPE_URL = "espapi/cmcc/json/andmu/findDeviceTypes";

    /**
     * 获取设备参数
     */
    @GET("espapi/cloud/json/devices/{deviceId}/parameters")
    Observable<SmWrapperDeviceRspEntity> getParamter(@Path("deviceId") String deviceId);

    /**
     * 获取历史信息
     */
    @GET("espapi/cloud/json/devices/{deviceId}/parametersByDate/{startDate}")
    Observable<SmWrapperHistoryRspEntity> getHistory(@Path("deviceId") String deviceId, @Path("startDate") Long startDate, @Query("ignoreInitValue") boolean ignoreInitValue);

    /**
     * 获取历史警告信息
     */
    @GET("espapi/cloud/json/alerts")
    Observable<SmWrapperAlertRspEntity> getAlertHistory(@Query("deviceId") String deviceId, @Query("startDate") long starDate, @Query("endDate") long endDate);

    /**
     * 获取设备属性
     */
    @GET("espapi/cloud/json/devices/{deviceId}/properties")
    Observable<SmWrapperDevicePropertiesEntity> getDeviceProperties(@Path("deviceId") String deviceId, @Query("name") String name);

    /**
     * 设置设备属性
     */
    @POST("espapi/cloud/json/devices/{deviceId}/properties")
    Observable<SmBaseEntity> setDeviceProperties(@Path("deviceId") String deviceId, @Body RequestBody jsonObjectRequestBody);

    /**
     * 删除设备属性
     */
    @DELETE("espapi/cloud/json/devices/{deviceId}/properties")
    Observable<SmBaseEntity> deleteDeviceProperty(@Path("deviceId") String deviceId, @Query("name") String name, @Query("index") String index);

    /**
     * 控制设备
     */
    @PUT("espapi/cloud/json/devices/{deviceId}/parameters")
    Observable<SmBaseEntity> controlDevice(@Path("deviceId") String deviceId, @Body RequestBody requestBody);

    /**
     * 删除设备
     */
    @DELETE("espapi/cloud/json/devices/{deviceId}")
    Observable<SmBaseEntity> deleteDevice(@Path("deviceId") String deviceId, @Query("keepOnAccount") String keepOnAccount, @Query("keepSlave") String keepSlave, @Query("clear") String clear, @Query("keepSlaveOnGateway") String keepSlaveOnGateway);

    /**
     * 获取设备类型参数
     *
     * @return SmWrapperDeviceTypeEntity
     */
    @GET("partner/app/deviceId/attributes")
    Observable<SmWrapperDeviceTypeEntity> getDeviceTypeEntity(@Query("deviceId") String deviceId);
}
