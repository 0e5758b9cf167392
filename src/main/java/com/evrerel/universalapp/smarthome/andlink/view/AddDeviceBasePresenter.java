/*
 * Shared presenter for device add flows: it keeps the flow's screens in a map keyed by section
 * type, switches among them on the UI thread, and turns EventBus result events into the success or
 * failed screen. A subclass adds its sections, registers through onStart and reports results
 * through postEvent. onEvent then runs on the main thread and calls onConnectResult, which cleans
 * up before it switches screens. For a timed attempt, prepareConnect must run before
 * startCountdown. startCountdown starts the UI countdown and a thread that reports a timeout if
 * the limit passes with no result.
 */
package com.evrerel.universalapp.smarthome.andlink.view;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.sdk.ThreadUtil;
import com.evrerel.universalapp.smarthome.andlink.model.AddFlowConstant.ResultCode;
import com.evrerel.universalapp.smarthome.andlink.model.AddFlowConstant.SectionType;
import com.evrerel.universalapp.smarthome.andlink.model.ConnectDeviceCountdown;
import com.evrerel.universalapp.smarthome.andlink.model.SmartHomeDeviceTypeEventRepository;
import com.evrerel.universalapp.smarthome.http.model.GuideModel;
import com.evrerel.universalapp.smarthome.http.model.listener.CommonResultListener;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AddDeviceBasePresenter extends ConnectWifiDeviceBasePresenter {
    /**
     * Seconds allowed for connecting. Subclasses may change it through setConnectingTimeLimit, and
     * both countdowns read it when they start.
     */
    private int mConnectingTimeLimit = 60;
    private IDirectConnectWifiDeviceContract.View mView;
    private String mDeviceTypeId;
    private String mDeviceTypeName;

    private EventBus mEventBus;
    /**
     * Holds one section per type, so adding a second section of the same type replaces the first.
     */
    private Map<SectionType, Fragment> mSections = new HashMap<>();

    private ConnectDeviceCountdown mUICountdown;
    /**
     * Volatile because the countdown thread polls it while cleanup, running on another thread,
     * clears it.
     */
    private volatile boolean mIsConnecting;
    private Thread mCountdownThread;
    private String mDeviceId;

    public AddDeviceBasePresenter(IDirectConnectWifiDeviceContract.View view, String deviceTypeId, String deviceTypeName,GuideModel gudieModel) {
        mView = view;
        mDeviceTypeId = deviceTypeId;
        mDeviceTypeName = deviceTypeName;

        mEventBus = EventBus.getDefault();
        // The connecting section is added only when a guide model is given; without one,
        // getSection(CONNECTING) returns null.
        if(gudieModel != null){
            SectionConnecting3 sectionConnecting3 = new SectionConnecting3();
            sectionConnecting3.setMainView(mView);
            sectionConnecting3.setMainPresenter(this);
            sectionConnecting3.setmGuideModel(gudieModel);
            addSection(sectionConnecting3);
        }
        // The success and failed sections are always added, so onConnectResult has a screen to
        // switch to for SUCCESS, FAILED and TIMEOUT.
        SectionConnectSuccess sectionConnectSuccess = new SectionConnectSuccess();
        sectionConnectSuccess.setMainView(mView);
        sectionConnectSuccess.setMainPresenter(this);
        SectionConnectFailed sectionConnectFailed = new SectionConnectFailed();
        sectionConnectFailed.setMainView(mView);
        sectionConnectFailed.setMainPresenter(this);
        addSection(sectionConnectSuccess);
        addSection(sectionConnectFailed);
    }

    @Override
    public String getDeviceTypeId() {
        return mDeviceTypeId;
    }

    @Override
    public String getDeviceTypeName() {
        return mDeviceTypeName;
    }

    @Override
    public String getDeviceId() {
        return mDeviceId;
    }

    @Override
    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    protected void addSection(BaseSection section) {
        mSections.put(section.getSectionType(), section);
    }

    protected Fragment getSection(SectionType sectionType) {
        return mSections.get(sectionType);
    }

    @Override
    public String getTitle(SectionType sectionType) {
        // Every section gets the same title: a fixed prefix followed by the device type name.
        return "\u6dfb\u52a0" + getDeviceTypeName();
    }

    @Override
    public boolean isDeviceIdAvailable(String deviceId) {
        // Every device id is accepted.
        return true;
    }

    @Override
    public int getConnectingTimeLimit() {
        return mConnectingTimeLimit;
    }

    public void setConnectingTimeLimit(int newTimeLimit) {
        mConnectingTimeLimit = newTimeLimit;
    }

    @Override
    public void onStart() {
        // 避免多个section进行EventBus注册
        if (mEventBus != null && !mEventBus.isRegistered(this)) {
            // EventBus throws if the same subscriber registers twice. Both subclass constructors
            // and prepareConnect reach this method, so the guard is needed.
            mEventBus.register(this);
        }
    }

    @Override
    public void onStop() {
        if (mEventBus != null && mEventBus.isRegistered(this)) {
            mEventBus.unregister(this);
        }
    }

    public void postEvent(Object event) {
        if (mEventBus != null) {
            mEventBus.post(event);
        }
    }

    private void onConnectResult(ResultCode resultCode) {
        // Cleanup comes first. Clearing mIsConnecting stops the timeout thread from reporting
        // later, and unregistering means further result events are no longer handled. A result
        // code other than the three listed cleans up without switching screens.
        cleanConnectResources();

        switch (resultCode) {
            case SUCCESS:
                switchSection(SectionType.CONNECT_SUCCESS);
                break;
            case FAILED:
            case TIMEOUT:
                switchSection(SectionType.CONNECT_FAILED);
                break;
            default:
                break;
        }
    }

    public void switchSection(final SectionType sectionType) {
        // The switch is posted to the UI thread because callers include pool and countdown
        // threads. A section type that was never added gives null from getSection.
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                mView.switchSection(getSection(sectionType));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SmartHomeDeviceTypeEventRepository.ConnectDeviceResultEvent event) {
        // For the types handled here, the event value is the device type id, and events for
        // another type are ignored.
        String deviceTypeId = event.getValue();
        switch (event.getType()) {
            case "connect.device.failed":
                if (mDeviceTypeId.equals(deviceTypeId)) {
                    onConnectResult(ResultCode.FAILED);
                }
                break;
            case "connect.device.already.bound":
                // The error text is set before the type check, so it is set even for another
                // type's event.
                setErrorText(getString(R.string.sm_device_already_bound));
                if (mDeviceTypeId.equals(deviceTypeId)) {
                    onConnectResult(ResultCode.FAILED);
                }
                break;
            case "connect.device.bind.success":
                if (mDeviceTypeId.equals(deviceTypeId)) {
                    onConnectResult(ResultCode.SUCCESS);
                }
                break;
            case "connect.device.bind.failed":
                if (mDeviceTypeId.equals(deviceTypeId)) {
                    onConnectResult(ResultCode.FAILED);
                }
                break;
            default:
                break;
        }
    }

    public void prepareConnect() {
        // Registers again so that result events are received after an earlier cleanup unregistered
        // the presenter; the guard makes this harmless when the presenter is still registered.
        onStart();
        mUICountdown = new ConnectDeviceCountdown(new CommonResultListener());
        mIsConnecting = true;
        // The thread is only created here; startCountdown starts it.
        mCountdownThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int timeCount = getConnectingTimeLimit();
                // The loop ticks once a second, so a 60 second limit gives about 60 sleeps, and it
                // ends early once mIsConnecting is false. An interrupted sleep does not count
                // down, so the loop simply continues.
                while (mIsConnecting && timeCount > 0) {
                    try {
                        Thread.sleep(1000);
                        timeCount--;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // A timeout is reported only if no result or cleanup came first. The check runs on
                // the UI thread, in order with the result events.
                ThreadUtil.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mIsConnecting) {
                            onConnectResult(ResultCode.TIMEOUT);
                        }
                    }
                });
            }
        });
    }

    /**
     * Does nothing unless prepareConnect ran first, because both fields start as null.
     */
    public void startCountdown() {
        if (mUICountdown != null) {
            mUICountdown.execute(getConnectingTimeLimit());
        }

        if (mCountdownThread != null) {
            mCountdownThread.start();
        }
    }

    public void cleanConnectResources() {
        // Clearing the flag ends the countdown loop within about a second and makes a pending
        // timeout report do nothing.
        mIsConnecting = false;
        if (mUICountdown != null) {
            mUICountdown.cancel(true);
        }

        onStop();
    }

    public Context getContext() {
        return mView.getContext();
    }

    public String getString(int strId) {
        // Strings are resolved through the application context, not the view's context.
        return CommonResource.getInstance().getAppContext().getString(strId);
    }

    @Override
    public String getInstructionTips() {
        // This class provides no instruction text, image or click handling: these methods return
        // null or 0, or do nothing.
        return null;
    }

    @Override
    public String getInstructionNotReady() {
        return null;
    }

    @Override
    public int getInstructionImageId() {
        return 0;
    }

    @Override
    public void getInstructionClick() {

    }

    @Override
    public String getInstructionOnGoingConditionTips() {
        return null;
    }

    @Override
    public void onDestroy() {
        // Destruction goes through onFinish, so cleanup runs on both paths.
        onFinish();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        cleanConnectResources();
    }

}
