/*
 * Runs the waiting screen that binds a newly added door lock. initData must run before
 * startBindingDevice, because it reads the DoorLockVo with the search parameters from the intent.
 * Starting sends message 100 to a main-thread Handler, and each time that message is handled it
 * queues the next one 5 seconds later and asks the server whether the new device exists yet. The
 * first non-null result is kept in device, shown as success, added to the device list and
 * announced on the EventBus, and polling stops. bindSuccessNext then renames the device and opens
 * the lock's main screen, returning RESULT_OK up the add flow.
 */
package com.fenvato.smarthome.moudle.device.gaoshi.bind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.base.BasePresenter;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.Logger;
import com.fenvato.smarthome.entity.DataPageResult;
import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.entity.device.ECommDevice;
import com.fenvato.smarthome.event.DeviceEvent;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.manager.AppDeviceManager;
import com.fenvato.smarthome.moudle.device.gaoshi.doorlock.GaoshiDoorlockMainActivity;
import com.fenvato.smarthome.moudle.device.normal.contract.BaseBindDeviceLoadingContract;
import com.fenvato.smarthome.moudle.device.xunsu.doorlock.bean.DoorLockVo;
import com.fenvato.smarthome.moudle.main.MainActivity;
import com.fenvato.smarthome.storage.szs.HttpCallback;
import com.fenvato.smarthome.storage.szs.services.SzsDeviceService;

import org.greenrobot.eventbus.EventBus;

public class AddGalshiDoorLockLoadingPresenter extends BasePresenter<BaseBindDeviceLoadingContract.IView> implements BaseBindDeviceLoadingContract.IPresenter {
    /**
     * Stays null until the first search returns a device; both the guard in onResponse and the
     * branch in bindSuccessNext depend on that.
     */
    ECommDevice device;
    /**
     * Set only in initData; its type, family code, platform and secCode are the search parameters
     * for every poll.
     */
    DoorLockVo doorLockVo;

    public AddGalshiDoorLockLoadingPresenter(BaseBindDeviceLoadingContract.IView view, Context context) {
        super(view, context);
    }


    @Override
    public void startBindingDevice() {

        view.onStartLoading();
        doorLockVo.deviceName = "智能门锁";
        // Only the first poll is sent here, and it runs immediately; every later poll is queued by
        // the handler itself.
        handler.sendEmptyMessage(100);
    }


    // Polls the server every 5 seconds until the newly added device shows up
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 100) {
                // The next poll is queued before the request starts, so a failed request does not
                // end the loop; polls run at 0 s, 5 s, 10 s and so on until message 100 is
                // removed.
                handler.sendEmptyMessageDelayed(100, 5000);
                searchDataState();
            }
        }
    };

    private void searchDataState() {

        SzsDeviceService.searchAddNewDevice(doorLockVo.deviceType,
                doorLockVo.familyCode,
                doorLockVo.devicePlatform,
                doorLockVo.secCode,
                new HttpCallback<DataPageResult<ECommDevice>>() {
                    @Override
                    public void onResponse(DataPageResult<ECommDevice> data) {
                        // A request can take longer than 5 seconds, so responses may overlap; the
                        // device == null check makes sure only the first returned device is
                        // registered and announced.
                        if(data.data != null && device == null){
                            device = data.data;
                            view.onSuccess("绑定成功");
                            view.setDeviceName("智能门锁");
                device.deviceName = "智能门锁";
                AppDeviceManager.getInstance().getDevices().add(device);
                EventBus.getDefault().post(new DeviceEvent(DeviceEvent.Device_BIND));
                // Ends the loop; any request still in flight is ignored by the null check above.
                handler.removeMessages(100);
                        }
                    }

                    @Override
                    public void onError(AppException e) {
                        // Errors are only logged; polling goes on because the next message is
                        // already queued.
                        Logger.error(TAG, e.getMessage());

                    }
                });
    }


    @Override
    public void stopBindingDevice() {
        // Called when the wait gives up; cancelling the queued poll stops any further searches.
        handler.removeMessages(100);
        view.onFailed("绑定失败，绑定超时");
    }

    @Override
    public void bindChildDevice() {
    }

    @Override
    public void bindSuccessNext(String newDeviceName) {
        // If no device was found, the user is taken to the main screen with no rename.
        if (device != null) {
            view.showLoading();
            SzsDeviceService.updateDeviceName(device.deviceId, newDeviceName, AppDataManager.getFamilyCode(),
                    new HttpCallback<DataResult<Void>>() {
                        @Override
                        public void onResponse(DataResult<Void> data) {
                            view.closeLoading();
                            // The local copy is renamed only after the server accepts the name,
                            // and then the rename event is posted.
                            device.deviceName = newDeviceName;
                            EventBus.getDefault().post(new DeviceEvent(DeviceEvent.Device_RENAME));
                            //跳转主页
                            Intent intent = new Intent(context, GaoshiDoorlockMainActivity.class);
                            intent.putExtra("DEVICE_ID", device.deviceId);
                            context.startActivity(intent);
                            ((BaseActivity) context).setResult(Activity.RESULT_OK);
                            ((BaseActivity) context).finish();
                        }

                        @Override
                        public void onError(AppException e) {
                            Logger.error(TAG, e.getMessage());
                            // A failed rename still opens the lock screen; the device keeps the
                            // fixed name set when it was found.
                            view.closeLoading();
                            //跳转主页
                            Intent intent = new Intent(context, GaoshiDoorlockMainActivity.class);
                            intent.putExtra("DEVICE_ID", device.deviceId);
                            context.startActivity(intent);
                            ((BaseActivity) context).setResult(Activity.RESULT_OK);
                            ((BaseActivity) context).finish();
                        }
                    });

        } else {
            context.startActivity(new Intent(context, MainActivity.class));
        }

    }

    @Override
    public void bindAgagin() {
        Intent intent = new Intent(context, AddGaoshiDoorlockActivity.class);
        // FLAG_ACTIVITY_SINGLE_TOP reuses an existing instance only when it is at the top of the
        // task; otherwise a new one is started.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending polls, so the handler, which holds this presenter, stops firing once the
        // screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void initData(Intent intent) {

        // Matches the "data" extra that AddGaoshiDoorlock2Activity puts on its intent.
        doorLockVo = (DoorLockVo) intent.getSerializableExtra("data");
        view.intViewText("智能门锁" ,null,"重新添加设备");

    }
}
