/*
 * Runs an Andlink quick-connect flow for a JavaScript bridge page and reports each outcome as a
 * JSON string through the page's CallBackFunction. checkAndlinkEnvironment starts a chain of
 * calls: getGateList, then checkAndlink, then a local gateway probe, then getAndLinkVersion. Each
 * step either stops with an error code or hands off to the next, and every result goes to
 * checkCallback. startAndlink starts pairing through AndlinkManager2 and routes all of its events
 * to mAndlinkServerListener. That listener reports success on registration, reports a timeout when
 * the countdown reaches zero, or binds old devices through requestBindDevice. The callbacks and
 * device state live in fields of the singleton, so a new call replaces the callback of any earlier
 * one.
 */
package com.evrerel.universalapp.smarthome.andlink;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.base.http.CommonHttpResult;
import com.evrerel.universalapp.base.http.retrofit.ObserverTag;
import com.evrerel.universalapp.gateway.GateWayModel;
import com.evrerel.universalapp.gateway.GatewayManager;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.sdk.Utility;
import com.evrerel.universalapp.sdk.WifiUtil;
import com.evrerel.universalapp.sdk.model.IResultListener;
import com.evrerel.universalapp.smarthome.SmartHomeConstant;
import com.evrerel.universalapp.smarthome.andlink.model.SmartHomeDeviceTypeRequestDataRepository.Property;
import com.evrerel.universalapp.smarthome.http.manager.RetrofitManager;
import com.evrerel.universalapp.smarthome.http.manager.SmBaseObserver;
import com.evrerel.universalapp.smarthome.http.manager.SmDeviceManager;
import com.evrerel.universalapp.smarthome.http.model.SmWrapperBindRspEntity;
import com.evrerel.universalapp.util.MyLogger;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton whose fields carry state between the environment check, the pairing session and the
 * asynchronous callbacks that report on them.
 */
public class AndlinkOperateManager {
    private static final MyLogger MY_LOGGER = MyLogger.getLogger(AndlinkOperateManager.class
            .getSimpleName());
    private static AndlinkOperateManager mInstance = null;
    private static AndlinkManager2 mAndlinkManager;
    private GatewayManager mGatewayInterface;
    private boolean isGatewaySucc = true;
    boolean isGatewayOwner = false;
    String currentGatewayId;
    private boolean isWifeListSucc = true;
    /**
     * Set only when a registration for the requested device type arrives; the countdown handler
     * reads it to decide whether a zero time-left is a timeout.
     */
    private boolean isConnect = false;
    private String deviceId;
    /**
     * Kept as text so it can be compared with the "device.type" string in registration events; it
     * is parsed to an int when needed.
     */
    private String deviceTypeId;
    /**
     * Receives every result of the environment check; overwritten on each checkAndlinkEnvironment
     * call.
     */
    private CallBackFunction checkCallback;
    /**
     * Receives every pairing and bind result; overwritten on each startAndlink call.
     */
    private CallBackFunction andlinkCallback;

    /**
     * The context given on the first getInstance call is the only one used to build
     * AndlinkManager2.
     */
    private AndlinkOperateManager(Context context) {
        mAndlinkManager = new AndlinkManager2(context);
    }

    /**
     * Synchronized so two concurrent first calls cannot create two instances; any context passed
     * after the first call is ignored.
     */
    public static synchronized AndlinkOperateManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AndlinkOperateManager(context);
        }
        return mInstance;
    }

    /**
     * Result codes sent here: "2" when no gateway manager is available and "1" when Wi-Fi is off;
     * all other outcomes arrive later from the asynchronous chain.
     */
    public void checkAndlinkEnvironment(CallBackFunction CallBackFunction) {
        mGatewayInterface = GatewayManager.getInstance();
        checkCallback = CallBackFunction;
        if (mGatewayInterface == null) {
            MY_LOGGER.d("daimin mGatewayInterface null");
            checkCallback.onCallBack(getJsonString
                    ("2",
                            "当前账户未绑定网关"));
            return;
        }
        if (WifiUtil.getInstance().isConnnectWifi()) {
            isGatewaySucc = false;
            getGateList();
        } else {
            MY_LOGGER.d("daimin 手机未打开wifi");
            checkCallback.onCallBack(getJsonString("1",
                    "手机未打开wifi"));
        }

    }

    /**
     * Depends on mGatewayInterface and checkCallback having been set by checkAndlinkEnvironment,
     * so it must not be called before that method.
     */
    public void getGateList() {
        String passId = PersonalInfo.getInstance().getPassId();
        ObserverTag observerTag = new ObserverTag.Builder().setUrl("/device/gateway/"
                + passId + "/list").builder();
        // The request runs on an IO thread and its result is delivered on the main thread.
        mGatewayInterface.getRemoteGatewayList(passId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmBaseObserver<CommonHttpResult<List<GateWayModel>>>(observerTag) {
                    @Override
                    protected void onFailed(int code, String message) {
                        super.onFailed(code, message);
                        MY_LOGGER.d("daimin getgatewaylist failed ");
                        // A failed gateway-list request is reported with the same code "2" as an
                        // account that has no gateway.
                        Utility.runInUIThread(new Runnable() {
                            @Override
                            public void run() {
                                checkCallback.onCallBack(getJsonString
                                        ("2",
                                                "当前账户未绑定网关"));
                            }
                        });

                    }


                    @Override
                    protected void onSuccess(CommonHttpResult<List<GateWayModel>> listCommonHttpResult, String resultMessage) {
                        // getData may be null; checkAndlink treats null and empty lists alike.
                        List<GateWayModel> result = listCommonHttpResult.getData();
                        checkAndlink(result);

                    }
                });

    }

    /**
     * Reports "2" when the list is null or empty, or when no entry belongs to the current pass ID.
     * Otherwise it probes the local gateway and decides between the version check and code "5"
     * (shared gateway).
     */
    private void checkAndlink(List<GateWayModel> result) {
        MY_LOGGER.d("daimin addsmartgateway onEvent: ");
        // Reset on each run so ownership left over from an earlier check cannot let a later one
        // through.
        isGatewayOwner = false;
        if (result != null && result.size() > 0) {
            boolean hasgateway = false;
            String currentUserId = PersonalInfo.getInstance().getPassId();
            for (GateWayModel gateway : result) {
                if (currentUserId.equals(gateway.getUserId())) {
                    hasgateway = true;
                    break;
                }
            }
            if (!hasgateway) {
                MY_LOGGER.d("daimin no gateway");
                Utility.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        checkCallback.onCallBack(getJsonString
                                ("2",
                                        "当前账户未绑定网关"));
                    }
                });
                return;
            }
            MY_LOGGER.d("daimin hasgateway");
            // Only a "basic/regist" success continues the flow; any other success key sends
            // nothing to checkCallback.
            mAndlinkManager.checkGateway(new IResultListener() {
                @Override
                public void onSuccess(String key, final Map<String, String> data) {
                    MY_LOGGER.d("daimin checkGateway success ");
                    if ("basic/regist".equals(key)) {
                        Utility.runInUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // Ownership is judged from the cached local gateway list, not the
                                // remote list just fetched. The first entry whose ID matches the
                                // probed gateway decides. Example: cached [A owned by u1, B owned
                                // by u2] and probed ID B: pass ID u2 goes on to the version check,
                                // while pass ID u1 gets code "5".
                                final String destGatewayId = data.get("gateway.id");
                                currentGatewayId = destGatewayId;
                                isGatewayOwner = false;
                                MY_LOGGER.d("daimin 网关列表中获取的ID为" + currentGatewayId + "");
                                List<GateWayModel> list = mGatewayInterface
                                        .getLocalGatewayList();
                                String currentUserId = PersonalInfo.getInstance().getPassId();
                                if (list != null) {
                                    for (GateWayModel gate : list) {
                                        MY_LOGGER.d("daimin gatewaylist中的id=" + gate.getDid()
                                                + "");
                                        if (destGatewayId.equals(gate.getDid())) {
                                            MY_LOGGER.d("daimin currentUserId="
                                                    + currentUserId + "gatelist中的userid为" + gate.getUserId());
                                            if (!currentUserId.equals(gate.getUserId())) {
                                                break;
                                            } else {
                                                isGatewayOwner = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (isGatewayOwner) {
                                    getAndLinkVersion();
                                } else {
                                    MY_LOGGER.d("daimin getgatewaylist not mine");
                                    checkCallback.onCallBack(getJsonString
                                            ("5",
                                                    "当前网关是分享的网关"));
                                }

                            }
                        });
                    }

                }

                @Override
                public void onFailed(String key, Map<String, String> data) {
                    MY_LOGGER.d("daimin checkGateway failed ");
                    // Unlike the other results, this failure is reported on the listener's calling
                    // thread rather than posted to the UI thread.
                    checkCallback.onCallBack(getJsonString
                            ("10",
                                    "获取网络信息异常"));
                }

                @Override
                public void onProgress(String key, Map<String, String> data) {

                }
            });

            return;

        } else {
            MY_LOGGER.d("daimin getgatewaylist failed ");
            checkCallback.onCallBack(getJsonString
                    ("2",
                            "当前账户未绑定网关"));
            return;
        }

    }

    /**
     * An empty deviceTypeId is rejected with the parameter-failed code and an empty deviceId.
     * Otherwise the text must be numeric, because Integer.valueOf is applied to it.
     */
    public void startAndlink(String deviceTypeId, int limitTime, CallBackFunction
            andlinkCallback) {
        this.andlinkCallback = andlinkCallback;

        if (TextUtils.isEmpty(deviceTypeId)) {
            this.andlinkCallback.onCallBack(getJsonString
                    (SmartHomeConstant.SM_ANDLINK_H5_PARAM_FAILED_CODE,
                            SmartHomeConstant.SM_ANDLINK_H5_PARAM_FAILED_DESC, ""));
            return;
        }
        this.deviceTypeId = deviceTypeId;
        // The same listener is registered for results, progress and the countdown, so it tells
        // events apart only by their key.
        mAndlinkManager.startAndlink(Integer
                        .valueOf(deviceTypeId),
                mAndlinkServerListener,
                mAndlinkServerListener);
        mAndlinkManager.setLimitTime(limitTime);
        mAndlinkManager.startCountdown(mAndlinkServerListener);
        // Clearing the flag ensures that a success in an earlier session cannot suppress this
        // session's timeout report.
        isConnect = false;
    }

    /**
     * Handles "qlink/success", "qlink/regist" and "time.left.update"; any other key is ignored,
     * and every onFailed becomes code "-1".
     */
    private IResultListener mAndlinkServerListener = new IResultListener() {

        @Override
        public void onSuccess(String key, final Map<String, String> data) {
            switch (key) {
                case "qlink/success": {
                    boolean isOldDevice = false;
                    // Only the exact string "1" marks an old device; a missing key counts as not
                    // old.
                    if ("1".equals(data.get("is.old.device"))) {
                        isOldDevice = true;
                    }
                    // Only older Andlink versions or devices need an explicit bind request
                    if (mAndlinkManager.isOldAndlinkVersion() || isOldDevice) {
                        String deviceId = data.get("device.id");
                        if (!TextUtils.isEmpty(deviceId)) {
                            List<Property> pro = new ArrayList<Property>();
                            // The fixed prefix is added only when it is missing. For example,
                            // "123" becomes the prefix followed by "123", and an ID that already
                            // has the prefix is left unchanged.
                            if (!deviceId.startsWith("CMCC")) {
                                deviceId = "CMCC" + deviceId;
                            }
                            // Only device type 20601 sends the user's phone number as a bind
                            // property.
                            if (20601 == Integer.parseInt(deviceTypeId)) {
                                pro.add(new Property("phone", PersonalInfo.getInstance().getPhoneNo()));
                            }
                            // The bind request reports its own success or failure through
                            // andlinkCallback.
                            requestBindDevice(deviceId, deviceTypeId, pro);
                        }
                    }
                    break;
                }
                // The string comparison must match exactly, so registration events for any other
                // device type are ignored and the countdown can still time out.
                case "qlink/regist": {
                    String mDeviceTypeId = data.get("device.type");
                    if (deviceTypeId.equals(mDeviceTypeId)) {
                        // Stored in the field that the posted runnable reads when it builds the
                        // success JSON.
                        deviceId = data.get("device.id");
                        isConnect = true;
                        Utility.runInUIThread(new Runnable() {
                            @Override
                            public void run() {
                                MY_LOGGER.d("daimin success deviceId=" + deviceId);
                                andlinkCallback.onCallBack(getJsonString
                                        ("0", "快联成功", deviceId));

                            }
                        });

                    }
                    break;
                }
            }
        }

        @Override
        public void onFailed(String key, Map<String, String> data) {
            Utility.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    MY_LOGGER.d("daimin failed");
                    andlinkCallback.onCallBack(getJsonString
                            ("-1",
                                    "系统错误", ""));

                }
            });
        }

        @Override
        public void onProgress(String key, Map<String, String> data) {
            // Intermediate ticks are ignored; only the exact value "0" while not yet connected
            // produces the timeout code "1".
            if ("time.left.update".equals(key)) {
                String timeLeft = data.get("time.left");
                if ("0".equals(timeLeft) && !isConnect) {
                    Utility.runInUIThread(new Runnable() {
                        @Override
                        public void run() {
                            MY_LOGGER.d("daimin failed");
                            andlinkCallback.onCallBack(getJsonString
                                    ("1",
                                            "连接超时", ""));

                        }
                    });
                }
            }
        }
    };

    /**
     * Sends "0" (ready to quick-connect) when the version check succeeds and "8" (upgrade needed)
     * on failure; progress events are ignored.
     */
    private void getAndLinkVersion() {
        mAndlinkManager.getAndLinkVersion(new IResultListener() {
            @Override
            public void onSuccess(String key, Map<String, String> data) {
                MY_LOGGER.d("daimin getAndLinkVersion noneed update");
                Utility.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        checkCallback.onCallBack(getJsonString
                                ("0",
                                        "可以快连"));

                    }
                });

            }

            @Override
            public void onFailed(String key, Map<String, String> data) {
                MY_LOGGER.d("daimin getAndLinkVersion need update");
                Utility.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        checkCallback.onCallBack(getJsonString
                                ("8",
                                        "需要升级"));

                    }
                });

            }

            @Override
            public void onProgress(String key, Map<String, String> data) {

            }
        });
    }

    /**
     * Builds a JSON object with only resultCode and resultCodeMessage, as used by the environment
     * check.
     */
    private String getJsonString(String code, String msg) {
        JSONObject object = new JSONObject();
        object.put("resultCode", code);
        object.put("resultCodeMessage", msg);
        return object.toJSONString();
    }

    /**
     * Always includes deviceId, even when it is empty. Example: ("0", msg, "dev1") gives
     * {"resultCode":"0","resultCodeMessage":msg,"deviceId":"dev1"}.
     */
    private String getJsonString(String code, String msg, String deviceId) {
        JSONObject object = new JSONObject();
        object.put("resultCode", code);
        object.put("resultCodeMessage", msg);
        object.put("deviceId", deviceId);
        return object.toJSONString();
    }

    /**
     * Turns the property list into a name-to-value map, so a name that appears twice keeps its
     * last value. It then sends the bind request with "false" as the third argument.
     */
    private void requestBindDevice(final String deviceId, String deviceTypeId, List<Property> properties) {

        MY_LOGGER.d("requestBindDevice------>");
        // A null list is replaced with an empty one, so the request is still sent with an empty
        // property map.
        if (null == properties) {
            properties = new ArrayList<>();
        }
        HashMap<String, String> propertyMap = new HashMap<String, String>();
        for (Property property : properties) {
            propertyMap.put(property.getName(), property.getValue());
        }
        ObserverTag observerTag = new ObserverTag.Builder().setUrl("/espapi/cloud/json/devices").builder();
        SmDeviceManager smDeviceManager = new SmDeviceManager();
        smDeviceManager.bindDevice(deviceId, deviceTypeId, String.valueOf(false), RetrofitManager.getBindRequestBody(propertyMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmBaseObserver<SmWrapperBindRspEntity>(observerTag) {
                    @Override
                    protected void onSuccess(SmWrapperBindRspEntity smWrapperBindRspEntity, final String resultMessage) {
                        MY_LOGGER.d("requestBindDevice------>onSuccess" + resultMessage);
                        Utility.runInUIThread(new Runnable() {
                            @Override
                            public void run() {
                                MY_LOGGER.d("daimin success deviceId=" + deviceId);
                                andlinkCallback.onCallBack(getJsonString
                                        ("0", "快联成功", deviceId));
                            }
                        });


                    }

                    @Override
                    protected void onFailed(final int code, final String msg) {
                        super.onFailed(code, msg);
                        MY_LOGGER.e("requestBindDevice------>onFailed" + msg + ",code" + code);
                        Utility.runInUIThread(new Runnable() {
                            @Override
                            public void run() {
                                MY_LOGGER.d("daimin success deviceId=" + deviceId);
                                andlinkCallback.onCallBack(getJsonString
                                        ("" + code, msg, ""));
                            }
                        });


                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        MY_LOGGER.e("daimin requestBindDevice------>onError" + e.getMessage());
                        Utility.runInUIThread(new Runnable() {
                            @Override
                            public void run() {
                                MY_LOGGER.d("daimin Throwable failed");
                                andlinkCallback.onCallBack(getJsonString
                                        ("1",
                                                "连接超时", ""));

                            }
                        });

                    }
                });
    }
}
