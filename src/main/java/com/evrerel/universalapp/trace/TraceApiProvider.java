/*
 * Builds one shared TraceApi on first use, over a Retrofit TraceService made from the default
 * Retrofit instance. Trace text passed to it is posted unchanged as a JSON body to the report
 * endpoint.
 */
package com.evrerel.universalapp.trace;

import com.evrerel.universalapp.base.http.retrofit.RetrofitService;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Gives the trace API that sends user-behaviour records to the platform server.
 */
public class TraceApiProvider {

    private static TraceApi traceApi;

    /**
     * Creates the service on the first call and returns the same instance on every later call.
     */
    public static TraceApi getTraceApi() {
        if (traceApi == null) {
            traceApi = new TraceApi(RetrofitService.getDefaultRetrofit().create(TraceService.class));
        }
        return traceApi;
    }

    /**
     * Sends trace records, which are JSON text already.
     */
    public static class TraceApi {

        private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        private final TraceService service;

        TraceApi(TraceService service) {
            this.service = service;
        }

        /**
         * The Observable makes the request only once it is subscribed to.
         */
        public Observable<ResponseBody> sendTraceRequest(String content) {
            return service.sendTrace(RequestBody.create(JSON, content));
        }
    }

    /**
     * Package-private, so callers outside go through TraceApi; the relative path is resolved
     * against the default Retrofit's base URL.
     */
    interface TraceService {
        @POST("base/trace/report")
        Observable<ResponseBody> sendTrace(@Body RequestBody body);
    }
}
