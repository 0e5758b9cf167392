/*
 * Presenter behind a device-binding loading view: it finds one nearby AndLink device of a fixed
 * type, joins it to Wi-Fi and registers it with the server. startBindingDevice runs on a worker
 * thread, where it creates the SDK manager, starts its service and a 60-second countdown, then
 * scans for up to 10 seconds. The first device found gets the SSID and password read in initData,
 * so initData must run first. One shared listener receives every SDK event; on qlink/regist it
 * stores the device id and calls bindInWeb, which retries the server bind. After that bind
 * succeeds, bindSuccessNext renames the device and opens BoxControlActivity, or bindChildDevice
 * opens BindshuijinActivity.
 */
package com.fenvato.smarthome.moudle.device.horn.shuijin.bind.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evrerel.universalapp.sdk.AndlinkManager3;
import com.evrerel.universalapp.sdk.SearchDevice;
import com.evrerel.universalapp.sdk.model.IResultListener;
import com.evrerel.universalapp.sdk.model.ScanIotDevicesListener;
import com.evrerel.universalapp.smarthome.andlink.model.IotDevice;
import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.base.BasePresenter;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.Logger;
import com.fenvato.common.utils.ThreadUtils;
import com.fenvato.common.utils.UIUtils;
import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.entity.device.ECommDevice;
import com.fenvato.smarthome.entity.emun.DeviceTypeEnums;
import com.fenvato.smarthome.entity.emun.IotPlatformTypeEnums;
import com.fenvato.smarthome.event.DeviceEvent;
import com.fenvato.smarthome.manager.AndLinkDeviceManager;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.manager.AppDeviceManager;
import com.fenvato.smarthome.moudle.device.horn.shuijin.BoxControlActivity;
import com.fenvato.smarthome.moudle.device.horn.shuijin.bind.BindshuijinActivity;
import com.fenvato.smarthome.moudle.device.normal.contract.BaseBindDeviceLoadingContract;
import com.fenvato.smarthome.storage.szs.HttpCallback;
import com.fenvato.smarthome.storage.szs.services.SzsDeviceService;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BoxLoadingPresenter extends BasePresenter<BaseBindDeviceLoadingContract.IView> implements
        BaseBindDeviceLoadingContract.IPresenter {

    /**
     * Both SDK objects are created anew on every startBindingDevice run and stay null before the
     * first run, which is why onDestroy and stopBindingDevice check them for null.
     */
    private AndlinkManager3 mAndlinkManager;
    private SearchDevice searchDevice;
    /**
     * The same type id filters the scan and is passed to setCurrentDeviceTypeId.
     */
    private int mDeviceTypeId = 30531;
    private String ssid;
    private String ssidPwd;
    /**
     * Filled only by a qlink/regist event, and then used by the server bind, rename, child-device
     * flow and remote delete.
     */
    private String deviceId;

    public BoxLoadingPresenter(BaseBindDeviceLoadingContract.IView view, Context context) {
        super(view, context);
    }

    @Override
    public void initData(Intent data) {
        // Missing extras leave these null, and they reach setNetInfo unchanged.
        ssid = data.getStringExtra("SSID");
        ssidPwd = data.getStringExtra("SSID_PWD");
        // 设置标题
        view.intViewText("添加报警盒子", null, "重新发现设备");
    }

    /**
     * One instance is passed to startService, startCountdown and both connect calls, so every SDK
     * event arrives here, told apart by its type string.
     */
    private IResultListener mAndlinkListener = new IResultListener() {

        @Override
        public void onSuccess(String type, Map<String, String> successMap) {
            switch (type) {
                case "qlink/success":
                    Logger.debug(TAG, "收到qlink/success消息：" + "deviceType=" + successMap.get("device.type")
                            + ", deviceMac=" + successMap.get("device.mac"));
                    break;
                case "qlink/netinfo":
                    Logger.debug(TAG, "下发配网信息成功");
                    break;
                case "qlink/regist":
                    Logger.debug(TAG, "收到qlink/regist消息：" + "deviceType=" + successMap.get("device.type")
                            + ", deviceId=" + successMap.get("device.id"));
                    Logger.debug(TAG, "******* 添加成功");

                    deviceId = successMap.get("device.id"); // 设备ID
                    // Each new registration gets a fresh budget of three server-bind attempts.
                    count=3;
                    bindInWeb();
                    break;
                default:
                    break;
            }
        }


        @Override
        public void onFailed(String type, Map<String, String> failMap) {
            // Failure types not listed here log an empty string. Every failure still cancels the
            // scan and the countdown and shows the view the same message.
            String errorLog = "";
            switch (type) {
                case "qlink/netinfo":
                    errorLog = "下发配网信息失败";
                    break;
                case "progress.key.switch.wifi":
                    errorLog = "切换WIFI失败";
                    break;
                case "qlink/wlantest?1":
                    errorLog = "获取云网关地址失败或apikey为空";
                    break;
            }
            Logger.debug(TAG, errorLog);
            if (searchDevice != null) {
                searchDevice.cancelSearch();
            }
            mAndlinkManager.cancelCountdown();
            UIUtils.post(() -> view.onFailed("设备绑定失败,请重新绑定设备"));
        }


        @Override
        public void onProgress(String type, Map<String, String> progressMap) {
            switch (type) {
                case "time.left.update":
                    Logger.debug(TAG, "countdown " + progressMap.get("time.left"));
                    break;
                case "progress.key.switch.wifi":
                    Logger.debug(TAG, "成功切换到设备AP");
                    break;
                case "log":
                    Logger.debug(TAG, progressMap.get("log"));
                    break;
            }
        }
    };

    @Override
    public void startBindingDevice() {
        view.onStartLoading();
        // All the SDK setup below runs off the caller's thread, and view calls from SDK callbacks
        // go through UIUtils.post.
        ThreadUtils.execute(() -> {
            mAndlinkManager = new AndlinkManager3(context);
            mAndlinkManager.startService(mAndlinkListener);
            // The countdown reports time.left.update through onProgress, while the scan runs for a
            // separate 10-second limit.
            mAndlinkManager.startCountdown(60, mAndlinkListener);
            searchDevice = new SearchDevice(context);

            Logger.debug(TAG, "开始扫描指定设备类型：" + mDeviceTypeId);
            searchDevice.searchCertainDeviceTypeWithinTimeLimit(10, mDeviceTypeId, new ScanIotDevicesListener() {
                @Override
                public void onResult(List<IotDevice> iotDeviceList) {
                    // Stopping the countdown here as well keeps a timeout from firing after the
                    // view has already been told the scan failed.
                    if (iotDeviceList == null || iotDeviceList.size() == 0) {
                        Logger.debug(TAG, "没有扫描到可添加的设备");
                        searchDevice.cancelSearch();
                        mAndlinkManager.cancelCountdown();
                        UIUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                view.onFailed("没有扫描到可添加的设备");
                            }
                        });

                        return;
                    }
                    // Only the first device found is configured, and any others in the list are
                    // ignored.
                    IotDevice iotDevice = iotDeviceList.get(0);
                    Logger.debug(TAG, "扫描到可添加的设备：" + iotDevice.toString());
                    mAndlinkManager.setIotDevice(iotDevice);
                    mAndlinkManager.setCurrentDeviceTypeId(mDeviceTypeId);
                    mAndlinkManager.setIsWithGateway(false);
                    mAndlinkManager.setNetInfo(ssid, ssidPwd, "");
                    // Both connection paths report to the same listener, so the rest of the flow
                    // does not depend on which one was taken.
                    if (iotDevice.isWireless()) {
                        // 连接无线设备
                        Logger.debug(TAG, "开始连接无线设备");
                        mAndlinkManager.connectViaWireless(mAndlinkListener);
                    } else {
                        // 连接有线设备
                        Logger.debug(TAG, "开始连接有线设备");
                        mAndlinkManager.connectViaCable(mAndlinkListener);
                    }

                }
            });
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != searchDevice) {
            searchDevice.cancelSearch();
        }
        if (null != mAndlinkManager) {
            mAndlinkManager.cancelCountdown();
        }
    }


    @Override
    public void stopBindingDevice() {
        if (null != searchDevice) {
            searchDevice.cancelSearch();
        }
        if (null != mAndlinkManager) {
            mAndlinkManager.cancelCountdown();
        }
        // Stopping by the user is shown through the view's failure path, with its own message.
        view.onFailed("停止绑定");
    }

    /**
     * Set only once the server bind succeeds, so it stays null before then, and bindSuccessNext
     * checks it.
     */
    ECommDevice device;

    @Override
    public void bindChildDevice() {
        // This needs context to be a BaseActivity, because the cast below throws otherwise. The
        // host screen returns RESULT_OK and closes once the child screen is open.
        Intent intent = new Intent(context, BindshuijinActivity.class);
        intent.putExtra("device_id", deviceId);
        context.startActivity(intent);
        BaseActivity activity = (BaseActivity) context;
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void bindSuccessNext(String newDeviceName) {
        view.showLoading();
        // The page moves on even if renaming fails; only the local name update and event Device_RENAME
        // depend on success.
        SzsDeviceService.updateDeviceName(deviceId, newDeviceName, AppDataManager.getFamilyCode(), new HttpCallback<DataResult<Void>>() {
            @Override
            public void onResponse(DataResult<Void> response) {
                view.closeLoading();
                if (device != null) {
                    device.deviceName = newDeviceName;
                }
                // Sent only after a successful rename, so listeners can pick up the new name.
                EventBus.getDefault().post(new DeviceEvent(DeviceEvent.Device_RENAME));
                Intent intent = new Intent(context, BoxControlActivity.class);
                intent.putExtra("DEVICE_ID", deviceId);
                context.startActivity(intent);
                BaseActivity activity = (BaseActivity) context;
                activity.setResult(Activity.RESULT_OK);
                activity.finish();

            }

            @Override
            public void onError(AppException exception) {
                Logger.error(TAG, exception.getMessage());
                view.closeLoading();
                // This matches the success path, so the user still reaches the control screen even
                // without the new name.
                Intent intent = new Intent(context, BoxControlActivity.class);
                intent.putExtra("DEVICE_ID", deviceId);
                context.startActivity(intent);
                BaseActivity activity = (BaseActivity) context;
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
    }

    @Override
    public void bindAgagin() {
        startBindingDevice();
    }

    /**
     * Shared between the regist handler and the bind callbacks, and read and written only inside
     * the synchronized bindInWeb.
     */
    private int count=3;
    private synchronized void bindInWeb(){
        // The test reads count before decrementing it. With count at 3, calls see 3, 2 and 1 and
        // try to bind, and the fourth call sees 0 and fails, so there are at most three bind
        // attempts per registration.
        if(count--<=0){
            view.onFailed("设备绑定失败,请重新绑定设备");
            // After the attempts run out, the remote device is deleted by id, and a response of
            // "1" is logged as deleted while anything else is logged as not deleted.
            AndLinkDeviceManager.getInstance().delRemoteDevice(deviceId,(response)->{
                 if ("1".equals(response)) {
                     Logger.debug(TAG, "delRemoteDevice : 删除成功 deviceId " + deviceId);
                 } else {
                     Logger.debug(TAG, "delRemoteDevice : 删除失败 deviceId " + deviceId);
                 }
            });
            return;
        }
        ECommDevice commDevice = new ECommDevice();
        commDevice.deviceId = deviceId;
        commDevice.devicePlatform = IotPlatformTypeEnums.ANDLINK;
        commDevice.deviceType = DeviceTypeEnums.HORN_BOX;
        commDevice.deviceName = "报警盒子";
        commDevice.familyCode = AppDataManager.getFamilyCode();
        // The device is registered under the current family code with a fixed type and default
        // name, which the view is shown on success.
        AppDeviceManager.getInstance().bindDevice(commDevice, new HttpCallback<DataResult<Void>>() {
            @Override
            public void onResponse(DataResult<Void> response) {
                // This keeps the bound device so a later rename can update its local name.
                device = commDevice;
                view.onSuccess("设备添加成功");
                view.setDeviceName("报警盒子");
                view.showChildButton();
                EventBus.getDefault().post(new DeviceEvent(DeviceEvent.Device_BIND));
                getData();
            }

            @Override
            public void onError(AppException exception) {
                Logger.error(TAG, exception.getMessage());
                // Each error starts the next attempt right away, with no delay, until count is
                // used up.
                bindInWeb();
            }
        });
    }

    private void getData() {
        AndLinkDeviceManager.getInstance().getRemoteDevices((deviceStatuses)->{
        });
    }
}
