/*
 * Exposes parameter, history, alert history, control and connection-state calls for H5 pages as
 * Observables of raw ResponseBody. Each call runs the HTTP request on the IO scheduler and
 * delivers the body on the computation scheduler, leaving parsing to the subscriber. Each instance
 * uses one service proxy, built by RetrofitManager in the constructor.
 */
package com.evrerel.universalapp.smarthome.http.manager;

import com.evrerel.universalapp.smarthome.http.api.HardwareDeviceH5Api;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Returns raw ResponseBody streams for H5 pages. No result code check and no API key retry are
 * applied here, and a failed request reaches the observer's onError.
 */
public class SmDeviceDataH5Manager {

    /**
     * Created once in the constructor and used by every call of this instance.
     */
    private HardwareDeviceH5Api mSmDeviceDataManagerApi;

    public SmDeviceDataH5Manager() {
        this.mSmDeviceDataManagerApi = RetrofitManager
                .getInstance().createReq(HardwareDeviceH5Api.class);
    }

    /**
     * 获取设备参数
     */
    public Observable<ResponseBody> getParameters(String deviceId, List<String> paramName, List<String> paramIndex) {
        // Results arrive on a computation thread, not the Android main thread, so subscribers that
        // touch views must switch threads themselves. The map returns the body unchanged. An
        // OkHttp ResponseBody is a one-shot stream, so the subscriber should read it once and
        // close it.
        return mSmDeviceDataManagerApi.getParamterByH5(deviceId, paramName, paramIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ResponseBody, ResponseBody>() {
                    @Override
                    public ResponseBody apply(ResponseBody responseBody) throws Exception {
                        return responseBody;
                    }
                });
    }

    /**
     * 获取设备历史数据
     */
    public Observable<ResponseBody> getHistory(String deviceId, Long startDate, Map<String, Object> map, List<String> params) {
        // A null or empty params list selects the API overload without a params argument;
        // otherwise the list is passed as the extra argument.
        if (params == null || params.size() == 0) {
            return mSmDeviceDataManagerApi.getHistoryByH5(deviceId, startDate, map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<ResponseBody, ResponseBody>() {
                        @Override
                        public ResponseBody apply(ResponseBody responseBody) throws Exception {
                            return responseBody;
                        }
                    });
        } else {
            return mSmDeviceDataManagerApi.getHistoryByH5(deviceId, startDate, map, params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<ResponseBody, ResponseBody>() {
                        @Override
                        public ResponseBody apply(ResponseBody responseBody) throws Exception {
                            return responseBody;
                        }
                    });
        }

    }

    /**
     * 获取报警历史记录
     */
    public Observable<ResponseBody> getAlertHistoryByH5(String deviceId, long startDate, Map<String, Object> map) {
        // Uses the same thread handoff as the other calls: the request runs on IO and the body is
        // delivered on computation.
        return mSmDeviceDataManagerApi.getAlertHistoryByH5(deviceId, startDate, map)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ResponseBody, ResponseBody>() {
                    @Override
                    public ResponseBody apply(ResponseBody responseBody) throws Exception {
                        return responseBody;
                    }
                });
    }

    /**
     * 控制设备
     */
    public Observable<ResponseBody> controlDevice1ByH5(String deviceId, String bodyString) {
        // The caller's string is wrapped as-is with content type application/json; it is not
        // checked to be valid JSON here.
        return mSmDeviceDataManagerApi.controlDevice1ByH5(deviceId, RequestBody.create(MediaType.parse("application/json"), bodyString))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ResponseBody, ResponseBody>() {
                    @Override
                    public ResponseBody apply(ResponseBody responseBody) throws Exception {
                        return responseBody;
                    }
                });
    }

    /**
     * 获取设备连接状态
     */
    public Observable<ResponseBody> getDeviceConnectById(String deviceId, boolean checkConnected) {
        // checkConnected is forwarded unchanged, and the raw body is returned as with the other
        // calls.
        return mSmDeviceDataManagerApi.getDeviceConnected(deviceId, checkConnected)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ResponseBody, ResponseBody>() {
                    @Override
                    public ResponseBody apply(ResponseBody responseBody) throws Exception {
                        return responseBody;
                    }
                });

    }
}
