/*
 * Polls the online state of the current device list in the background and reports it through
 * EventBus. onCreate builds a main-looper Handler whose messages hand queryDeviceState to a
 * ThreadUtils worker; the first tick comes 5 s after creation, and each run schedules the next
 * tick 20 s later for as long as handler is non-null. A run queries devices only when the bound
 * client has enabled it through DeviceBinder and no earlier run is still marked in progress. For a
 * family admin, ANDLINK devices are answered by SmartGuide and every other device by an HTTP call
 * to SzsDeviceService. Both paths post Device_QUERY_STATE.
 */
package com.fenvato.smarthome.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evrerel.universalapp.sdk.SmartGuide;
import com.evrerel.universalapp.sdk.model.SmartHomeDevice;
import com.google.gson.reflect.TypeToken;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.JsonUtil;
import com.fenvato.common.utils.Logger;
import com.fenvato.common.utils.ThreadUtils;
import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.entity.device.ECommDevice;
import com.fenvato.smarthome.entity.device.EDeviceDetail;
import com.fenvato.smarthome.entity.emun.DeviceTypeEnums;
import com.fenvato.smarthome.entity.emun.IotPlatformTypeEnums;
import com.fenvato.smarthome.event.DeviceEvent;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.manager.AppDeviceManager;
import com.fenvato.smarthome.storage.szs.HttpCallback;
import com.fenvato.smarthome.storage.szs.services.SzsDeviceService;

import java.util.List;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class DeviceStateService extends Service {

    private final static String TAG = DeviceStateService.class.getSimpleName();

    Handler handler;

    DeviceBinder binder;

    /**
     * Set for the duration of a run so that an overlapping tick skips the device queries; that
     * tick still reschedules the next one.
     */
    boolean isQueryNow = false;

    @Override
    public void onCreate() {
        Logger.debug(TAG, "DeviceStateService onCreate");
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // handleMessage runs on the main thread, so the blocking network queries are moved
                // to a worker; msg.what is not read, so any message starts a run.
                ThreadUtils.execute(() -> queryDeviceState());
            }
        };
        binder = new DeviceBinder();
        handler.sendEmptyMessageDelayed(100, 5000);
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "DeviceStateService onDestroy");
        // Dropping queued messages and nulling the field ends the cycle: a run already in progress
        // sees a null handler at its end and schedules nothing.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * The client turns polling on with isQueryData(true); until then queryData is false and each
     * tick only reschedules.
     */
    public class DeviceBinder extends Binder {

        private boolean queryData;

        public void isQueryData(boolean isQueryData) {
            this.queryData = isQueryData;
        }
    }


    /**
     * Example: an admin with three devices, one of them ANDLINK, gets one SmartGuide answer and
     * two HTTP calls; a non-admin skips queryInAndLink and sends all three over HTTP.
     */
    public void queryDeviceState() {
        Logger.debug(TAG, "queryDeviceState start");
        if (binder.queryData && !isQueryNow) {
            isQueryNow = true;
            List<ECommDevice> eCommDevices = AppDeviceManager.getInstance().getDevices();
            boolean adminNow = AppDataManager.isCurrFamilyAdmin();
            // Andlink devices are answered asynchronously through SmartGuide. That callback also
            // posts event Device_QUERY_STATE and clears isQueryNow.
            queryInAndLink();
            for (int i = 0; i < eCommDevices.size(); i++) {
                ECommDevice eCommDevice = eCommDevices.get(i);
                if (adminNow && eCommDevice.devicePlatform == IotPlatformTypeEnums.ANDLINK) {
                    // and link 在上面线程中请求
                    continue;
                }

                try {
                    Response response = SzsDeviceService.queryDevicOnline(eCommDevice.devicePlatform, eCommDevice.deviceType, eCommDevice.deviceId);
                    if (!response.isSuccessful()) {
                        Logger.error(TAG, response.message());
                        response.close();
                    } else {
                        String json = response.body().string();
                        DataResult<EDeviceDetail> ret = JsonUtil.JsonToObject(json, new TypeToken<DataResult<EDeviceDetail>>() {
                        });
                        if (!ret.isSuccess()) {
                            Logger.error(TAG, ret.errorCode);
                        } else {
                            // With the literal first, a null deviceStatus yields false; "ONLINE"
                            // yields true, and any other value marks the device offline.
                            eCommDevice.online = "online".equalsIgnoreCase(ret.data.deviceStatus);
                        }
                    }
                } catch (Exception e) {
                    // A failure for one device leaves its online field unchanged, and the loop
                    // goes on with the next device.
                    Logger.error(TAG, e.getMessage());
                }
            }
            isQueryNow = false;
            EventBus.getDefault().post(new DeviceEvent(DeviceEvent.Device_QUERY_STATE));
        }
        // The field is copied to a local first, because onDestroy on the main thread may null it
        // between the check and the call.
        Handler currentHandler = handler;
        if (currentHandler != null) {
            // The delay counts from the end of this run, so the period is 20 s plus however long
            // the queries took.
            currentHandler.sendEmptyMessageDelayed(100, 20000);
        }
    }

    /**
     * 查询andlink设备在线状态
     */
    private void queryInAndLink() {
        List<ECommDevice> andlinkDevice = AppDeviceManager.getInstance().getDeviceByIotType(IotPlatformTypeEnums.ANDLINK);
        // Returns without a callback when the user is not admin or has no ANDLINK devices; the
        // HTTP loop then clears isQueryNow on its own.
        if (!AppDataManager.isCurrFamilyAdmin() || andlinkDevice.isEmpty()) {
            return;
        }
        SmartGuide.getInstance().getRemoteSmartHomeDeviceList(smartHomeDevices -> {
            for (int i = 0; i < andlinkDevice.size(); i++) {
                ECommDevice andlinkDevice1 = andlinkDevice.get(i);
                boolean findFlag = false;
                if (smartHomeDevices != null) {
                    for (int j = 0; j < smartHomeDevices.size(); j++) {
                        SmartHomeDevice smartHomeDevice = smartHomeDevices.get(j);
                        // Remote devices are matched by id, and deviceId must be non-null because
                        // equals is called on it.
                        if (andlinkDevice1.deviceId.equals(smartHomeDevice.getId())) {
                            findFlag = true;
                            andlinkDevice1.online = smartHomeDevice.isConnected();
                            break;
                        }
                    }
                }
                // A device absent from the remote list, or any device when the list is null, is
                // marked offline.
                if (!findFlag) {
                    andlinkDevice1.online = false;
                }
            }
            EventBus.getDefault().post(new DeviceEvent(DeviceEvent.Device_QUERY_STATE));
            isQueryNow = false;
        });
    }


    private void bindDevice(SmartHomeDevice andLinkDevice) {
        ECommDevice eCommDevice = new ECommDevice();
        eCommDevice.deviceId = andLinkDevice.getId();
        eCommDevice.familyCode = AppDataManager.getFamilyCode();
        eCommDevice.deviceName = andLinkDevice.getDesc();
        // Type ids 30531 and 30534 map to HORN_BOX and WATER_LOGGING_SENSOR; any other id leaves
        // deviceType at its default.
        if (andLinkDevice.getDeviceTypeId() == 30531) {
            eCommDevice.deviceType = DeviceTypeEnums.HORN_BOX;
        } else if (andLinkDevice.getDeviceTypeId() == 30534) {
            eCommDevice.deviceType = DeviceTypeEnums.WATER_LOGGING_SENSOR;
        }
        eCommDevice.devicePlatform = IotPlatformTypeEnums.ANDLINK;
        if (!TextUtils.isEmpty(andLinkDevice.getProxyId())) {
            eCommDevice.deviceParentId = andLinkDevice.getProxyId();
        }
        AppDeviceManager.getInstance().bindDevice(eCommDevice, new HttpCallback<DataResult<Void>>() {
            @Override
            public void onResponse(DataResult<Void> response) {
                Logger.debug(DeviceStateService.TAG, "bindDevice 同步Andlink 设备成功 ");
                // After the bind succeeds, the record is looked up again by its Andlink id, and
                // online is set on the result directly, so the lookup must find it.
                ECommDevice ecommDevice = AppDeviceManager.getInstance().getDeviceById(andLinkDevice.getId());
                ecommDevice.online = andLinkDevice.isConnected();
            }

            @Override
            public void onError(AppException e) {
                Logger.debug(DeviceStateService.TAG, "bindDevice 同步Andlink 设备失败 ");
            }
        });
    }
}
