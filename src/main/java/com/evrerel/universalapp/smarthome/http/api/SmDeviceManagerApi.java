/*
 * Declares Retrofit calls, returned as RxJava Observables, for listing devices, binding a new
 * device, fetching one device and renaming it.
 */
package com.evrerel.universalapp.smarthome.http.api;

import com.evrerel.universalapp.smarthome.http.model.SmBaseEntity;
import com.evrerel.universalapp.smarthome.http.model.SmWrapperBindRspEntity;
import com.evrerel.universalapp.smarthome.http.model.SmWrapperDeviceEntity;
import com.evrerel.universalapp.smarthome.http.model.SmWrapperDeviceRspEntity;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * bindDevice's path starts with a slash, so Retrofit resolves it from the host root and drops any
 * path part of the base URL, unlike the other relative paths here. The device id, type and auth
 * token go in the query, and the caller-built JSON goes in the body.
 */
public interface SmDeviceManagerApi {

    /**
     * 获取设备列表
     */
    @GET("espapi/cloud/json/devices")
    Observable<SmWrapperDeviceRspEntity> getDeviceList(@Query("checkPersistent") boolean checkPersistent);

    /**
     * 绑定设备
     */
    @POST("/espapi/cloud/json/devices")
    Observable<SmWrapperBindRspEntity> bindDevice(@Query("deviceId") String deviceId, @Query("deviceType") String deviceType ,@Query("authToken") String authToken,@Body RequestBody jsonObjectRequestBody);


    /**
     * 获取单个设备
     */
    @GET("espapi/cloud/json/devices/{deviceId}")
    Observable<SmWrapperDeviceEntity> getDevice(@Path("deviceId") String deviceId, @Query("checkConnected") boolean checkConnected);

    /**
     * 重命名设备
     */
    @PUT("espapi/cloud/json/devices/{deviceId}")
    Observable<SmBaseEntity> renameDevice(@Path("deviceId") String deviceId, @Body RequestBody jsonObjectRequestBody);

}
