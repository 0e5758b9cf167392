/*
 * Drives a device list screen over its lifecycle. onCreate registers with the event bus, and
 * onDestroy unregisters and clears pending handler messages, so the two must be paired. onStart
 * and onStop start and stop timed refreshing in the shared SmartHomeDeviceManager. onResume
 * requests the device list and scans for addable devices; scan results reach the view on the UI
 * thread, and the device list reaches it through onEvent. A switch toggle sends a control request
 * and keeps the inherited window-period flag raised until a delay after the response.
 */
package com.evrerel.universalapp.devicelist.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evrerel.universalapp.base.http.retrofit.ObserverTag;
import com.evrerel.universalapp.base.view.BaseView;
import com.evrerel.universalapp.devicelist.view.ISmDeviceListView;
import com.evrerel.universalapp.sdk.ThreadUtil;
import com.evrerel.universalapp.sdk.model.Param;
import com.evrerel.universalapp.sdk.model.ScanIotDevicesListener;
import com.evrerel.universalapp.sdk.model.SmCallBackListener;
import com.evrerel.universalapp.sdk.model.SmartHomeDevice;
import com.evrerel.universalapp.smarthome.SmartHomeModuleInterface;
import com.evrerel.universalapp.smarthome.andlink.model.IotDevice;
import com.evrerel.universalapp.smarthome.http.manager.ISmDeviceDataManager;
import com.evrerel.universalapp.smarthome.http.manager.RetrofitManager;
import com.evrerel.universalapp.smarthome.http.manager.SmBaseObserver;
import com.evrerel.universalapp.smarthome.http.manager.SmartHomeDeviceManager;
import com.evrerel.universalapp.smarthome.http.model.SmBaseEntity;
import com.evrerel.universalapp.smarthome.http.model.SmartHomeDeviceEventRepertories;
import com.evrerel.universalapp.smarthome.util.SmartHomeDeviceUtil;
import com.evrerel.universalapp.util.MyLogger;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmDeviceListPresenter extends SmBasePeriodTimePresenter implements ISmDeviceListPresenter {
    private static final String TAG = "SmDeviceListPresenter";
    int tryTimes = 0;
    private Context mContext;
    private ISmDeviceListView mView;
    private BaseView mBaseView;
    private ISmDeviceDataManager mISmDeviceDataManager;

    /**
     * The view is called back from scan results and device list events, so it must stay usable
     * until onDestroy.
     */
    public SmDeviceListPresenter(Context context, ISmDeviceListView view, BaseView baseView, @NonNull ISmDeviceDataManager iSmDeviceDataManager) {
        mContext = context;
        this.mView = view;
        mBaseView = baseView;
        mISmDeviceDataManager = iSmDeviceDataManager;
    }

    @Override
    public void onCreate() {
        // Without registration onEvent never receives GetDeviceListEvent, and the view gets no
        // device list.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDestroy() {
        // 销毁handler
        if (handler != null) {
            // A null token removes every pending message, so no delayed window-period reset runs
            // after destroy.
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        // Passes no listener; onEvent updates the view only for events whose isHasListener is
        // false.
        updateDeviceList(null);
        getAddableDevices();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onSelectChange(boolean currentShow) {

    }

    @Override
    public void refreshCameraList() {
    }


    private void stopTimeRefreshing() {
        SmartHomeDeviceManager.getInstance().stopTimingRefreshDeviceList();
    }
    private void startTimeRefreshing() {
        // Passes 60 as the interval argument; stopTimeRefreshing in onStop cancels it.
        SmartHomeDeviceManager.getInstance().startTimingRefreshDeviceList(mContext, 60);
    }

    @Override
    public void getAddableDevices() {
        // The scan runs on a pool thread so that the caller's thread is not held up.
        ThreadUtil.runInThreadPool(new Runnable() {
            @Override
            public void run() {
                SmartHomeModuleInterface.getInstance().scanIotDevices(mContext, true, new ScanIotDevicesListener() {
                    @Override
                    public void onResult(final List<IotDevice> iotDeviceList) {
                        // Scan results are moved to the UI thread before touching the view.
                        ThreadUtil.runInUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mView != null) {
                                    mView.updateAddableDevice(iotDeviceList);
                                }
                            }
                        });
                    }
                });

            }
        });
    }

    @Override
    public void updateDeviceList(SmCallBackListener listener) {
        SmartHomeDeviceManager.getInstance().getDeviceList(listener);
    }

    @Override
    public void onItemSwitchButtonCheck(final SmartHomeDevice device, boolean isChecked) {
        // A null device returns before the window period is raised, so no reset is ever scheduled
        // for it.
        if(device==null){
            return;
        }
        // Raised before the request and lowered only by the delayed reset in either callback, so
        // it stays true for the request time plus the recommended period, 3000 ms by default.
        setInWindowPeriod(true);
        String deviceId = device.getId();
        if (mISmDeviceDataManager != null) {
            // The tag URL embeds the device id: id abc gives
            // espapi/cloud/json/devices/abc/parameters.
            ObserverTag observerTag = new ObserverTag.Builder().setUrl("espapi/cloud/json/devices/" + deviceId + "/parameters").builder();

            // Builds one parameter from the device type and the requested switch state; it is sent
            // as a one-element list.
            Param param = SmartHomeDeviceUtil.generateInstantControlParam(device.getDeviceTypeId(), isChecked);
            // The request runs on the io scheduler and its callbacks on the main thread.
            mISmDeviceDataManager.controlDevice(deviceId, RetrofitManager.getControlRequestBody(Collections.singletonList(param)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SmBaseObserver<SmBaseEntity>(observerTag) {
                        @Override
                        protected void onSuccess(SmBaseEntity smBaseEntity, String resultMessage) {
                            // 控制开关灯
                            MyLogger.getLogger(TAG).d("controlDevice onSuccess ------ ");
                            setInWindowPeriodDelay(false, getRecommendWindowPeriodTime());
                        }

                        @Override
                        protected void onFailed(int code, String message) {
                            // Keeps the base observer's failure handling before scheduling the
                            // same reset that success uses.
                            super.onFailed(code, message);
                            MyLogger.getLogger(TAG).d("controlDevice onFailed ------ ");
                            setInWindowPeriodDelay(false, getRecommendWindowPeriodTime());
                        }
                    });
        }
    }

    @Override
    public void updateDeviceParameter(SmartHomeDevice device, String paraName, boolean isChecked) {
        if (device != null) {
            // Changes only the in-memory device object; no request is sent here.
            device.updateParameter(paraName, isChecked);
        }
    }

    @Override
    public void requestUserInfo() {
    }

    @Override
    public void onStart() {
        MyLogger.getLogger(TAG).d(" onStart");
        startTimeRefreshing();
    }

    @Override
    public void onStop() {
        MyLogger.getLogger(TAG).d(" onStop");
        stopTimeRefreshing();
    }

    @Override
    public void sendChangeSceneTypeCommand(String sceneType, Observer observer) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SmartHomeDeviceEventRepertories.GetDeviceListEvent event) {
        MyLogger.getLogger(TAG).d("GetDeviceListEvent");
        // The view is updated only when the event, its status and its code are all present, the
        // code equals the string checked here, and the event has no listener; any other code
        // leaves the view unchanged.
        if (event != null && event.getStatus() != null && "1000000".equals(event.getStatus().code()) && !event.isHasListener()) {
            // The list shown comes from the manager's local copy, not from the event itself.
            mView.updateDeviceList(SmartHomeDeviceManager.getInstance().getLoaclSmartHomeDeviceList());
        }
    }
}
