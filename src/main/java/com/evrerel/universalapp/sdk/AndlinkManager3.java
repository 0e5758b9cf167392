/*
 * Drives Andlink device onboarding: it checks that a gateway bound to the current user answers and
 * is usable, pushes Wi-Fi and cloud gateway settings to a wireless device through its own hotspot
 * or to a cable device by IP, listens for device registration messages, and runs a countdown that
 * stops the service on finish, cancel or timeout. Callers set the device, network credentials and
 * gateway mode through the setters, and the connect methods then read those fields. Cloud gateway
 * addresses are cached in shared preferences and passed between methods as one comma-joined
 * string. The volatile flags mIsFinish and mIsCancelled are written from callbacks and read by the
 * countdown thread.
 */
package com.evrerel.universalapp.sdk;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evrerel.universalapp.base.config.AppConfigManager;
import com.evrerel.universalapp.base.http.retrofit.ObserverTag;
import com.evrerel.universalapp.gateway.GateWayModel;
import com.evrerel.universalapp.gateway.GatewayManager;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.sdk.model.IResultListener;
import com.evrerel.universalapp.sdk.model.NetInfo;
import com.evrerel.universalapp.smarthome.SmartHomeConstant;
import com.evrerel.universalapp.smarthome.SmartHomeModuleInterface;
import com.evrerel.universalapp.smarthome.andlink.WifiAutoConnectManager;
import com.evrerel.universalapp.smarthome.andlink.model.CGW;
import com.evrerel.universalapp.smarthome.andlink.model.IotDevice;
import com.evrerel.universalapp.smarthome.andlink.model.ResultData;
import com.evrerel.universalapp.smarthome.andlink.model.SmartHomeDeviceTypeRequestDataRepository;
import com.evrerel.universalapp.smarthome.guide.adddevice.model.SmartHomeDeviceTypeDataSource;
import com.evrerel.universalapp.smarthome.http.api.AndlinkManagerApi;
import com.evrerel.universalapp.smarthome.http.manager.RetrofitManager;
import com.evrerel.universalapp.smarthome.http.manager.SmBaseObserver;
import com.evrerel.universalapp.smarthome.http.model.SmAndlinkGwAddressEntity;
import com.evrerel.universalapp.smarthome.http.model.SmCheckGatewayAvailabilityEntity;
import com.evrerel.universalapp.smarthome.util.ConfigUtil;
import com.evrerel.universalapp.smarthome.util.MIUIUtils;
import com.evrerel.universalapp.smarthome.util.SPreferenceUtil;
import com.evrerel.universalapp.util.MyLogger;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于andlink服务控制
 */
public class AndlinkManager3 {
    /**
     * Countdown length in ticks; each tick sleeps about one second, so 60 gives roughly a minute.
     */
    private static final int DEFAULT_TIME_LIMIT = 60;
    /**
     * Shared preferences file that caches the two cloud gateway addresses under the keys below.
     */
    private static final String SP_TAG_ANDLINK_CONFIG = "andlink.config";
    private static final String SP_VALUE_TAG_REMOTE_GATEWAY_ADDRESS = "remote.gateway.address";
    private static final String SP_VALUE_TAG_REMOTE_GATEWAY_ADDRESS_2 = "remote.gateway.address.2";
    /**
     * Key reported to the listener by the final step of checkIfGatewayReady, in place of the
     * registration key.
     */
    private static final String KEY_IS_GATEWAY_AVAILABLE = "is.gateway.available";

    private static MyLogger MY_LOGGER = MyLogger.getLogger(AndlinkManager3.class.getSimpleName());

    private Context mContext;
    /**
     * Set by terminal success or failure callbacks so the countdown loop exits early without
     * reporting a timeout.
     */
    private volatile boolean mIsFinish;
    /**
     * Set only by cancelCountdown; the countdown loop checks it at the top of each tick.
     */
    private volatile boolean mIsCancelled;

    // 是否带网关
    private boolean mIsWithGateway;

    /**
     * Remaining countdown ticks; decremented by the countdown thread and overwritten by
     * changeCurrentCountdownTimeLeft.
     */
    private int mTimeLimitLeft;
    /**
     * A value of -1 means no device type has been set: connectViaCable then fails at once, and
     * startService ignores all success messages.
     */
    private int mCurrentDeviceTypeId = -1;
    /**
     * Supplies the device hotspot SSID for the wireless path and the device source address for the
     * cable path.
     */
    private IotDevice mIotDevice;
    /**
     * Built with an empty CGW so getCgw() is non-null; holds the home Wi-Fi credentials plus the
     * cloud gateway addresses and user key that are filled in before sending.
     */
    private NetInfo mNetInfo;
    private WifiUtil mWifiUtil;
    private WifiAutoConnectManager mWifiAutoConnectManager;
    /**
     * One connection shared by ping, registration, net-info sending and the service; only the
     * cable search creates its own.
     */
    private AndlinkConnection mAndlinkConnection;
    private SPreferenceUtil.Preference mSpAndlinkConfig;

    public AndlinkManager3(Context context) {
        mContext = context;
        mAndlinkConnection = new AndlinkConnection();
        mNetInfo = new NetInfo();
        mNetInfo.setCgw(new CGW());
        mSpAndlinkConfig = SPreferenceUtil.getInstance(context, SP_TAG_ANDLINK_CONFIG);
    }

    /**
     * Returns the ids of local gateways whose owner id equals the current user's pass id; the list
     * is empty, not null, when there are none or none match.
     */
    public List<String> isSelfBindGateway() {
        List<String> gatewayIds = new ArrayList<>();
        List<GateWayModel> currentGateways = GatewayManager.getInstance().getLocalGatewayList();
        if (currentGateways != null && currentGateways.size() > 0) {
            // The pass id is on the left of equals, so a gateway with a null owner simply does not
            // match.
            String currentUserId = PersonalInfo.getInstance().getPassId();

            for (GateWayModel gateway : currentGateways) {
                if (currentUserId.equals(gateway.getUserId())) {
                    gatewayIds.add(gateway.getDid());
                }
            }

        }

        return gatewayIds;
    }

    /**
     * Runs a four-step chain on a pool thread: ping, register, match the reported gateway id
     * against the targets, then ask the server whether the gateway is available. Every failure
     * ends in listener.onFailed, and progress from the first two steps is forwarded unchanged.
     */
    public void checkIfGatewayReady(final List<String> targetGatewayIds, @NonNull final IResultListener listener) {
        ThreadUtil.runInThreadPool(new Runnable() {
            @Override
            public void run() {
                MY_LOGGER.d("开始检查网关是否可用，目标网关id：" + String.valueOf(targetGatewayIds));
                mAndlinkConnection.ping(new IResultListener() {
                    @Override
                    public void onSuccess(final String key, Map<String, String> data) {
                        // Registers with the current user's pass id and a fixed second argument;
                        // the reply is expected to carry the gateway id under "gateway.id".
                        mAndlinkConnection.registGateway(PersonalInfo.getInstance().getPassId(), "123456", new IResultListener() {
                            @Override
                            public void onSuccess(String key, Map<String, String> data) {
                                MY_LOGGER.d(key + "成功，data：" + data);
                                String currentGatewayId = null;
                                if (data != null) {
                                    currentGatewayId = data.get("gateway.id");
                                }

                                // A missing or empty id fails with the registration key and its
                                // reply data, before any comparison.
                                if (TextUtils.isEmpty(currentGatewayId)) {
                                    MY_LOGGER.d("没有获取到网关id");
                                    listener.onFailed(key, data);
                                    return;
                                }

                                // Linear scan for an exact match; for example, targets ["A","B"]
                                // and a reply id "B" give a match, while reply "C" fails with
                                // "网关id不符".
                                boolean isGatewayIdEqual = false;
                                for (String targetGatewayId : targetGatewayIds) {
                                    if (currentGatewayId.equals(targetGatewayId)) {
                                        isGatewayIdEqual = true;
                                        break;
                                    }
                                }

                                if (!isGatewayIdEqual) {
                                    MY_LOGGER.d("网关id不符");
                                    listener.onFailed(key, data);
                                    return;
                                }

                                MY_LOGGER.d("网关id相符，检查appcore和andlink是否可用");
                                // From here on, the outcome is reported under
                                // KEY_IS_GATEWAY_AVAILABLE with null data rather than under the
                                // registration key.
                                checkGatewayAvailability(currentGatewayId, new SmBaseListener<Boolean>() {
                                    @Override
                                    public void onSuccess(int code, Boolean available) {
                                        // The flag is non-null here because
                                        // checkGatewayAvailability calls onSuccess only when the
                                        // server supplied it.
                                        if (available) {
                                            listener.onSuccess(KEY_IS_GATEWAY_AVAILABLE, null);
                                        } else {
                                            listener.onFailed(KEY_IS_GATEWAY_AVAILABLE, null);
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, Boolean response) {
                                        listener.onFailed(KEY_IS_GATEWAY_AVAILABLE, null);
                                    }
                                });
                            }

                            @Override
                            public void onFailed(String key, Map<String, String> data) {
                                MY_LOGGER.d(key + "失败");
                                listener.onFailed(key, data);
                            }

                            @Override
                            public void onProgress(String key, Map<String, String> data) {
                                listener.onProgress(key, data);
                            }
                        });
                    }

                    @Override
                    public void onFailed(String key, Map<String, String> data) {
                        MY_LOGGER.d("ping失败");
                        listener.onFailed(key, data);
                    }

                    @Override
                    public void onProgress(String key, Map<String, String> data) {
                        listener.onProgress(key, data);
                    }
                });
            }
        });
    }

    /**
     * 检查网关是否可用，检查appcore和andlink
     * @param gatewayId 网关id
     * @param listener
     */
    private void checkGatewayAvailability(@NonNull String gatewayId, @NonNull final SmBaseListener<Boolean> listener) {
        // The tag carries the request path for the shared observer base class.
        ObserverTag observerTag = new ObserverTag.Builder().setUrl("integration/app/gatewayChoose").builder();
        // The request is subscribed on the IO scheduler with no observeOn, so the callbacks below
        // run on an IO thread.
        RetrofitManager.getInstance().createZiyanPlatformReq(AndlinkManagerApi.class)
                .checkGatewayAvailability(gatewayId).subscribeOn(Schedulers.io())
                .subscribe(new SmBaseObserver<SmCheckGatewayAvailabilityEntity>(observerTag) {
                    @Override
                    protected void onSuccess(SmCheckGatewayAvailabilityEntity resultEntity, String resultMessage) {
                        Integer resultCode = resultEntity.getResultCode();
                        Boolean available = resultEntity.isAvailable();
                        // Success requires result code 0 and a present flag. Code 0 with flag
                        // false gives onSuccess(0,false), which the caller treats as a failure;
                        // any other code gives onFailure(1,null).
                        if (resultCode != null && resultCode == 0 && available != null) {
                            listener.onSuccess(0, available);
                        } else {
                            listener.onFailure(1, null);
                        }
                    }

                    @Override
                    protected void onFailed(int code, String message) {
                        super.onFailed(code, message);
                        listener.onFailure(1, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 不带网关的无线设备，通过设备原先的热点连接
     */
    public void connectViaWirelessOldSchool(final IResultListener listener) {
        // Sends an ack built from two fixed strings over the shared connection. A failure sets
        // mIsFinish so a running countdown stops, while success and progress pass through
        // unchanged.
        mAndlinkConnection.sendAck("XXXXXX", "QLINK", new IResultListener() {
            @Override
            public void onSuccess(String key, Map<String, String> data) {
                listener.onSuccess(key, data);
            }

            @Override
            public void onFailed(String key, Map<String, String> data) {
                mIsFinish = true;
                listener.onFailed(key, data);
            }

            @Override
            public void onProgress(String key, Map<String, String> data) {
                listener.onProgress(key, data);
            }
        });
    }

    /**
     * 通过无线连接设置设备联网信息
     */
    public void connectViaWireless(final IResultListener listener) {
        // Without a device, net info or a home SSID, nothing touches the network and the failure
        // is reported under "qlink/wlantest?1".
        if (mNetInfo == null || mIotDevice == null || TextUtils.isEmpty(mNetInfo.getSsid())) {
            outputLog("获取网关当前热点配网信息失败");
            failedCallback(listener, "qlink/wlantest?1", null);
        } else {
            // 如果带网关，直接通过AP方式连接；不带网关，获取云网关配置信息
            if (mIsWithGateway) {
                sendNetInfoToWirelessDevice(listener);
            } else {
                // Without a gateway, the device also needs the cloud gateway addresses, taken from
                // the cache or the server, and the local api key before anything is sent.
                getRemoteGatewayAddress(mCurrentDeviceTypeId, new SmGeneralListener() {
                    @Override
                    public void onSuccess(int code, final String result) {
                        String apiKey = SmartHomeModuleInterface.getInstance().getLocalApiKey();
                        if (TextUtils.isEmpty(apiKey)) {
                            outputLog("云网关地址或apikey为空");
                            failedCallback(listener, "qlink/wlantest?1", null);
                        } else {
                            // The result is "first,second" as built by getRemoteGatewayAddress;
                            // for example, "a:1,b:2" sets gwAddress to "a:1" and gwAddress2 to
                            // "b:2".
                            String[] gwAddressList = result.split(",");
                            String remoteGatewayAddress = gwAddressList[0];
                            String remoteGatewayAddress2 = gwAddressList[1];
                            mNetInfo.getCgw().setGwAddress(remoteGatewayAddress);
                            mNetInfo.getCgw().setGwAddress2(remoteGatewayAddress2);
                            mNetInfo.getCgw().setUserKey(apiKey);
                            sendNetInfoToWirelessDevice(listener);
                        }
                    }

                    @Override
                    public void onFailure(int code, String response) {
                        outputLog("获取云网关地址失败");
                        failedCallback(listener, "qlink/wlantest?1", null);
                    }
                });
            }
        }
    }

    /**
     * Blocks the calling thread with sleeps for up to about 30 seconds or more. It joins the
     * device hotspot with an empty password, waits for a DHCP gateway address, sends the
     * configuration to that address, then rejoins the home network in every outcome.
     */
    private void sendNetInfoToWirelessDevice(IResultListener listener) {
        // 发送入网信息
        outputLog("获取网关当前热点配网信息：" +
                "[ssid]" + mNetInfo.getSsid() + " " +
                "[password]" + "******" + " " +
                "[encrypt]" + mNetInfo.getEncrypt() + " " +
                "[gwAddress]" + mNetInfo.getCgw().getGwAddress() + " " +
                "[gwAddress2]" + mNetInfo.getCgw().getGwAddress2() + " " +
                "[apikey]" + "******");
        // The targets are read before switching networks so the values sent and the network
        // rejoined afterwards are the same.
        String targetSsid = mNetInfo.getSsid();
        String targetPassword = mNetInfo.getPassword();
        String targetEncrypt = mNetInfo.getEncrypt();

        // 切换至设备wifi
        boolean isSwitchToDeviceWifiSuccess = connectNetwork(mIotDevice.getSsid(), "", 3, 5000);

        // The hotspot join above makes up to 3 attempts with a 5000 ms wait each, so reaching this
        // point can take about 15 seconds.
        if (isSwitchToDeviceWifiSuccess) {
            String currentGateway = getWifiUtil().getCurrentGateway(mContext);
            outputLog("已连接设备ap，获取当前设备地址：" + currentGateway);
            int getCurrentGatewayRetryCount = 30;
            // 获取网关重试30次
            while ("0.0.0.0".equals(currentGateway) && getCurrentGatewayRetryCount > 0) {
                SystemClock.sleep(500);
                currentGateway = getWifiUtil().getCurrentGateway(mContext);
                outputLog("重新获取设备地址：" + currentGateway);
                getCurrentGatewayRetryCount --;
            }

            // If there is still no address, the switch is reported as failed and the phone returns
            // to the home network; the result of that reconnect is ignored.
            if ("0.0.0.0".equals(currentGateway)) {
                outputLog("获取设备地址失败");
                failedCallback(listener, "progress.key.switch.wifi", null);

                connectNetwork(mNetInfo.getSsid(), mNetInfo.getPassword(), 3, 5000);
            } else {
                // 给sdk回调一个成功消息
                Map<String, String> data = new HashMap<>();
                // A progress value of "0" under the switch key tells the caller that the hotspot
                // switch succeeded.
                data.put("progress.key.switch.wifi", String.valueOf(0));
                progressCallback(listener, "progress.key.switch.wifi", data);

                // While on the device hotspot, the Wi-Fi gateway address is the device itself, so
                // it becomes the send target.
                mAndlinkConnection.setGatewayAddress(currentGateway);
                outputLog("开始发送入网配置");
                mAndlinkConnection.sendNetinfo(mIsWithGateway, targetSsid, targetPassword, targetEncrypt, mNetInfo.getChannel(),
                        mNetInfo.getCgw().getUserKey(), mNetInfo.getCgw().getGwAddress(), mNetInfo.getCgw().getGwAddress2(),
                        new IResultListener() {
                            @Override
                            public void onSuccess(String key, Map<String, String> data) {
                                outputLog("发送入网配置成功");
                                successCallback(listener, key, data);

                                // 切回网关热点
                                boolean isPushNetInfoDone = connectNetwork(targetSsid, targetPassword, 3, 5000);
                                // Success has already been reported at this point, so a failed
                                // switch back makes the listener receive onFailed after onSuccess
                                // for the same attempt.
                                if (!isPushNetInfoDone) {
                                    outputLog("无法切回网关热点");
                                    failedCallback(listener, "progress.key.switch.wifi", data);
                                }
                            }

                            @Override
                            public void onFailed(String key, Map<String, String> data) {
                                outputLog("发送入网配置失败");
                                failedCallback(listener, key, data);

                                // The phone returns to the home network after a failed send; the
                                // result of that reconnect is ignored.
                                connectNetwork(mNetInfo.getSsid(), mNetInfo.getPassword(), 3, 5000);
                            }

                            @Override
                            public void onProgress(String key, Map<String, String> data) {
                                // Writes only the "log" entry of the progress data to the log, if
                                // one is present.
                                outputLog(data);
                                progressCallback(listener, key, data);
                            }
                        });
            }
        } else {
            // The device hotspot was never joined after all attempts; report the failure and
            // return to the home network.
            failedCallback(listener, "progress.key.switch.wifi", null);

            connectNetwork(mNetInfo.getSsid(), mNetInfo.getPassword(), 3, 5000);
        }
    }

    /**
     * Requires a device with a source address, a device type, and a local api key. It then sends
     * only the user key and cloud addresses straight to the device IP: no Wi-Fi fields, channel 0,
     * and the gateway flag false.
     */
    public void connectViaCable(final IResultListener listener) {
        if (mIotDevice == null) {
            failedCallback(listener, "qlink/searchack", null);
        } else {
            final String deviceIp = mIotDevice.getDeviceSourceAddress();
            final String userKey = SmartHomeModuleInterface.getInstance().getLocalApiKey();
            if (TextUtils.isEmpty(deviceIp) || mCurrentDeviceTypeId == -1 || TextUtils.isEmpty(userKey)) {
                failedCallback(listener, "qlink/searchack", null);
            } else {
                getRemoteGatewayAddress(mCurrentDeviceTypeId, new SmGeneralListener() {
                    @Override
                    public void onSuccess(int code, String result) {
                        // The cache-or-network result is split the same way as on the wireless
                        // path: the first part is the primary address and the second is the
                        // secondary.
                        String[] gwAddressList = result.split(",");
                        String remoteGatewayAddress = gwAddressList[0];
                        String remoteGatewayAddress2 = gwAddressList[1];
                        // Port 5683 is appended here, whereas the wireless path uses the bare
                        // gateway address.
                        mAndlinkConnection.setGatewayAddress(deviceIp + ":5683");
                        mAndlinkConnection.sendNetinfo(false, null, null, null, 0, userKey,
                                remoteGatewayAddress, remoteGatewayAddress2, new IResultListener() {
                                    @Override
                                    public void onSuccess(String key, Map<String, String> data) {
                                        successCallback(listener, key, data);
                                    }

                                    @Override
                                    public void onFailed(String key, Map<String, String> data) {
                                        failedCallback(listener, key, data);
                                    }

                                    @Override
                                    public void onProgress(String key, Map<String, String> data) {
                                        progressCallback(listener, key, data);
                                    }
                                });
                    }

                    @Override
                    public void onFailure(int code, String response) {
                        failedCallback(listener, "qlink/searchack", null);
                    }
                });

            }
        }
    }

    /**
     * 若有之前缓存的配置信息，则直接返回该配置信息；若无，从网络获取该配置信息
     */
    private void getRemoteGatewayAddress(int deviceTypeId, SmGeneralListener listener) {
        // Both cached addresses must be present; if either is empty, the whole pair is fetched
        // again from the server.
        String remoteGatewayAddress =  mSpAndlinkConfig.getString(SP_VALUE_TAG_REMOTE_GATEWAY_ADDRESS, "");
        String remoteGatewayAddress2 =  mSpAndlinkConfig.getString(SP_VALUE_TAG_REMOTE_GATEWAY_ADDRESS_2, "");
        if (TextUtils.isEmpty(remoteGatewayAddress) || TextUtils.isEmpty(remoteGatewayAddress2)) {
            getRemoteGatewayAddressFromInternet(listener);
        } else {
            // For device type 10074 only, the first address is replaced by a configured URL
            // prefix. The second address stays as cached, and this override applies only on the
            // cached path, not to a fresh server result.
            if (10074 == deviceTypeId) {
                remoteGatewayAddress = ConfigUtil.getUrlPrefix(AppConfigManager.Module.HARDWARE,
                        SmartHomeConstant.SM_KEY_NJWL_MINI_GATEWAY_ROMOTE_CLOUD_ADDRESS);
            }

            // The pair is joined with a comma, which the callers split back into its two parts.
            String result = remoteGatewayAddress + "," + remoteGatewayAddress2;
            listener.onSuccess(0, result);
        }
    }

    /**
     * Fetches both addresses and commits them to preferences on success, so later calls are served
     * from the cache. A null listener is allowed, and every failure maps to onFailure(1,"").
     */
    public void getRemoteGatewayAddressFromInternet(final SmGeneralListener listener) {
        ObserverTag observerTag = new ObserverTag.Builder().setUrl("espapi/m2m/rest/devices/cgw").builder();
        RetrofitManager.getInstance().createReq(AndlinkManagerApi.class)
                .getAndlinkGwAddress()
                .subscribeOn(Schedulers.io())
                .subscribe(new SmBaseObserver<SmAndlinkGwAddressEntity>(observerTag) {
                    @Override
                    protected void onSuccess(SmAndlinkGwAddressEntity resultEntity, String resultMessage) {
                        Integer resultCode = resultEntity.getResultCode();
                        final String gwAddress = resultEntity.getGwAddress();
                        final String gwAddress2 = resultEntity.getGwAddress2();
                        // Both addresses must be non-empty before anything is cached, so the
                        // stored pair is always complete.
                        if (resultCode != null && resultCode == 0 && !TextUtils.isEmpty(gwAddress) && !TextUtils.isEmpty(gwAddress2)) {
                            mSpAndlinkConfig.commitString(SP_VALUE_TAG_REMOTE_GATEWAY_ADDRESS, gwAddress);
                            mSpAndlinkConfig.commitString(SP_VALUE_TAG_REMOTE_GATEWAY_ADDRESS_2, gwAddress2);
                            if (listener != null) {
                                String result = gwAddress + "," + gwAddress2;
                                listener.onSuccess(0, result);
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailure(1, "");
                            }
                        }
                    }

                    @Override
                    protected void onFailed(int code, String message) {
                        super.onFailed(code, message);
                        if (listener != null) {
                            listener.onFailure(1, "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onFailure(1, "");
                        }
                    }
                });
    }

    /**
     * 搜索有线设备
     */
    public void searchDeviceViaCable(final IResultListener listener) {
        // Uses a default timeout of 5000, passed through to the search unchanged.
        searchDeviceViaCable(5000, listener);
    }

    public void searchDeviceViaCable(long timeout, final IResultListener listener) {
        // Uses a new connection of its own rather than mAndlinkConnection. Only success is
        // forwarded, so the listener hears nothing when no device answers.
        new AndlinkConnection().searchDevice(timeout, new IResultListener() {
            @Override
            public void onSuccess(String key, Map<String, String> data) {
                successCallback(listener, key, data);
            }

            @Override
            public void onFailed(String key, Map<String, String> data) {
                // do nothing
            }

            @Override
            public void onProgress(String key, Map<String, String> data) {
                // do nothing
            }
        });
    }


    /**
     * andlink绑定逻辑中，只说明是否该单品是否与网关连接
     */
    public void startService(final IResultListener listener) {
        // Filters service messages down to the current device type. "qlink/regist", and old-device
        // "qlink/success", finish the flow; a failure of any kind finishes it too.
        mAndlinkConnection.startService(mContext, new IResultListener() {
            @Override
            public void onSuccess(String key, Map<String, String> data) {
                // 根据device_type判断当前onMessage是否是当前单品
                if (mCurrentDeviceTypeId != -1) {
                    // Keys other than the two cases are ignored, and while the device type is -1
                    // every success is dropped.
                    switch (key) {
                        case "qlink/success":
                            // An old device finishes the flow at once and is then bound to the
                            // account through the device-type data source.
                            if ("1".equals(data.get("is.old.device"))) {
                                mIsFinish = true;

                                successCallback(listener, key, data);

                                String deviceId = data.get("device.id");

                                // 调用添加子设备的接口
                                List<SmartHomeDeviceTypeRequestDataRepository.Property> properties = new ArrayList<>();
                                // The id is prefixed with "CMCC" unless it already starts with it;
                                // for example, "123" becomes "CMCC123".
                                if (!deviceId.startsWith("CMCC")) {
                                    deviceId = "CMCC" + deviceId;
                                }
                                // Only device type 20601 sends the user's phone number as a
                                // property; every other type sends an empty list.
                                if (20601 == mCurrentDeviceTypeId) {
                                    properties.add(new SmartHomeDeviceTypeRequestDataRepository.Property("phone", PersonalInfo.getInstance().getPhoneNo()));
                                }
                                SmartHomeDeviceTypeDataSource.getInstance().requestBindDevice(deviceId, String.valueOf(mCurrentDeviceTypeId), properties);

                            } else {
                                // A new-device success is forwarded only when its type matches,
                                // and it does not set mIsFinish, so the countdown keeps running.
                                String deviceTypeId = data.get("device.type");
                                if (!TextUtils.isEmpty(deviceTypeId) && String.valueOf(mCurrentDeviceTypeId).equals(deviceTypeId)) {
                                    successCallback(listener, key, data);
                                }
                            }

                            break;
                        case "qlink/regist":
                            if (String.valueOf(mCurrentDeviceTypeId).equals(data.get("device.type"))) {
                                mIsFinish = true;
                                successCallback(listener, key, data);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailed(String key, Map<String, String> data) {
                // Any service failure ends the countdown early, and no timeout is reported
                // afterwards.
                mIsFinish = true;
                failedCallback(listener, key, data);
            }

            @Override
            public void onProgress(String key, Map<String, String> data) {
                // Forwards search progress only for device announcements that carry a type and a
                // source address; the type is not compared here, so the caller sees every such
                // device.
                if ("qlink/searchgw".equals(key)) {
                    String searchKey = data.get("search.key");
                    String andlinkVersion = data.get("andlink.version");
                    String deviceTypeId = data.get("device.type");
                    String sourceAddress = data.get("source.address");
                    if ("ANDLINK-DEVICE".equals(searchKey) && !TextUtils.isEmpty(deviceTypeId) && !TextUtils.isEmpty(sourceAddress)) {
                        progressCallback(listener, key, data);
                    }
                }
            }
        });
    }

    public void stopAndlinkService(IResultListener listener) {
        mAndlinkConnection.stopService(mContext, listener);
    }

    /**
     * Each attempt disconnects the current Wi-Fi (except on MIUI), requests the connection, waits
     * checkDelay ms, and then compares SSIDs. The do-while always makes at least one attempt, and
     * retryCount 3 with 5000 ms can take about 15 seconds.
     */
    private boolean connectNetwork(String ssid, String password, int retryCount, int checkDelay) {
        boolean isConnected = false;
        int attempt = 1;
        do {
            boolean isMIUI = MIUIUtils.isMIUI();
            if (!isMIUI) {
                WifiUtil.disconnectWifi(mContext, getWifiUtil().getCurrentWifiSsid(mContext));
            }

            connectNetwork(ssid, password);
            SystemClock.sleep(checkDelay);

            // The requested ssid must be non-null because it is the receiver of equals.
            if (ssid.equals(getWifiUtil().getCurrentWifiSsid(mContext))) {
                isConnected = true;
                break;
            } else {
                attempt ++;
            }
        } while (attempt <= retryCount);

        return isConnected;
    }

    private void connectNetwork(String ssid, String password) {
        // The cipher type is looked up from the system by SSID rather than passed in by the
        // caller.
        getWifiAutoConnectManager().connect(ssid, password, WifiAutoConnectManager.getCipherType(mContext, ssid));
    }

    /**
     * Created lazily on first use and then reused.
     */
    private WifiUtil getWifiUtil() {
        if (mWifiUtil == null) {
            mWifiUtil = WifiUtil.getInstance();
        }

        return mWifiUtil;
    }

    private WifiAutoConnectManager getWifiAutoConnectManager() {
        if (mWifiAutoConnectManager == null) {
            // Uses the application context to get the Wi-Fi system service.
            mWifiAutoConnectManager = new WifiAutoConnectManager((WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        }

        return mWifiAutoConnectManager;
    }

    public void startCountdown(@NonNull final IResultListener listener) {
        startCountdown(DEFAULT_TIME_LIMIT, listener);
    }

    /**
     * Resets the flags and counts down on a pool thread. Each tick reports "time.left" and then
     * sleeps. For example, with timeLimit 2 the listener sees 2, 1, 0, then the service is stopped
     * and a "timeout" failure is reported, giving timeLimit+1 progress updates.
     */
    public void startCountdown(int timeLimit, @NonNull final IResultListener listener) {
        outputLog("开始倒计时");

        mTimeLimitLeft = timeLimit;
        mIsFinish = false;
        mIsCancelled = false;

        ThreadUtil.runInThreadPool(new Runnable() {
            @Override
            public void run() {
                while (!mIsCancelled) {
                    outputLog("倒计时剩余：" + mTimeLimitLeft);
                    progressCallback(listener, "time.left.update",
                            new ResultData("time.left", String.valueOf(mTimeLimitLeft)).build());

                    if (mTimeLimitLeft <= 0) {
                        break;
                    } else {
                        SystemClock.sleep(1000);
                        // Finish is checked after the sleep and before the decrement, so the
                        // remaining count stays above zero and no timeout is reported.
                        if (mIsFinish) {
                            break;
                        }

                        mTimeLimitLeft --;
                    }
                }

                // 停止andlink服务
                stopAndlinkService(listener);

                // The service is stopped on every exit, whether by finish, cancel or timeout;
                // "timeout" is reported only when the loop was not cancelled and the count reached
                // exactly 0.
                if (mIsCancelled) {
                    outputLog("倒计时已取消");
                } else {
                    if (mTimeLimitLeft == 0) {
                        failedCallback(listener, "timeout", null);
                    }
                }
            }
        });
    }

    /**
     * Ignored while the count is 0, which is both before any countdown has started and after one
     * has expired, so an expired countdown is not extended.
     */
    public void changeCurrentCountdownTimeLeft(int newTimeLimit) {
        if (mTimeLimitLeft != 0) {
            mTimeLimitLeft = newTimeLimit;
        }
    }

    /**
     * Takes effect at the next loop check, which may come up to about one second later; no timeout
     * failure is reported afterwards.
     */
    public void cancelCountdown() {
        outputLog("取消倒计时");
        mIsCancelled = true;
    }

    /**
     * The three callback helpers skip null listeners, so the internal paths may pass null.
     */
    private void successCallback(IResultListener listener, String key, Map<String, String> data) {
        if (listener != null) {
            listener.onSuccess(key, data);
        }
    }

    private void failedCallback(IResultListener listener, String key, Map<String, String> data) {
        if (listener != null) {
            listener.onFailed(key, data);
        }
    }

    private void progressCallback(IResultListener listener, String key, Map<String, String> data) {
        if (listener != null) {
            listener.onProgress(key, data);
        }
    }

    /**
     * Takes the device type from the device by parsing its string id as an int; a non-numeric id
     * throws NumberFormatException, and iotDevice must be non-null.
     */
    public void setIotDevice(IotDevice iotDevice) {
        mIotDevice = iotDevice;
        setCurrentDeviceTypeId(Integer.parseInt(mIotDevice.getDeviceTypeId()));
    }

    public void setCurrentDeviceTypeId(int deviceTypeId) {
        this.mCurrentDeviceTypeId = deviceTypeId;
    }

    /**
     * Sets only the SSID, password and encryption; the channel sent by the wireless path is not
     * set here.
     */
    public void setNetInfo(String ssid, String password, String encypt) {
        mNetInfo.setSsid(ssid);
        mNetInfo.setPassword(password);
        mNetInfo.setEncrypt(encypt);
    }

    public boolean isWireless() {
        return mIotDevice != null && mIotDevice.isWireless();
    }

    /**
     * Selects the branch in connectViaWireless and is also sent to the device as part of the net
     * info.
     */
    public void setIsWithGateway(boolean isWithGateway) {
        this.mIsWithGateway = isWithGateway;
    }

    /**
     * Logs only the "log" entry; the map must be non-null.
     */
    private void outputLog(Map<String, String> data) {
        if (data.containsKey("log")) {
            outputLog(data.get("log"));
        }
    }

    private void outputLog(String log) {
        MY_LOGGER.d(log);
    }
}
