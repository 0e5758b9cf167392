/*
 * Declares one Retrofit POST that sends a caller-built body, with passId in the path, and gets the
 * list of connectable apps wrapped in CommonHttpResult. The leading slash makes Retrofit resolve
 * the path from the host root.
 */
package com.evrerel.universalapp.smarthome.http.api;

import com.evrerel.universalapp.base.http.CommonHttpResult;
import com.evrerel.universalapp.smarthome.http.model.SmPluginListEntity;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface SmExtraRequestApi {


    /**
     * 获取可接入的App信息
     */
    @POST("/base/app/getAppList/{passId}")
    Observable<CommonHttpResult<SmPluginListEntity>> getAppList(@Path("passId") String passId, @Body RequestBody jsonObjectRequestBody);

}
