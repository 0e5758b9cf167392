/*
 * Facade that exposes smart-home operations through one shared instance, turning each asynchronous
 * result into a plain listener callback. Cloud calls build a manager per call, tag the observer
 * with the endpoint path, and subscribe with an SmBaseObserver whose overrides feed the listener.
 * Gateway checks and address lookup share one lazily created AndlinkManager3. Type, brand, delete
 * and API-key calls delegate to other data sources and managers. Where a failure is handled, it
 * reaches the listener as null, false or the connect-failed code rather than as an exception.
 */
package com.evrerel.universalapp.sdk;

import android.content.Context;

import com.evrerel.universalapp.base.http.retrofit.ObserverTag;
import com.evrerel.universalapp.sdk.model.ControlDeviceResultListener;
import com.evrerel.universalapp.sdk.model.DeviceHistoryInfo;
import com.evrerel.universalapp.sdk.model.GetBrandAndPopularListener;
import com.evrerel.universalapp.sdk.model.GetDeviceHistoryListener;
import com.evrerel.universalapp.sdk.model.GetResultListener;
import com.evrerel.universalapp.sdk.model.IResultListener;
import com.evrerel.universalapp.sdk.model.OnRequestDataListener;
import com.evrerel.universalapp.sdk.model.OnRequestDataListener2;
import com.evrerel.universalapp.sdk.model.SmartHomeDevice;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceBrand;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceType;
import com.evrerel.universalapp.smarthome.guide.adddevice.domain.SmartHomeDeviceTypeManager2;
import com.evrerel.universalapp.smarthome.guide.adddevice.model.SmartHomeDeviceTypeDataSource;
import com.evrerel.universalapp.smarthome.http.manager.GetApiKeyListener;
import com.evrerel.universalapp.smarthome.http.manager.SmBaseObserver;
import com.evrerel.universalapp.smarthome.http.manager.SmDeviceDataManager;
import com.evrerel.universalapp.smarthome.http.manager.SmDeviceManager;
import com.evrerel.universalapp.smarthome.http.manager.SmartHomeDeviceManager;
import com.evrerel.universalapp.smarthome.http.model.SmBaseEntity;
import com.evrerel.universalapp.util.MyLogger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class SmartGuide {
    private static SmartGuide instance;
    private static MyLogger LOGGER = MyLogger.getLogger(SmartGuide.class.getSimpleName());

    /**
     * Sent to GetResultListener in string form, as "0" or "1".
     */
    private static final int CONNECT_FAILED = 0;//网关连接失败
    private static final int CONNECT_SUCCESS = 1;//网关连接成功
    /**
     * Created on the first gateway call with that call's Context and reused afterwards, so Context
     * arguments on later calls are ignored.
     */
    private AndlinkManager3 manager3;

    //创建单例
    public static synchronized SmartGuide getInstance() {
        // The method is synchronized so concurrent first calls cannot create two instances.
        if (instance == null) {
            instance = new SmartGuide();
        }
        return instance;
    }


    // 设备列表获取
    public void getRemoteSmartHomeDeviceList(final SmartHomePublicListener listener) {
        // A new manager is created on every call, so nothing is kept between list requests.
        SmDeviceManager mSmDeviceManager = new SmDeviceManager();
        ObserverTag observerTag = new ObserverTag.Builder().setUrl("/espapi/cloud/json/devices").builder();
        // The request runs on the io scheduler and the listener is called on the main thread. A
        // failure still runs super.onFailed and then passes null.
        mSmDeviceManager.getDeviceList(true).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmBaseObserver<List<SmartHomeDevice>>(observerTag) {
                    @Override
                    protected void onSuccess(List<SmartHomeDevice> smartHomeDevices, String resultMessage) {
                        listener.onGetDeviceList(smartHomeDevices);
                    }
                    @Override
                    protected void onFailed(int code, String message) {
                        super.onFailed(code, message);
                        listener.onGetDeviceList(null);
                    }
                });
    }


    /**
     * 获取设备类型列表
     */
    public void getAllDeviceTypes(final OnRequestDataListener<List<SmartHomeDeviceType>> listener) {
        // Success forwards the list unchanged, and failure forwards the error code only when a
        // listener was given.
        SmartHomeDeviceTypeDataSource.getInstance().requestDeviceTypes(new OnRequestDataListener<List<SmartHomeDeviceType>>() {
            @Override
            public void onSuccess(List<SmartHomeDeviceType> allDeviceTypes) {
                MyLogger.getLogger(SmartHomeDeviceTypeManager2.class.getSimpleName()).d("180511 debug: device types using platform data");
                listener.onSuccess(allDeviceTypes);
            }

            @Override
            public void onFailed(String errorCode) {
                if (listener != null) {
                    listener.onFailed(errorCode);
                }
            }
        });
    }


    //获取品牌列表和热点设备列表
    public void getBrandsAndPopularDevices(final GetBrandAndPopularListener listener) {
        // Both lists arrive together, and on failure the listener gets two nulls.
        SmartHomeDeviceTypeDataSource.getInstance().requestDeviceBrandsAndPopularDeviceTypes(new OnRequestDataListener2<List<Integer>, List<SmartHomeDeviceBrand>>() {
            @Override
            public void onSuccess(List<Integer> allPopularDeviceTypeIds, List<SmartHomeDeviceBrand> allDeviceBrands) {
                MyLogger.getLogger(SmartHomeDeviceTypeManager2.class.getSimpleName()).d("180511 debug: device brands and popular device type ids using platform data");
                if (listener != null) {
                    listener.getBrandAndPopularDevice(allPopularDeviceTypeIds, allDeviceBrands);
                }
            }

            @Override
            public void onFailed(String errorCode) {
                if (listener != null) {
                    listener.getBrandAndPopularDevice(null, null);
                }
            }
        });
    }

    /*
   * 检查网关可用性
   * */
    public void checkGatewayAvalible(Context context, List<String> targetGatewayIds, final GetResultListener listener) {
        if (manager3 == null) {
            manager3 = new AndlinkManager3(context);
        }
        // Maps the three-way result to string codes: success gives "1" and failure gives "0",
        // while progress reports are dropped.
        manager3.checkIfGatewayReady(targetGatewayIds, new IResultListener() {
            @Override
            public void onSuccess(String s, Map<String, String> map) {
                listener.getResult(CONNECT_SUCCESS+"");
            }

            @Override
            public void onFailed(String s, Map<String, String> map) {
                listener.getResult(CONNECT_FAILED+"");
            }

            @Override
            public void onProgress(String s, Map<String, String> map) {

            }
        });
    }

    /*
     * 获取远程网关地址
     * */
    public void obtainVirtualGatewayAddress(Context context, final GetResultListener listener) {
        if (manager3 == null) {
            manager3 = new AndlinkManager3(context);
        }
        // The listener gets the address string on success and null on failure; the int code is not
        // passed on.
        manager3.getRemoteGatewayAddressFromInternet(new SmGeneralListener() {
            @Override
            public void onSuccess(int i, String s) {
                listener.getResult(s);
            }

            @Override
            public void onFailure(int i, String s) {
                listener.getResult(null);
            }
        });
    }

    /*
     * 控制设备
     * */
    public void controlDevice(String deviceUuid, RequestBody body, final ControlDeviceResultListener listener) {
        // The tag path is built from the device uuid. Success maps to true and any failure to
        // false, and both are delivered on the main thread.
        ObserverTag observerTag = new ObserverTag.Builder().setUrl("espapi/cloud/json/devices/" + deviceUuid + "/parameters").builder();
        SmDeviceDataManager mSmDeviceDataManager = new SmDeviceDataManager();
        mSmDeviceDataManager.controlDevice(deviceUuid,body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmBaseObserver<SmBaseEntity>(observerTag) {
                    @Override
                    protected void onSuccess(SmBaseEntity smBaseEntity, String resultMessage) {
                        listener.getControlDeviceResult(true);
                    }

                    @Override
                    protected void onFailed(int code, String message) {
                        super.onFailed(code, message);
                        listener.getControlDeviceResult(false);
                    }
                });
    }

    public void getDeviceParameter(String deviceUuid, final SmartHomePublicListener listener) {
        ObserverTag observerTag = new ObserverTag.Builder().setUrl("espapi/cloud/json/devices/{deviceId}/parametersdeviceId="+deviceUuid).builder();
        SmDeviceDataManager smDeviceDataManager = new SmDeviceDataManager();
        // Only success is overridden, so on failure the listener is not called and only the base
        // observer's handling runs.
        smDeviceDataManager.getParameters(deviceUuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmBaseObserver<List<SmartHomeDevice>>(observerTag) {
                    @Override
                    protected void onSuccess(List<SmartHomeDevice> smartHomeDevices, String resultMessage) {
                        listener.onGetDeviceList(smartHomeDevices);
                    }
                });
    }

    /*
    * 查询设备历史数据
    * */

    public void getDeviceHistory(String deviceId, long timeStamp, boolean isNeedHeartBeat, final GetDeviceHistoryListener listener) {
        ObserverTag observerTag = new ObserverTag.Builder().setUrl("espapi/cloud/json/devices/" + deviceId + "/parametersByDate/" + timeStamp).builder();
        SmDeviceDataManager mSmDeviceDataManager = new SmDeviceDataManager();
        // No subscribeOn or observeOn is applied here, so the request and callback run on whatever
        // thread getHistory's Observable uses. Failures do not reach the listener.
        mSmDeviceDataManager.getHistory(deviceId, timeStamp, isNeedHeartBeat).subscribe(new SmBaseObserver<List<DeviceHistoryInfo>>(observerTag) {
            @Override
            protected void onSuccess(List<DeviceHistoryInfo> deviceHistoryInfos, String resultMessage) {
                listener.getDeviceHistory(deviceHistoryInfos);
            }

        });
    }


    /*
    *获取获取设备告警历史信息列表
    * */
    public void getAlertDeviceHistory(String deviceId, long timeStamp, long limit, final GetDeviceHistoryListener listener) {
        ObserverTag observerTag = new ObserverTag.Builder().setUrl("espapi/cloud/json/alerts/" + deviceId).builder();
        SmDeviceDataManager mSmDeviceDataManager = new SmDeviceDataManager();
        // Follows the same pattern as getDeviceHistory: timeStamp and limit go to getAlertHistory,
        // only deviceId appears in the tag path, and failures do not reach the listener.
        mSmDeviceDataManager.getAlertHistory(deviceId, timeStamp, limit).subscribe(new SmBaseObserver<List<DeviceHistoryInfo>>(observerTag) {
            @Override
            protected void onSuccess(List<DeviceHistoryInfo> deviceHistoryInfos, String resultMessage) {
                listener.getDeviceHistory(deviceHistoryInfos);
            }

        });
    }

    /*
    * 删除设备
    * */
    public void deleteDevice(String deviceUuid, boolean performRemove, Boolean keepInPlatform, boolean options3, Boolean keepInCloud, GetResultListener listener) {
        // Each flag is passed as text through String.valueOf. A null Boolean takes the Object
        // overload and becomes "null", so keepInCloud null is sent as "null".
        SmartHomeDeviceManager.getInstance().deleteDevice(deviceUuid, String.valueOf(performRemove), String.valueOf(keepInPlatform), String.valueOf(options3), String.valueOf(keepInCloud), listener);
    }

    /*
    * 获取远程apikey
    * */
    public void getRemoteApikey(final GetResultListener listener) {
        // The API key goes to the listener on success; on failure the error text is dropped and
        // null is passed.
        SmartHomeDeviceManager.getInstance().getTokenAndRemoteApiKey(new GetApiKeyListener() {
            @Override
            public void onSuccess(String apikey) {
                listener.getResult(apikey);
            }

            @Override
            public void onFailure(String error) {
                listener.getResult(null);
            }
        });


    }
}
