/*
 * Drives the add flow for an Andlink device over the home Wi-Fi network by building the screens,
 * starting AndlinkManager2 and turning its callbacks into result events. The constructor adds the
 * Wi-Fi entry screen and, in some cases, a gateway preparation screen, then registers on EventBus.
 * After the Wi-Fi step, onClickNext starts Andlink on a pool thread and moves to gateway
 * preparation or straight to connecting. The listener posts ConnectDeviceResultEvent objects, and
 * the base onEvent uses them to choose the success or failed screen. cleanConnectResources runs
 * the base cleanup and then stops Andlink.
 */
package com.evrerel.universalapp.smarthome.andlink.view;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.sdk.ThreadUtil;
import com.evrerel.universalapp.sdk.model.IResultListener;
import com.evrerel.universalapp.smarthome.andlink.AndlinkManager2;
import com.evrerel.universalapp.smarthome.andlink.model.AddFlowConstant.SectionType;
import com.evrerel.universalapp.smarthome.andlink.model.IotDevice;
import com.evrerel.universalapp.smarthome.andlink.model.SmartHomeDeviceTypeEventRepository;
import com.evrerel.universalapp.smarthome.andlink.model.SmartHomeDeviceTypeRequestDataRepository;
import com.evrerel.universalapp.smarthome.andlink.preparegateway.SectionPrepareModelGateway;
import com.evrerel.universalapp.smarthome.guide.adddevice.model.SmartHomeDeviceTypeDataSource;
import com.evrerel.universalapp.smarthome.http.model.GuideModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddAndlinkDevicePresenter extends AddDeviceBasePresenter {
    private AndlinkManager2 mAndlinkManager;
    private IDirectConnectWifiDeviceContract.View mView;
    /**
     * True when the device was found before the flow began; gateway preparation is then skipped
     * and the flow goes from Wi-Fi entry straight to connecting.
     */
    private boolean mIsSelfDiscovered;
    private GuideModel guideModel;

    public AddAndlinkDevicePresenter(IDirectConnectWifiDeviceContract.View view, String deviceTypeId,
                                     String deviceTypeName,String modeId, boolean isSelfDiscovered, IotDevice iotDevice,GuideModel guideModel) {
        super(view, deviceTypeId, deviceTypeName,guideModel);
        mView = view;
        mIsSelfDiscovered = isSelfDiscovered;
        this.guideModel = guideModel;
        // Device type 30129 gets 120 seconds instead of the base default of 60. This must come
        // before the manager is built below, since the limit is passed to it there. A type id that
        // is not a decimal integer throws NumberFormatException here.
        if (Integer.valueOf(deviceTypeId) == 30129) {
            setConnectingTimeLimit(120);
        }
        mAndlinkManager = new AndlinkManager2(view.getContext(), getConnectingTimeLimit(), isSelfDiscovered, iotDevice);
        // The Wi-Fi entry section is always added, and getFirstSection returns it.
        SectionConnectFamilyWifi sectionConnectFamilyWifi = SectionConnectFamilyWifi.newSection(mAndlinkManager, deviceTypeId);
        sectionConnectFamilyWifi.setMainView(view);
        sectionConnectFamilyWifi.setMainPresenter(this);
        addSection(sectionConnectFamilyWifi);
        if (!mIsSelfDiscovered) {
            // Gateway preparation exists only for a flow that is not self-discovered and has guide
            // type 2 or 3; in every other case getSection(PREPARE_GATEWAY) returns null.
            if(guideModel != null && (guideModel.getGuideType() == 2 || guideModel.getGuideType() == 3)){
                SectionPrepareModelGateway sectionPrepareGateway = SectionPrepareModelGateway.newSection(guideModel,deviceTypeId,modeId,iotDevice,deviceTypeName);
                sectionPrepareGateway.setMainView(view);
                sectionPrepareGateway.setMainPresenter(this);
                addSection(sectionPrepareGateway);
            }
        }
        // Registers this presenter on EventBus, so the events posted by the listener below reach
        // the base onEvent.
        onStart();
    }

    public AddAndlinkDevicePresenter(IDirectConnectWifiDeviceContract.View view, String deviceTypeId,
                                     String deviceTypeName,String modeId) {
        // Not self-discovered, with no device and no guide, so neither the gateway preparation
        // section nor the base's connecting section is added.
        this(view, deviceTypeId, deviceTypeName,modeId, false, null,null);
        mView = view;
    }

    @Override
    public Fragment getFirstSection() {
        return getSection(SectionType.CONNECT_FAMILY_WIFI);
    }

    /**
     * Events whose value is the device type id are matched against getDeviceTypeId in the base
     * onEvent, which runs on the main thread and picks the result screen.
     */
    private IResultListener mAndlinkServerListener = new IResultListener() {
        @Override
        public void onSuccess(String authCode, Map<String, String> intent) {
            switch (authCode) {
                // Registration counts as a bind success only when the reported device.type equals
                // this flow's type id. The device id is stored before the event is posted, so it
                // is already set when onEvent switches screens.
                case "qlink/regist":
                    String deviceTypeId = intent.get("device.type");
                    if (getDeviceTypeId().equals(deviceTypeId)) {
                        String deviceId = intent.get("device.id");
                        setDeviceId(deviceId);
                        postEvent(new SmartHomeDeviceTypeEventRepository.ConnectDeviceResultEvent("connect.device.bind.success", getDeviceTypeId()));
                    }
                    break;
                // This branch binds only for an old-version manager or for a device whose
                // is.old.device flag is "1"; in all other cases it does nothing.
                case "qlink/success":
                    boolean isOldDevice = false;
                    if ("1".equals(intent.get("is.old.device"))) {
                        isOldDevice = true;
                    }
                    if (mAndlinkManager.isOldAndlinkVersion() || isOldDevice) {
                        String deviceId = intent.get("device.id");
                        if (!TextUtils.isEmpty(deviceId)) {
                            List<SmartHomeDeviceTypeRequestDataRepository.Property> properties = new ArrayList<>();
                            // The id gets a fixed prefix if it does not already start with it:
                            // "ABC1" becomes the prefix followed by "ABC1", and an id that already
                            // has the prefix is kept as it is.
                            if (!deviceId.startsWith("CMCC")) {
                                deviceId = "CMCC" + deviceId;
                            }
                            // Type 20601 also sends the user's phone number as a property; other
                            // types send an empty property list.
                            if (20601 == Integer.parseInt(getDeviceTypeId())) {
                                properties.add(new SmartHomeDeviceTypeRequestDataRepository.Property("phone", PersonalInfo.getInstance().getPhoneNo()));
                            }
                            // The normalized id is stored before the bind request and replaces any
                            // id that qlink/regist set earlier.
                            setDeviceId(deviceId);
                            SmartHomeDeviceTypeDataSource.getInstance().requestBindDevice(deviceId, getDeviceTypeId(), properties);
                        }
                    }
                    break;
                default:

                    break;
            }
        }

        @Override
        public void onFailed(String replyCode, Map<String, String> intent) {
            // A failure is reported with this flow's own type id, so it always matches in the base
            // onEvent and leads to the failed screen while the presenter is registered.
            postEvent(new SmartHomeDeviceTypeEventRepository.ConnectDeviceResultEvent("connect.device.failed", getDeviceTypeId()));

        }

        @Override
        public void onProgress(String type, Map<String, String> stepInfo) {
            // Countdown ticks are posted again with the remaining time as the event value. The
            // base onEvent has no case for that type, so the base ignores them.
            if ("time.left.update".equals(type)) {
                postEvent(new SmartHomeDeviceTypeEventRepository.ConnectDeviceResultEvent("connect.device.countdown", stepInfo.get("time.left")));
            }
        }
    };

    @Override
    public void onClickNext(SectionType sectionType, String... args) {
        switch (sectionType) {
            case CONNECT_FAMILY_WIFI:
                // Andlink starts on a pool thread, and the section switch below happens at once
                // without waiting for it. The type id is parsed again here, so it must be numeric.
                ThreadUtil.runInThreadPool(new Runnable() {
                    @Override
                    public void run() {
                        mAndlinkManager.startAndlink(Integer.valueOf(getDeviceTypeId()), mAndlinkServerListener, mAndlinkServerListener);
                    }
                });
                if(guideModel != null){
                    mView.setTitleVisiblity(View.GONE);
                }
                // A self-discovered device has no gateway preparation step.
                if (mIsSelfDiscovered) {
                    switchSection(SectionType.CONNECTING);
                } else {
                    switchSection(SectionType.PREPARE_GATEWAY);
                }
                break;
            case PREPARE_GATEWAY:
                if(guideModel != null){
                    mView.setTitleVisiblity(View.GONE);
                }
                switchSection(SectionType.CONNECTING);
                break;
            default:
                break;
        }
    }

    @Override
    public void startConnecting() {
        // Uses the manager's own countdown with the same listener rather than the base
        // startCountdown; its ticks come back as countdown events through onProgress.
        mAndlinkManager.startCountdown(mAndlinkServerListener);
    }

    @Override
    public void cleanConnectResources() {
        // The base cleanup runs first, clearing the connecting flag and unregistering from
        // EventBus, and then the Andlink session is stopped.
        super.cleanConnectResources();
        mAndlinkManager.stopAndlink(mAndlinkServerListener);
    }
}
