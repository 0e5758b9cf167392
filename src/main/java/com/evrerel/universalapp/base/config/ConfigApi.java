/*
 * Declares two Retrofit POST endpoints that return RxJava Observables of CommonHttpResult. Both
 * send a HashMap built by the caller as the request body.
 */
package com.evrerel.universalapp.base.config;

import com.evrerel.universalapp.base.config.model.AppConfigResultModel;
import com.evrerel.universalapp.base.config.model.SoFileModel;
import com.evrerel.universalapp.base.http.CommonHttpResult;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 配置动态化
 */
public interface ConfigApi {

    /**
     * 获取app运行配置
     */
    @POST("/appconfig/appconfig/getAppConfig/{passId}")
    Observable<CommonHttpResult<AppConfigResultModel>> getAppConfig(@Path("passId") String passId, @Body HashMap<String, Object> map);

    /**
     * Unlike getAppConfig, this endpoint has no path segment, so every parameter travels in the
     * map; the result is a list of SoFileModel.
     */
    @POST("/appconfig/appresources/queryAppSo")
    Observable<CommonHttpResult<List<SoFileModel>>> querySo(@Body HashMap<String, Object> map);

}
