/*
 * Declares the GET request for the gateway list; passId is substituted into the path, and each
 * call returns an Observable of the wrapped list.
 */
package com.evrerel.universalapp.gateway;

import com.evrerel.universalapp.base.http.CommonHttpResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * 获取网关列表
 */

public interface GatewayApiService {
    @GET("/device/gateway/{passId}/list")
    Observable<CommonHttpResult<List<GateWayModel>>> getGatewayList(@Path("passId") String passId);
}
