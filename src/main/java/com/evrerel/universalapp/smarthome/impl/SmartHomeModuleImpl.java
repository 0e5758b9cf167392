/*
 * Implements the smart home module's entry points: a blocking IoT device scan, a gateway
 * network-info query, and launchers for the add-device, mall, device control and device list
 * screens. The scan merges Wi-Fi SSID matches and cable search results into one shared list and
 * sleeps on the calling thread until each round ends. It coordinates with its own callbacks and
 * with stopScanIotDevices through three volatile flags. Without isScanOnce, rounds repeat until
 * stopScanIotDevices sets the cancel flag. logout only clears the device manager's cache.
 */
package com.evrerel.universalapp.smarthome.impl;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.base.AppConstant;
import com.evrerel.universalapp.base.androuter.AndRouter;
import com.evrerel.universalapp.base.http2.HttpConstant;
import com.evrerel.universalapp.devicelist.MyDeviceActivity;
import com.evrerel.universalapp.sdk.AndlinkConnection;
import com.evrerel.universalapp.sdk.AndlinkManager3;
import com.evrerel.universalapp.sdk.SmBaseListener;
import com.evrerel.universalapp.sdk.WifiUtil;
import com.evrerel.universalapp.sdk.model.IResultListener;
import com.evrerel.universalapp.sdk.model.NetInfo;
import com.evrerel.universalapp.sdk.model.ScanIotDevicesListener;
import com.evrerel.universalapp.smarthome.SmartHomeModuleInterface;
import com.evrerel.universalapp.smarthome.andlink.model.IotDevice;
import com.evrerel.universalapp.smarthome.andlink.view.AddDeviceOnItemClickAction;
import com.evrerel.universalapp.smarthome.guide.adddevice.domain.SmartHomeDeviceTypeManager2;
import com.evrerel.universalapp.smarthome.guide.adddevice.view.AddDeviceMainActivity;
import com.evrerel.universalapp.smarthome.http.manager.SmartHomeDeviceManager;
import com.evrerel.universalapp.smarthome.http.manager.SmartHomeDeviceManagerXML;
import com.evrerel.universalapp.smarthome.http.model.DeviceModel;
import com.evrerel.universalapp.smarthome.http.model.listener.DeviceModelListener;
import com.evrerel.universalapp.trace.TraceUtil;
import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.util.UrlUtil;
import com.evrerel.universalapp.webview.IndexWebViewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmartHomeModuleImpl extends SmartHomeModuleInterface {

    private static final String TAG = "SmartHomeModuleImpl";
    private static final MyLogger MY_LOGGER = MyLogger.getLogger(SmartHomeModuleImpl.class.getSimpleName());
    /**
     * This is the shared result list, created lazily and cleared at the start of each round.
     * addNewIotDevices fills it from both scan callbacks, and the listener receives this same list
     * object.
     */
    private volatile List<IotDevice> mIotDeviceList;

    /**
     * 标志wifi扫描是否结束
     */
    private volatile boolean mIsScanWifiFinished = true;

    /**
     * 标志扫描动作是否已经取消
     */
    private volatile boolean mIsScanIotDevicesCancelled = false;

    /**
     * 标志是否已经执行完scan方法
     */
    private volatile boolean mLastScanIotDevicesFinished = true;

    public SmartHomeModuleImpl(Context context) {
        setApplicationContext(context);
    }


    @Override
    public void scanIotDevices(Context context, final boolean isScanOnce, final ScanIotDevicesListener listener) {
        // Each pass of the do-while is one scan round, and scanAgain decides whether another round
        // follows.
        boolean scanAgain;
        do {
        scanAgain = false;
        // Polls every 200 ms until the earlier round has marked itself finished, so a new round
        // does not start while one is still running.
        while (!mLastScanIotDevicesFinished) {
            SystemClock.sleep(200);
        }
        MY_LOGGER.d("开始扫描");

        final AndlinkManager3 andlinkManager3 = new AndlinkManager3(context);

        // The flags are reset before either scan starts. This keeps a cancel from the previous
        // round from carrying over, and it makes the wait loop below treat the Wi-Fi scan as
        // pending.
        mLastScanIotDevicesFinished = false;
        mIsScanWifiFinished = false;
        mIsScanIotDevicesCancelled = false;

        // Reusing the list means the object handed to the listener in the previous round is
        // emptied here.
        if (mIotDeviceList == null) {
            mIotDeviceList = new ArrayList<>();
        } else {
            mIotDeviceList.clear();
        }

        final WifiUtil wifiUtil = WifiUtil.getInstance();
        // When Wi-Fi results arrive, each SSID is checked with
        // AndlinkConnection.checkSsidIfFromDevice and every recognised device is merged. The scan
        // is then marked finished and stopped.
        wifiUtil.startScan(context, new WifiUtil.WifiScannerResult() {
            @Override
            public void onResult() {
                List<ScanResult> wifiList = wifiUtil.getWifiList();
                for (ScanResult scanResult : wifiList) {
                    IotDevice iotDevice = AndlinkConnection.checkSsidIfFromDevice(scanResult.SSID);
                    if (iotDevice != null) {
                        addNewIotDevices(iotDevice);
                    }
                }
                mIsScanWifiFinished = true;
                wifiUtil.stopScan();
            }
        });

        // The cable search runs alongside the Wi-Fi scan. Each success reports one device through
        // its device.type and source.address parameters, while failures and progress reports are
        // ignored.
        andlinkManager3.searchDeviceViaCable(3000, new IResultListener() {
            @Override
            public void onSuccess(String action, Map<String, String> params) {
                String deviceTypeId = params.get("device.type");
                String sourceAddress = params.get("source.address");
                IotDevice newIotDevice = new IotDevice("", deviceTypeId, "", sourceAddress);
                addNewIotDevices(newIotDevice);
            }

            @Override
            public void onFailed(String action, Map<String, String> param) {

            }

            @Override
            public void onProgress(String action, Map<String, String> param) {

            }
        });

        // Waits in 100 ms steps. Without a cancel, it exits only once the Wi-Fi scan has finished
        // and the counter has dropped below zero, which takes at least 31 steps (about 3.1 s).
        // While the Wi-Fi scan is unfinished, only a cancel ends the wait, and it does so at the
        // next check.
        int timeLimitCount = 30;
        while (!mIsScanIotDevicesCancelled && (!mIsScanWifiFinished || timeLimitCount >= 0)) {
            SystemClock.sleep(100);
            timeLimitCount--;
        }

        MY_LOGGER.d("扫描结束");

        // 等链路扫描动作结束了之后，判断是否取消动作决定回调
        // 循环结束原因有 1、wifi扫描结束且计时用完 2、扫描动作取消
        if (!mIsScanWifiFinished) {
            // wifi扫描尚未结束，需要手动关闭wifi扫描
            mIsScanWifiFinished = true;
            // This is reached only after a cancel, because without one the loop above cannot exit
            // while the Wi-Fi scan is pending.
            WifiUtil.getInstance().stopScan();
        }

        if (!mIsScanIotDevicesCancelled) {// 每次扫描结束之后判断扫描动作是否取消
            MY_LOGGER.d("扫描不是取消的");
            // The listener gets the shared list itself. When scans repeat, the next round clears
            // and refills that same list.
            listener.onResult(mIotDeviceList);
            //是否只扫描一次，不是的话需要再次扫描
            if (!isScanOnce && !mIsScanIotDevicesCancelled) {
                // This flag must be set before the next round; otherwise the wait at the top would
                // spin forever. Rounds repeat until a cancel arrives.
                mLastScanIotDevicesFinished = true;
                scanAgain = true;
            }
        }

        // This runs after every round, so a later call is never left waiting.
        mLastScanIotDevicesFinished = true;
        } while (scanAgain);
    }

    /**
     * Synchronized so that adds from the Wi-Fi and cable callbacks happen one at a time. Devices
     * with type id 30103 are dropped. A device that IotDevice.equal matches with any listed entry
     * is not added again, so the first-found entry stays.
     */
    private synchronized void addNewIotDevices(IotDevice newIotDevice) {
        if (String.valueOf(30103).equals(newIotDevice.getDeviceTypeId())) {
            return;
        }

        if (mIotDeviceList == null) {
            mIotDeviceList = new ArrayList<>();
        }

        boolean isDuplicated = false;

        for (IotDevice iotDevice : mIotDeviceList) {
            if (newIotDevice.equal(iotDevice)) {
                isDuplicated = true;
                break;
            }
        }

        if (!isDuplicated) {
            mIotDeviceList.add(newIotDevice);
        }
    }

    @Override
    public void stopScanIotDevices() {
        // Sets the flag only while a round is running, so a call between rounds does nothing.
        // scanIotDevices also clears the flag at each round start. The running round sees the flag
        // at its next check, skips the listener and stops repeating.
        if (!mLastScanIotDevicesFinished) {
            MY_LOGGER.d("取消扫描");
            mIsScanIotDevicesCancelled = true;
        }
    }

    @Override
    public void getNetInfoFromGateway(Context context, final SmBaseListener<NetInfo> listener) {
        // In both paths below, code 1 means failure and 0 means success.
        String currentGatewayAddress = WifiUtil.getInstance().getCurrentGateway(context);
        // An all-zero gateway address fails at once, before any connection object is created.
        if ("0.0.0.0".equals(currentGatewayAddress)) {
            listener.onFailure(1, null);

        } else {
            AndlinkConnection andlinkConnection = new AndlinkConnection();
            andlinkConnection.setGatewayAddress(currentGatewayAddress);
            andlinkConnection.getNetInfo(new IResultListener() {
                @Override
                public void onSuccess(String action, Map<String, String> params) {
                    try {
                        // The net.info value is parsed as JSON into NetInfo. A parse error goes to
                        // the catch, and so does an exception thrown by the listener's own
                        // onSuccess, in which case onFailure follows onSuccess.
                        NetInfo netInfo = JSONObject.parseObject(params.get("net.info"), NetInfo.class);
                        listener.onSuccess(0, netInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFailure(1, null);
                    }
                }

                @Override
                public void onFailed(String action, Map<String, String> params) {
                    listener.onFailure(1, null);
                }

                @Override
                public void onProgress(String action, Map<String, String> params) {

                }
            });
        }
    }

    @Override
    public String getLocalApiKey() {
        MyLogger.getLogger(TAG).d("getLocalApiKey: ");
        return SmartHomeDeviceManager.getInstance().getLocalApiKey();
    }

    /**
     * 启动添加设备页面
     *
     * @param context
     */
    @Override
    public void realLaunchHYAddDevices(final Context context) {
        AndRouter.getInstance().build(AddDeviceMainActivity.class).navigation(context);
    }

    /**
     * 启动商城
     *
     * @param context
     */
    @Override
    public void realLaunchHYMall(final Context context) {
        // The mall suffix is appended before formatUrl runs. In the product mall below, formatUrl
        // runs on the base alone.
        String mall = AppConstant.SMART_SHOP + "mall";
        mall = UrlUtil.formatUrl(mall);
        MyLogger.getLogger(TAG).d("mall= " + mall);
        AndRouter.getInstance().build(IndexWebViewActivity.class).withString("url", mall).withString("content_name", "商城").navigation(context);


    }

    /**
     * 启动产品商城
     *
     * @param context
     */
    @Override
    public void realLaunchHYSpecficDeviceMall(final Context context, String productId) {
        String url = AppConstant.SMART_SHOP;
        url = UrlUtil.formatUrl(url);
        // productId is appended after formatting and without encoding, and a null productId
        // becomes the text null. For example, productId 42 gives the formatted base followed by
        // pmall&productId=42.
        url = url + "pmall&productId=";
        url = url + productId;
        MyLogger.getLogger(TAG).d("speficDevicelink= " + url);
        AndRouter.getInstance().build(IndexWebViewActivity.class).withString("url", url).withString("content_name", "商城").navigation(context);

    }

    /**
     * 打开已绑定设备详情(控制链接)
     *
     * @param context
     * @param deviceType
     * @param deviceId
     */
    @Override
    public void realLaunchHYControlDeviceWithDeviceType(final Context context, String deviceType, String deviceId) {
        SmartHomeDeviceManagerXML.getInstance().getDeviceInfoById(deviceType, new DeviceModelListener() {
            @Override
            public void getDeviceModel(DeviceModel deviceModel) {

            }
        });

        Map<String, String> maps = new HashMap<>();
        maps.put("devicetypeId", deviceType);
        // The trace event records which device type was opened.
        TraceUtil.onActionEvent("Jtzt_control_device", maps);
        String linkString = "https://open.home.example/ioe/h5/";
        // Builds whose HttpConstant.VERSION is dev or test use a separate host; every other
        // version keeps the default one.
        if (HttpConstant.VERSION.equals("dev") || HttpConstant.VERSION.equals("test")) {
            linkString = "http://203.0.113.10:1080/ioe/h5/";
        }
        // For example, deviceType 500 and deviceId d1 give the chosen base followed by
        // 500/?deviceId=d1.
        linkString = linkString + deviceType + "/?deviceId=" + deviceId;
        try {
            // The whole control link is URL-encoded and appended to SMART_LIGHT_APP_LINK, so / ? =
            // become %2F %3F %3D. Java always supports UTF-8, so the catch does not run in
            // practice; if it did, the unprefixed link would be opened.
            linkString = AppConstant.SMART_LIGHT_APP_LINK + URLEncoder.encode(linkString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MyLogger.getLogger(TAG).d("controllink = " + linkString);
        // deviceId also travels to the web page separately, as the hardware_device_id extra.
        AndRouter.getInstance().build(IndexWebViewActivity.class).withString("url", linkString).withString("content_name", "deviceDetail").withString("hardware_device_id", deviceId).navigation(context);

    }


    /**
     * 打开绑定设备的Activity
     *
     * @param context
     * @param deviceType
     */
    @Override
    public void realLaunchHYBindDeviceWithDeviceType(final Context context, String deviceType) {
        // A null or empty type is ignored, and a non-numeric type makes Integer.parseInt throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(deviceType)) {
            AddDeviceOnItemClickAction addDeviceOnItemClickAction = new AddDeviceOnItemClickAction(context);
            // The device type found for the numeric id is passed to
            // AddDeviceOnItemClickAction.onItemClick.
            addDeviceOnItemClickAction.onItemClick(SmartHomeDeviceTypeManager2.getInstance().getDeviceTypeByDeviceTypeId(Integer.parseInt(deviceType)));
        }
    }

    /**
     * 我的设备（已绑定设备）
     *
     * @param context
     */
    @Override
    public void launchHYSmartDeviceHome(Context context) {
        // The trace event is recorded before MyDeviceActivity opens.
        TraceUtil.onActionEvent("Jtzt_DeviceTab");
        AndRouter.getInstance().build(MyDeviceActivity.class).navigation(context);
    }

    @Override
    public void logout() {
        // Only the SmartHomeDeviceManager cache is cleared; the scan flags and device list here
        // stay as they are.
        SmartHomeDeviceManager.getInstance().clearCache();
    }

}
