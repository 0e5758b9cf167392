/*
 * Declares Retrofit GET calls, returned as RxJava Observables, that check whether a device is
 * usable as a gateway and fetch the gateway configuration address.
 */
package com.evrerel.universalapp.smarthome.http.api;

import com.evrerel.universalapp.smarthome.http.model.SmAndlinkGwAddressEntity;
import com.evrerel.universalapp.smarthome.http.model.SmCheckGatewayAvailabilityEntity;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AndlinkManagerApi {
    String CHECK_GATEWAY_AVAILABILITY = "integration/app/gatewayChoose";
    /**
     * Relative paths resolved against the Retrofit base URL; the gateway address path matches the
     * one in SmDeviceTypeManagerApi.
     */
    String GET_ANDLINK_GW_ADDRESS = "espapi/m2m/rest/devices/cgw";


    /**
     * 网关是否有效
     */
    @GET(CHECK_GATEWAY_AVAILABILITY)
    Observable<SmCheckGatewayAvailabilityEntity> checkGatewayAvailability(@Query("deviceId") String deviceId);



    /**
     * 获取AndLink中网关的配网网址
     */
    @GET(GET_ANDLINK_GW_ADDRESS)
    Observable<SmAndlinkGwAddressEntity> getAndlinkGwAddress();
}
