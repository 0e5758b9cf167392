/*
 * Declares the Retrofit calls of the login backend: creating a session from a phone number,
 * authenticating with a uid payload, fetching a token by sid and passId, and validating a token.
 * Each call yields an RxJava Observable of the raw Response wrapping a CommonHttpResult, so
 * callers check both the HTTP status and the result code.
 */
package com.evrerel.universalapp.login;

import com.evrerel.universalapp.base.http.CommonHttpResult;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface LoginApi {

    /**
     * 登录
     *
     * @param headers
     * @param map
     * @return
     */
    @POST("auth/user/createForMsisdn")
    Observable<Response<CommonHttpResult<Object>>> createForMsisdn(@HeaderMap Map<String, Object> headers, @Body HashMap<String, Object> map);

    /**
     * Takes a prebuilt RequestBody, so the caller chooses the JSON content and the media type.
     */
    @POST("auth/user/AsiaInfo/authentication")
    Observable<Response<CommonHttpResult<Object>>> asiaAuth(@Body RequestBody requestBody);

    /**
     * 获取token
     *
     * @param sid
     * @param passId
     * @return
     */
    @GET("auth/user/getToken/{sid}/{passId}")
    Observable<Response<CommonHttpResult<String>>> getToken(@Path("sid") String sid,
                                                            @Path("passId") String passId);

    /**
     * 验证Token
     *
     * @param map
     * @return
     */
    @POST("base/user/tokenvalidate")
    Observable<Response<CommonHttpResult<Object>>> tokenValidate(@Body HashMap<String, Object> map);

}
