/*
 * Retrofit calls for device, parameter and alert endpoints that return raw ResponseBody objects
 * inside Observables, leaving parsing to the caller. Several reuse paths that other interfaces map
 * to typed entities, such as the parameters and parametersByDate paths.
 */
package com.evrerel.universalapp.smarthome.http.api;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface HardwareDeviceH5Api {

    /**
     * 获取历史警告信息
     */
    @GET("espapi/cloud/json/alerts")

    Observable<ResponseBody> getAlertHistoryByH5(@Query("deviceId") String deviceId, @Query("startDate") long starDate, @QueryMap Map<String, Object> map);

    /**
     * 控制设备
     */
    @PUT("espapi/cloud/json/devices/{deviceId}/parameters")
    Observable<ResponseBody> controlDevice1ByH5(@Path("deviceId") String deviceId, @Body RequestBody requestBody);

    /**
     * Same path and query as SmDeviceManagerApi.getDevice, but the body is returned unparsed.
     */
    @GET("espapi/cloud/json/devices/{deviceId}")
    Observable<ResponseBody> getDeviceConnected(@Path("deviceId") String deviceId, @Query("checkConnected") boolean checkConnected);

    /**
     * 获取设备指定日期后的参数更新记录
     */
    @GET("espapi/cloud/json/devices/{deviceId}/parametersByDate/{startDate}")
    Observable<ResponseBody> getHistoryByH5(@Path("deviceId") String deviceId, @Path("startDate") Long startDate, @QueryMap Map<String, Object> map);

    /**
     * 获取设备图表展示历史数据
     */
    @GET("espapi/cloud/json/devices/{deviceId}/parametersByDate/{startDate}")
    Observable<ResponseBody> getHistoryByH5(@Path("deviceId") String deviceId, @Path("startDate") Long startDate, @QueryMap Map<String, Object> map, @Query("paramName") List<String> params);

    /**
     * 获取设备指定的多个参数值
     */
    @GET("espapi/cloud/json/devices/{deviceId}/parameters")
    Observable<ResponseBody> getParamterByH5(@Path("deviceId") String deviceId, @Query("paramName") List<String> name, @Query("paramIndex") List<String> index);
}
