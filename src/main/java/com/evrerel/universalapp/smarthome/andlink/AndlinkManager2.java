/*
 * Drives device network provisioning through an AndlinkConnection. Construction starts a gateway
 * search, and checkGateway can ping and register with that gateway. startAndlink starts the
 * connection's service and then either sends an ack (manual mode) or, in automatic mode, reads the
 * gateway's hotspot credentials, moves the phone onto the device's access point, pushes those
 * credentials to the device and switches back. startCountdown runs a separate loop that reports
 * the seconds left and stops the service on timeout, when a callback sets mIsFinish, or when
 * stopAndlink cancels it. It resets both flags on entry, so a finish or cancel recorded before it
 * runs is discarded.
 */
package com.evrerel.universalapp.smarthome.andlink;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.sdk.AndlinkConnection;
import com.evrerel.universalapp.sdk.Utility;
import com.evrerel.universalapp.sdk.WifiUtil;
import com.evrerel.universalapp.sdk.model.IResultListener;
import com.evrerel.universalapp.sdk.model.NetInfo;
import com.evrerel.universalapp.smarthome.andlink.model.IotDevice;
import com.evrerel.universalapp.smarthome.andlink.model.ResultData;
import com.evrerel.universalapp.util.MyLogger;

import java.util.Map;

public class AndlinkManager2 {

    private static MyLogger MY_LOGGER = MyLogger.getLogger(AndlinkManager2.class.getSimpleName());

    private Context mContext;
    /**
     * Total countdown length in seconds, since the countdown loop decrements once per one-second
     * sleep; it is copied into mTimeLimitLeft each time startCountdown runs.
     */
    private int mTimeLimit;
    private int mTimeLimitLeft;
    /**
     * Set by stopAndlink; the countdown loop checks it only at its head, so it can take up to a
     * second to exit, and it then skips the timeout report.
     */
    private volatile boolean mIsCancelled;
    private IotDevice mIotDevice;
    /**
     * Set when the service reports the expected registration, an old-device success, or any
     * failure, or when the ack fails; it ends the countdown early, leaving mTimeLimitLeft above
     * zero so no timeout is reported.
     */
    private volatile boolean mIsFinish;
    /**
     * Chooses between the automatic access-point provisioning path and the ack path in
     * startAndlink.
     */
    private boolean mIsAutomatic;
    /**
     * Set to true when registration fails or returns no gateway id; nothing in this class sets it
     * back to false.
     */
    private boolean isOldAndlinkVersion = false;
    private AndlinkConnection mAndlinkConnection;
    private WifiAutoConnectManager mWifiAutoConnectManager;
    private WifiUtil mWifiUtil;

    /**
     * Starts true and is set false when sendWlantest begins; a successful send sets it true again,
     * which stops further retries.
     */
    private boolean mIsSendWlantestFinished = true;
    /**
     * Zero means no device type has been chosen; startService compares it against the
     * "device.type" value of a "qlink/regist" result.
     */
    private int mCurrentDeviceTypeId = 0;

    /**
     * Starts a gateway search straight away with no listener, so the connection's gateway address
     * is filled in, or set to null, whenever the search reports back.
     */
    public AndlinkManager2(Context context, int timeLimit, boolean isAutomatic, @NonNull IotDevice iotDevice) {
        mContext = context;
        mTimeLimit = timeLimit;
        mAndlinkConnection = new AndlinkConnection();
        mIsAutomatic = isAutomatic;
        mIotDevice = iotDevice;
        initGatewayAddress(null);
    }

    /**
     * Uses a 60-second countdown limit.
     */
    public AndlinkManager2(Context context) {
        this(context, 60);
    }

    public AndlinkManager2(Context context, int timeLimit) {
        // Manual mode with no device; mIotDevice is read only in startAutomaticProgress, which
        // manual mode does not reach.
        this(context, timeLimit, false, null);
    }

    /**
     * Stores the "gateway.address" value on success and clears it to null on failure, so no stale
     * address survives a failed search; every callback is then passed on to the optional listener.
     */
    public void initGatewayAddress(final IResultListener listener) {
        mAndlinkConnection.searchGateway(new IResultListener() {

            @Override
            public void onSuccess(String key, Map<String, String> data) {
                mAndlinkConnection.setGatewayAddress(data.get("gateway.address"));
                if (listener != null) {
                    listener.onSuccess(key, data);
                }
            }

            @Override
            public void onFailed(String key, Map<String, String> data) {
                mAndlinkConnection.setGatewayAddress(null);
                if (listener != null) {
                    listener.onFailed(key, data);
                }
            }

            @Override
            public void onProgress(String key, Map<String, String> data) {
                if (listener != null) {
                    listener.onProgress(key, data);
                }
            }
        });
    }

    /**
     * Retries the wlantest command up to three times, each on a fresh thread given four seconds.
     * Failures are ignored and simply lead to the next attempt. Because the loop runs in the
     * thread pool, startAndlink does not wait for it. For example, if the second attempt succeeds,
     * the flag is seen after the second sleep and the loop ends after about eight seconds.
     */
    private void sendWlantest() {
        outputLog("发送wlantest指令");
        mIsSendWlantestFinished = false;
        Utility.runInThreadPool(new Runnable() {
            @Override
            public void run() {
                int mSendWlantestLeftTimes = 3;
                while (mSendWlantestLeftTimes > 0 && !mIsSendWlantestFinished) {
                    mSendWlantestLeftTimes--;
                    outputLog("mSendWlantestLeftTimes: " + mSendWlantestLeftTimes);
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mAndlinkConnection.sendWlantest(new IResultListener() {

                                @Override
                                public void onSuccess(String key,
                                                      Map<String, String> data) {
                                    mIsSendWlantestFinished = true;
                                }

                                @Override
                                public void onProgress(String key,
                                                       Map<String, String> data) {}

                                @Override
                                public void onFailed(String key,
                                                     Map<String, String> data) {}
                            });
                        }
                    });
                    thread.start();
                    // The four-second sleep is both the per-attempt time budget and the wait
                    // before the success flag is checked again.
                    SystemClock.sleep(4 * 1000);
                    if (thread.isAlive() && !thread.isInterrupted()) {
                        // Interrupts an attempt still running after its four seconds; whether
                        // sendWlantest stops on interrupt depends on AndlinkConnection.
                        thread.interrupt();
                    }
                }
            }
        });
    }

    /**
     * Pings the gateway off the caller's thread and, only if the ping succeeds, registers with it.
     * Because ping success is forwarded before registration starts, actionListener can get
     * onSuccess twice, or onSuccess followed by onFailed.
     */
    public void checkGateway(@NonNull final IResultListener actionListener) {
        Utility.runInThreadPool(new Runnable() {
            @Override
            public void run() {
                mAndlinkConnection.ping(new IResultListener() {

                    @Override
                    public void onSuccess(String key, Map<String, String> data) {
                        actionListener.onSuccess(key, data);
                        //注册网关。注册成功返回值不为空，否则说明andlink为旧版本
                        mAndlinkConnection.registGateway(PersonalInfo.getInstance().getPassId(),"123456", new IResultListener() {
                            @Override
                            public void onSuccess(String key, Map<String, String> data) {
                                String id = null;
                                if (data != null) {
                                    id = data.get("gateway.id");
                                }
                                // A registration reported as successful but carrying no
                                // "gateway.id" is treated the same as a failed one: it marks the
                                // old version and reports onFailed.
                                if (TextUtils.isEmpty(id)) {
                                    isOldAndlinkVersion = true;
                                    MY_LOGGER.d("tracer register failed");
                                    actionListener.onFailed(key, data);
                                } else {
                                    actionListener.onSuccess(key, data);
                                }
                            }

                            @Override
                            public void onFailed(String key, Map<String, String> data) {
                                isOldAndlinkVersion = true;
                                MY_LOGGER.d("tracer register failed");
                                actionListener.onFailed(key, data);
                            }

                            @Override
                            public void onProgress(String key, Map<String, String> data) {
                                actionListener.onProgress(key, data);
                            }
                        });
                    }

                    @Override
                    public void onProgress(String key, Map<String, String> data) {
                        actionListener.onProgress(key, data);
                    }

                    @Override
                    public void onFailed(String key, Map<String, String> data) {
                        MY_LOGGER.d("tracer ping failed Exception");
                        actionListener.onFailed(key, data);
                    }
                });
            }
        });
    }

    /**
     * Runs getAndLinkInfo in the thread pool and forwards its three callbacks unchanged.
     */
    public void getAndLinkVersion(@NonNull final IResultListener actionListener){
        Utility.runInThreadPool(new Runnable() {
            @Override
            public void run() {

                mAndlinkConnection.getAndLinkInfo((new IResultListener() {
                    @Override
                    public void onSuccess(String key, Map<String, String> data) {
                        actionListener.onSuccess(key, data);
                    }

                    @Override
                    public void onFailed(String key, Map<String, String> data) {
                        actionListener.onFailed(key, data);
                    }

                    @Override
                    public void onProgress(String key, Map<String, String> data) {
                        actionListener.onProgress(key, data);
                    }
                }));
            }
        });
    }

    /**
     * Records the device type for startService's match. In manual mode it blocks the calling
     * thread for one second, and for device type 10074 it first starts the wlantest retries in the
     * background. The service is started before the ack or automatic flow.
     */
    public void startAndlink(@NonNull int deviceTypeId, IResultListener serverListener, IResultListener actionListener) {
        mCurrentDeviceTypeId = deviceTypeId;
        if (!mIsAutomatic) {
            if (deviceTypeId == 10074) {
                sendWlantest();
            }
            SystemClock.sleep(1 * 1000);
        }
        startService(serverListener);
        if (mIsAutomatic) {
            startAutomaticProgress(actionListener);
        } else {
            sendAck(actionListener);
        }
    }

    /**
     * Reads the gateway's hotspot settings, joins the device's open access point, waits for an
     * address, sends the settings to the device and rejoins the gateway hotspot. Each failure
     * branch reports onFailed and tries to rejoin the hotspot, ignoring the result. A fully
     * successful run calls no onSuccess here; only progress and failures reach listener.
     */
    private void startAutomaticProgress(final IResultListener listener) {
        Utility.runInThreadPool(new Runnable() {
            @Override
            public void run() {
                mAndlinkConnection.getNetInfo(new IResultListener() {
                    @Override
                    public void onSuccess(String key, Map<String, String> data) {
                        try {
                            // Any exception in this block, such as a missing or malformed
                            // "net.info" value, lands in the catch below, which logs a data error
                            // and reports onFailed.
                            NetInfo info = JSONObject.parseObject(data.get("net.info"), NetInfo.class);
                            outputLog("获取网关当前热点配网信息：[ssid]" + info.getSsid() +
                                    " [password]******" + " [encrypt]" + info.getEncrypt());

                            // Captured before switching networks so the inner send callback can
                            // use them to switch back.
                            String targetSSID = info.getSsid();
                            String targetPassword = info.getPassword();
                            String targetEncrypt = info.getEncrypt();
                            // The device access point is joined with an empty password, allowing
                            // up to three attempts five seconds apart, about 15 seconds at most.
                            if (connectNetwork(mIotDevice.getSsid(), "",  3, 5 * 1000)) {
                                String gateway = getWifiUtil().getCurrentGateway(mContext);
                                outputLog("已连接设备ap，获取当前设备地址：" + gateway);
                                int getGatewayCount = 30;
                                while ("0.0.0.0".equals(gateway) && getGatewayCount > 0) {
                                    SystemClock.sleep(500);
                                    gateway = getWifiUtil().getCurrentGateway(mContext);
                                    outputLog("重新获取设备地址：" + gateway);
                                    getGatewayCount--;
                                }
                                if ("0.0.0.0".equals(gateway)) {
                                    outputLog("获取设备地址失败");
                                    listener.onFailed(key, data);
                                    connectNetwork(info.getSsid(), info.getPassword(),  3, 5 * 1000);
                                } else {
                                    // Points the connection at the default gateway of the device's
                                    // access-point network, so sendNetinfo goes to the device
                                    // rather than the home gateway.
                                    mAndlinkConnection.setGatewayAddress(gateway);
                                    outputLog("开始发送入网配置");
                                    mAndlinkConnection.sendNetinfo(true, targetSSID, targetPassword, targetEncrypt,
                                            0, "", "", "", new IResultListener() {
                                    @Override
                                    public void onSuccess(String key, Map<String, String> data) {
                                        outputLog("发送入网配置成功");
                                        // Only a failure to rejoin the gateway hotspot is
                                        // reported; rejoining it adds nothing to the result.
                                        if (!connectNetwork(targetSSID, targetPassword,  3, 5 * 1000)) {
                                            outputLog("无法切回网关热点");
                                            listener.onFailed(key, data);
                                        }
                                    }

                                    @Override
                                    public void onFailed(String key, Map<String, String> data) {
                                        outputLog("发送入网配置失败");
                                        listener.onFailed(key, data);
                                        connectNetwork(info.getSsid(), info.getPassword(),  3, 5 * 1000);
                                    }

                                    @Override
                                    public void onProgress(String key, Map<String, String> data) {
                                        outputLog(data);
                                        listener.onProgress(key, data);
                                    }
                                });
                                }
                            } else {
                                outputLog("无法切换到设备ap，快连失败");
                                listener.onFailed(key, data);
                                connectNetwork(info.getSsid(), info.getPassword(),  3, 5 * 1000);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            outputLog("获取网关当前热点配网信息：数据错误");
                            listener.onFailed(key, data);
                        }
                    }

                    @Override
                    public void onFailed(String key, Map<String, String> data) {
                        outputLog("获取网关当前热点配网信息失败");
                        listener.onFailed(key, data);
                    }

                    @Override
                    public void onProgress(String key, Map<String, String> data) {
                        outputLog(data);
                        listener.onProgress(key, data);
                    }
                });
            }
        });
    }

    /**
     * Makes at least one connection request, because of the do-while, and at most maxTimes. After
     * each request it waits checkPeriod milliseconds and then compares the current SSID with
     * String.equals. With maxTimes 3 and checkPeriod 5000, a match on the second check returns
     * true after about 10 seconds.
     */
    private boolean connectNetwork(String ssid, String password, int maxTimes, int checkPeriod)
        {
        boolean result = false;
        int times = 0;
        do {
            times++;
            outputLog("尝试切换wifi（第" + times + "次）：[ssid]" + ssid + " [password]******");
            connectNetwork(ssid, password);
            SystemClock.sleep(checkPeriod);
            if (!ssid.equals(getWifiUtil().getCurrentWifiSsid(mContext))) {
                continue;
            } else {
                outputLog("成功切换到wifi：" + ssid);
                result = true;
                break;
            }
        } while (times < maxTimes);
        return result;
    }

    private void connectNetwork(String ssid, String password) {
        // The cipher type is looked up for the target SSID before each connection request.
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

    private WifiAutoConnectManager getWifiAutoConnectManager(){
        if (mWifiAutoConnectManager == null) {
            // Built lazily on first use from the context's Wi-Fi system service.
            mWifiAutoConnectManager = new WifiAutoConnectManager((WifiManager) mContext.getSystemService(Context.WIFI_SERVICE));
        }
        return mWifiAutoConnectManager;
    }

    /**
     * Forwards every service callback first, then uses the success key to decide whether
     * provisioning is done. "qlink/regist" finishes only when a device type was set and matches,
     * for example mCurrentDeviceTypeId 10074 against "device.type" "10074". "qlink/success"
     * finishes only when "is.old.device" is "1". Any failure also finishes.
     */
    private void startService(@NonNull final IResultListener listener) {
        mAndlinkConnection.startService(mContext, new IResultListener() {
            @Override
            public void onSuccess(String key, Map<String, String> data) {
                listener.onSuccess(key, data);
                switch (key) {
                    case "qlink/regist":
                        if (mCurrentDeviceTypeId != 0 && data.get("device.type").equals(String.valueOf(mCurrentDeviceTypeId))) {
                            mIsFinish = true;
                        }
                        break;
                    case "qlink/success":
                        if ("1".equals(data.get("is.old.device"))) {
                            mIsFinish = true;
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onProgress(String key, Map<String, String> data) {
                listener.onProgress(key, data);
            }

            @Override
            public void onFailed(String key, Map<String, String> data) {
                mIsFinish = true;
                listener.onFailed(key, data);
            }
        });
    }

    /**
     * Sends the ack in the thread pool. Only a failure sets mIsFinish; success and progress are
     * simply forwarded.
     */
    private void sendAck(@NonNull final IResultListener listener) {
        Utility.runInThreadPool(new Runnable() {
            @Override
            public void run() {
                mAndlinkConnection.sendAck("XXXXXX", "QLINK", new IResultListener() {

                    @Override
                    public void onSuccess(String key, Map<String, String> data) {
                        listener.onSuccess(key, data);
                    }

                    @Override
                    public void onProgress(String key, Map<String, String> data) {
                        listener.onProgress(key, data);
                    }

                    @Override
                    public void onFailed(String key, Map<String, String> data) {
                        mIsFinish = true;
                        listener.onFailed(key, data);
                    }
                });
            }
        });
    }

    /**
     * Each loop pass reports the seconds left, sleeps one second and then decrements. With
     * mTimeLimit 3 it reports 3, 2, 1 and 0, then stops the service and reports a "timeout"
     * failure. A finish seen after a sleep skips the decrement, so the count stays above zero and
     * no timeout is reported. A negative limit reports once and ends without a timeout, because
     * the check is for exactly zero.
     */
    public void startCountdown(@NonNull final IResultListener actionListener) {
        mTimeLimitLeft = mTimeLimit;
        mIsFinish = false;
        mIsCancelled = false;
        //倒计时线程
        Utility.runInThreadPool(new Runnable() {
            @Override
            public void run() {
                while (!mIsCancelled) {
                    actionListener.onProgress("time.left.update",
                            new ResultData("time.left", String.valueOf(mTimeLimitLeft)).build());
                    if (mTimeLimitLeft <= 0) {
                        break;
                    }
                    SystemClock.sleep(1000);
                    if (mIsFinish) {
                        break;
                    }
                    mTimeLimitLeft--;
                }
                // The service is stopped on every exit, including after cancellation, and its stop
                // callbacks go to the countdown's listener.
                stopAndlinkService(actionListener);
                if (mIsCancelled) {
                    return;
                }
                if (mTimeLimitLeft == 0) {
                    actionListener.onFailed("timeout", null);
                }
            }
        });

    }

    private void cancelCountdown() {
        // Only raises the flag; the countdown thread notices it at its next loop check.
        mIsCancelled = true;
    }

    private void stopAndlinkService(IResultListener listener) {
        mAndlinkConnection.stopService(mContext, listener);
    }

    /**
     * Raises the cancel flag and stops the service at once. A running countdown stops the service
     * again when it exits, so stopService can run twice.
     */
    public void stopAndlink(IResultListener listener) {
        cancelCountdown();
        stopAndlinkService(listener);
    }

    /**
     * Reflects only the registration results of checkGateway calls made so far.
     */
    public boolean isOldAndlinkVersion() {
        return isOldAndlinkVersion;
    }

    /**
     * Takes effect at the next startCountdown, which copies mTimeLimit into the running count.
     */
    void setLimitTime(int time) {
        mTimeLimit = time;
    }

    /**
     * Logs only entries that carry a "log" key; other callback data is ignored.
     */
    private void outputLog(Map<String, String> data) {
        if (data.containsKey("log")) {
            outputLog(data.get("log"));
        }
    }

    private void outputLog(String text) {
        MY_LOGGER.d(text);
    }
}
