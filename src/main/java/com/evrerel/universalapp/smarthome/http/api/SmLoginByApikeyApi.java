/*
 * Logs in with an API key sent in the API_KEY header, either as an Observable of a parsed entity
 * or as a plain Retrofit Call returning the raw body.
 */
package com.evrerel.universalapp.smarthome.http.api;

import com.evrerel.universalapp.smarthome.http.model.SmWrapperApiKeyEntity;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface SmLoginByApikeyApi {

    /**
     * The fixed cloudName parameter written into the annotation is sent alongside keyType.
     */
    @GET("espapi/cloud/json/loginByKey?cloudName=CMCC")
    Observable<SmWrapperApiKeyEntity> loginByApiKey(@Header("API_KEY") String apiKey, @Query("keyType") int keyType);

    @GET("espapi/cloud/json/loginByKey")
    Call<ResponseBody> getOauthKey(@Header("API_KEY") String apiKey, @Query("keyType") int keyType, @Query("clientId") int clientId);
}
