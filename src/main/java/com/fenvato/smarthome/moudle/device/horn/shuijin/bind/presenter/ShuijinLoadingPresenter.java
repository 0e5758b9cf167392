/*
 * Pairs a water-leak sensor under a parent device and binds it to the server account.
 * startBindingDevice records the ids already on the platform, then sends a join-permit command to
 * the parent. After that, a main-thread handler polls the device list every 10 seconds. The first
 * new device whose proxy id is the parent is bound through AppDeviceManager, with limited retries.
 * bindSuccessNext then renames it and opens its control page. Results go back through the view's
 * onSuccess and onFailed.
 */
package com.fenvato.smarthome.moudle.device.horn.shuijin.bind.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.sdk.SmartGuide;
import com.evrerel.universalapp.sdk.SmartHomePublicListener;
import com.evrerel.universalapp.sdk.model.Param;
import com.evrerel.universalapp.sdk.model.SmartHomeDevice;
import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.base.BasePresenter;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.Logger;
import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.entity.device.ECommDevice;
import com.fenvato.smarthome.entity.emun.DeviceTypeEnums;
import com.fenvato.smarthome.entity.emun.IotPlatformTypeEnums;
import com.fenvato.smarthome.event.DeviceEvent;
import com.fenvato.smarthome.manager.AndLinkDeviceManager;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.manager.AppDeviceManager;
import com.fenvato.smarthome.moudle.device.horn.shuijin.ShuijinControlActivity;
import com.fenvato.smarthome.moudle.device.normal.contract.BaseBindDeviceLoadingContract;
import com.fenvato.smarthome.storage.szs.HttpCallback;
import com.fenvato.smarthome.storage.szs.services.SzsDeviceService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 水浸设备Loading 展示 主presenter
 */
public class ShuijinLoadingPresenter extends BasePresenter<BaseBindDeviceLoadingContract.IView>
        implements BaseBindDeviceLoadingContract.IPresenter {

    /**
     * Main-looper handler; message 100 is the poll tick, so stopBindingDevice and CheckData cancel
     * polling by removing that what.
     */
    private Handler handler;
    /**
     * Remaining polls. Post-decrement means 15 ticks call CheckData; the 16th tick, about 160
     * seconds after the command succeeds, reports failure.
     */
    private int count = 15;
    /**
     * Server bind attempts left. Calls made with 3, 2 and 1 each try a bind, so three attempts are
     * made; the fourth call gives up.
     */
    private int bindInWebCount = 3;
    private String parentDeviceId;
    /**
     * Set only once the server bind succeeds; bindSuccessNext uses it for the rename and for the
     * control page.
     */
    private String deviceId;
    /**
     * Ids present before the join-permit command; CheckData ignores these so only devices that
     * joined afterwards are bound.
     */
    private final List<String> knownDeviceIds = new ArrayList<>();

    public ShuijinLoadingPresenter(BaseBindDeviceLoadingContract.IView view, Context context) {
        super(view, context);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only what 100 is handled here; other messages are ignored.
                if (msg.what == 100) {
                    if (count-- > 0) {
                        CheckData();
                        handler.sendEmptyMessageDelayed(100, 10 * 1000);
                    } else {
                        //本地连接超时
                        count = 15;
                        view.onFailed("绑定失败");
                    }
                }
            }
        };
    }

    @Override
    public void initData(Intent intent) {
        // The parent id comes from the "device_id" extra and is the target of the join command and
        // the proxy id that new children must match.
        parentDeviceId = intent.getStringExtra("device_id");
        smartHomeDevice = AndLinkDeviceManager.getInstance()
                .findById(parentDeviceId);
        view.intViewText("添加水浸", null, null);
    }

    @Override
    public void startBindingDevice() {
        view.onStartLoading();
        // Both budgets are reset here because bindAgagin also enters through this method.
        count = 15;
        bindInWebCount = 3;
        // The list is fetched before pairing starts, so its ids are the baseline; sendCompair runs
        // only after the snapshot is complete.
        AndLinkDeviceManager.getInstance().getRemoteDevices(new SmartHomePublicListener() {
            @Override
            public void onGetDeviceList(List<SmartHomeDevice> devices) {
                knownDeviceIds.clear();
                // A null list leaves the baseline empty, so every child later found under the
                // parent counts as new.
                if (devices != null) {
                    for (SmartHomeDevice knownDevice : devices) {
                        knownDeviceIds.add(knownDevice.getId());
                    }
                }
                sendCompair();
            }
        });
    }

    private void sendCompair() {
        List<Param> params = new ArrayList<>();
        // A single parameter named permitJoining with value "1", sent to the parent device.
        Param controlParam = new Param(
                DATA_TAG_ADD_SENSOR, null, "1");
        params.add(controlParam);
        SmartGuide.getInstance().controlDevice(parentDeviceId,
                getControlRequestBody(params), result -> {
                    // Polling starts only when the command succeeds. On failure only a toast
                    // shows, and the screen waits for the activity's own 180-second timeout.
                    if (result) {
                        view.showToast("发送配网指令成功");
                        handler.sendEmptyMessageDelayed(100, 10 * 1000);
                    } else {
                        view.showToast("发送配网指令失败");
                    }
                });
    }

    /**
     * Fetches the remote device list. Any device whose proxy id equals the parent id and that was
     * not listed before pairing counts as newly joined. Polling stops and server binding begins,
     * once for each matching device.
     */
    private void CheckData() {
        AndLinkDeviceManager.getInstance().getRemoteDevices(new SmartHomePublicListener() {
            @Override
            public void onGetDeviceList(List<SmartHomeDevice> devices) {
                for (SmartHomeDevice smartHomeDevice : devices) {
                    if (parentDeviceId.equals(smartHomeDevice.getProxyId())
                            && !knownDeviceIds.contains(smartHomeDevice.getId())) {
                        // Cancels the next poll tick so the device list is not checked again while
                        // binding is in progress.
                        handler.removeMessages(100);
                        bindInWeb(smartHomeDevice);
                    }
                }
            }
        });
    }

    /**
     * The entity last sent to the server; bindSuccessNext updates its name after a rename.
     */
    ECommDevice device;

    /**
     * synchronized because both CheckData matches and onError retries enter here and share the
     * attempt counter and the device field.
     */
    private synchronized void bindInWeb(SmartHomeDevice smartHomeDevice) {
        // Check-then-decrement: when it is 0, the device is removed from the platform so that a
        // later pairing can find it again as new.
        if (bindInWebCount-- <= 0) {
            view.onFailed("设备绑定失败,请重新绑定设备");
            AndLinkDeviceManager.getInstance().delRemoteDevice(smartHomeDevice.getId(), result -> {
                // The delete callback reports "1" for success; the result is only logged either
                // way.
                if ("1".equals(result)) {
                    Logger.debug(TAG, "delRemoteDevice : 删除成功 deviceId " + smartHomeDevice.getId());
                } else {
                    Logger.debug(TAG, "delRemoteDevice : 删除失败 deviceId " + smartHomeDevice.getId());
                }
            });
            return;
        }
        device = new ECommDevice();
        device.deviceId = smartHomeDevice.getId();
        device.devicePlatform = IotPlatformTypeEnums.ANDLINK;
        device.deviceType = DeviceTypeEnums.WATER_LOGGING_SENSOR;
        device.deviceName = smartHomeDevice.getDesc();
        device.deviceParentId = parentDeviceId;
        // The device is bound into the family currently selected in AppDataManager.
        device.familyCode = AppDataManager.getFamilyCode();
        AppDeviceManager.getInstance().bindDevice(device, new HttpCallback<DataResult<Void>>() {
            @Override
            public void onResponse(DataResult<Void> response) {
                deviceId = device.deviceId;
                view.onSuccess("设备添加成功");
                view.setDeviceName(device.deviceName);
                // Other screens listening on EventBus learn that the device list changed.
                EventBus.getDefault().post(new DeviceEvent(DeviceEvent.Device_BIND));
            }

            @Override
            public void onError(AppException error) {
                Logger.error(TAG, error.getMessage());
                // Each error retries with the same platform device until the counter runs out.
                bindInWeb(smartHomeDevice);
            }
        });
    }

    public static final String TAG_PARAMETERS = "parameters";

    public static final String TAG_PARAM = "param";
    public static final String DATA_TAG_ADD_SENSOR = "permitJoining";
    private SmartHomeDevice smartHomeDevice;

    /**
     * Builds {"parameters":{"param":[...]}} with one element per Param's toJsonObject(). A null
     * list still sends an empty "param" array. The body is sent as application/json.
     */
    public static RequestBody getControlRequestBody(List<Param> param) {
        JSONObject parameters = new JSONObject();
        JSONObject jsonParam = new JSONObject();
        JSONArray arr = new JSONArray();
        if (param != null) {
            for (Param controlParam : param) {
                arr.add(controlParam.toJsonObject());
            }
        }
        jsonParam.put(TAG_PARAM, arr);
        parameters.put(TAG_PARAMETERS, jsonParam);
        return RequestBody.create(
                MediaType.parse("application/json"),
                parameters.toJSONString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending tick so the handler stops polling after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void stopBindingDevice() {
        // Only cancels the next poll; a device-list or bind request already in flight still calls
        // back.
        handler.removeMessages(100);
    }

    @Override
    public void bindChildDevice() {
    }

    @Override
    public void bindSuccessNext(String newDeviceName) {
        view.showLoading();
        // The user's new name is sent to the server.
        SzsDeviceService.updateDeviceName(deviceId, newDeviceName, AppDataManager.getFamilyCode(), new HttpCallback<DataResult<Void>>() {
            @Override
            public void onResponse(DataResult<Void> response) {
                view.closeLoading();
                // device is null if no bind succeeded in this presenter, so the local copy is
                // updated only when present.
                if (device != null) {
                    device.deviceName = newDeviceName;
                }
                EventBus.getDefault().post(new DeviceEvent(DeviceEvent.Device_RENAME));
                Intent intent = new Intent(context, ShuijinControlActivity.class);
                intent.putExtra("DEVICE_ID", deviceId);
                context.startActivity(intent);
                // The cast requires the presenter to have been created with a BaseActivity
                // context, which BindLoadingActivity supplies by passing itself.
                BaseActivity baseActivity = (BaseActivity) context;
                baseActivity.setResult(Activity.RESULT_OK);
                baseActivity.finish();

            }

            @Override
            public void onError(AppException error) {
                Logger.error(TAG, error.getMessage());
                view.closeLoading();
                // A failed rename is only logged; the user still reaches the control page, and the
                // screen finishes with RESULT_OK just as on success.
                Intent intent = new Intent(context, ShuijinControlActivity.class);
                intent.putExtra("DEVICE_ID", deviceId);
                context.startActivity(intent);
                BaseActivity baseActivity = (BaseActivity) context;
                baseActivity.setResult(Activity.RESULT_OK);
                baseActivity.finish();
            }
        });
    }

    @Override
    public void bindAgagin() {
        // Repeats the whole flow, including a fresh baseline, so devices found in the earlier
        // attempt are no longer treated as new.
        startBindingDevice();
    }
}
