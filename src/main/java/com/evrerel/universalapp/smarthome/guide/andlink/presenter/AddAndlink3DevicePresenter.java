/*
 * Drives the steps for adding an Andlink device. It owns three section fragments, a list of
 * connecting steps that the view redraws on each change, and an AndlinkManager3 that does the
 * pairing. startProgress restarts the manager's service, then either waits on a bound gateway's
 * readiness check or goes straight to the remote path. Every connection reports through
 * mAndlink3Listener: a registration with the matching device type leads to the success path, and a
 * failure goes to toFailedPage. A failure while using a gateway falls back to the remote path, and
 * onFinish stops both outcome handlers from navigating.
 */
package com.evrerel.universalapp.smarthome.guide.andlink.presenter;

import android.net.wifi.ScanResult;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.sdk.AndlinkConnection;
import com.evrerel.universalapp.sdk.AndlinkManager3;
import com.evrerel.universalapp.sdk.SmBaseListener;
import com.evrerel.universalapp.sdk.ThreadUtil;
import com.evrerel.universalapp.sdk.WifiUtil;
import com.evrerel.universalapp.sdk.model.IResultListener;
import com.evrerel.universalapp.sdk.model.NetInfo;
import com.evrerel.universalapp.sdk.model.ScanIotDevicesListener;
import com.evrerel.universalapp.sdk.model.SmartHomeDevice;
import com.evrerel.universalapp.smarthome.SmartHomeModuleInterface;
import com.evrerel.universalapp.smarthome.andlink.model.IotDevice;
import com.evrerel.universalapp.smarthome.andlink.view.NewDeviceDialogActivity2;
import com.evrerel.universalapp.smarthome.guide.andlink.model.ConnectingStep;
import com.evrerel.universalapp.smarthome.guide.andlink.view.IAddAndlink3DeviceView;
import com.evrerel.universalapp.smarthome.guide.andlink.view.section.SectionConfigWifi;
import com.evrerel.universalapp.smarthome.guide.andlink.view.section.SectionConnectFailed;
import com.evrerel.universalapp.smarthome.guide.andlink.view.section.SectionPrepareDevice;
import com.evrerel.universalapp.smarthome.http.manager.SmartHomeDeviceManager;
import com.evrerel.universalapp.smarthome.http.model.GuideModel;
import com.evrerel.universalapp.smarthome.http.model.GuidePage;
import com.evrerel.universalapp.smarthome.http.model.listener.SmartHomeOneDeviceListener;
import com.evrerel.universalapp.util.MyLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The view and the sections call back into this presenter through IAddAndlink3DevicePresenter.
 * Most transitions happen in callbacks, so the flags below carry the flow's state between them.
 */
public class AddAndlink3DevicePresenter implements IAddAndlink3DevicePresenter {
    private static final MyLogger MY_LOGGER = MyLogger.getLogger(AddAndlink3DevicePresenter.class.getSimpleName());
    /**
     * Sections are keyed by getSectionType(). Lookups use the config-Wi-Fi, prepare-device and
     * connect-failed types, so those must be the section types.
     */
    private Map<Integer, Fragment> mSections = new HashMap<>();
    /**
     * Steps in the order they were added. addNewStep marks all earlier steps OK, so the newest
     * entry is the one in progress.
     */
    private List<ConnectingStep> mConnectingSteps;
    private IAddAndlink3DeviceView mView;
    private String mWifiSsid;
    private String mWifiPassword;
    private String mWifiEncrypt;
    private IotDevice mIotDevice;
    private String mDeviceId;
    private int mDeviceTypeId;
    /**
     * Set to true only when the manager returns at least one gateway id; the sections read it
     * through isSelfBindGateway.
     */
    private boolean mIsSelfBindGateway;
    /**
     * Set to true only when checkIfGatewayReady succeeds, or through setIsWithGateway. It is
     * cleared by the remote path and by a failed gateway net-info fetch, and connecting reads it
     * to pick the wireless route and countdown.
     */
    private boolean mIsWithGateway;
    private AndlinkManager3 mAndlinkManger;
    /**
     * Set by onFinish; once true, toSuccessPage and toFailedPage stop navigating.
     */
    private boolean mIsProgressFinished;
    private boolean mIsSelfDiscovered;
    private GuideModel mGuideModel;
    /**
     * Set by any failure and not cleared by reset, so later runs skip the self-discovered shortcut
     * in localGatewayNotAvailable.
     */
    private boolean mHasFailedOnce;
    /**
     * Counts down the scans left; localGatewayAvailable sets it to 3 before the first scan.
     */
    private int mSearchWirelessDeviceRetry;

    public AddAndlink3DevicePresenter(@NonNull IAddAndlink3DeviceView view, int deviceTypeId, boolean isSelfDiscovered, IotDevice iotDevice, GuideModel guideModel) {

        mView = view;

        SectionConfigWifi sectionConfigWifi = SectionConfigWifi.newSection(this);
        mSections.put(sectionConfigWifi.getSectionType(), sectionConfigWifi);

        SectionPrepareDevice sectionPrepareDevice = SectionPrepareDevice.newSection(this);
        mSections.put(sectionPrepareDevice.getSectionType(), sectionPrepareDevice);

        SectionConnectFailed sectionConnectFailed = SectionConnectFailed.newSection(this);
        mSections.put(sectionConnectFailed.getSectionType(), sectionConnectFailed);

        mConnectingSteps = new ArrayList<>();

        mDeviceTypeId = deviceTypeId;
        mIotDevice = iotDevice;
        mIsSelfDiscovered = isSelfDiscovered;
        mGuideModel = guideModel;

        // reset, startProgress and connecting all use the manager, so it is created here before
        // any of them can run.
        mAndlinkManger = new AndlinkManager3(mView.getContext());
        mAndlinkManger.setCurrentDeviceTypeId(mDeviceTypeId);

        mIsProgressFinished = false;
        mHasFailedOnce = false;
    }

    @Override
    public void startProgress() {

        // reset clears the steps, so the check-preparation step added next is the first entry each
        // time the flow restarts.
        reset();
        addNewStep(AddAndlink3DeviceConstant.CONNECTING_STEP_TYPE_CHECK_ANDLINK_PREPARATION);

        mIsSelfBindGateway = false;
        mIsWithGateway = false;
        // A null or empty list means no gateway is bound; both cases take the remote path.
        List<String> gatewayIds = mAndlinkManger.isSelfBindGateway();
        if (gatewayIds != null && gatewayIds.size() > 0) {
            mIsSelfBindGateway = true;
            mAndlinkManger.checkIfGatewayReady(gatewayIds, new IResultListener() {
                @Override
                public void onSuccess(String s, Map<String, String> map) {
                    mIsWithGateway = true;
                    localGatewayAvailable();
                }

                @Override
                public void onFailed(String s, Map<String, String> map) {
                    startRemoteAndlinkProgress();
                }

                // Progress from the gateway check is ignored; only its success or failure picks
                // the branch.
                @Override
                public void onProgress(String s, Map<String, String> map) {

                }
            });
        } else {
            startRemoteAndlinkProgress();
        }
    }

    private void localGatewayNotAvailable() {
        // The shortcut applies only to a self-discovered device on its first attempt. It assumes
        // mIotDevice is set, because its isWireless result picks the Wi-Fi section or a direct
        // connect.
        if (mIsSelfDiscovered && !mHasFailedOnce) {
            if (mIotDevice.isWireless()) {
                addNewStep(AddAndlink3DeviceConstant.CONNECTING_STEP_TYPE_GET_WIFI_INFO);
                // Wi-Fi configuration section
                mView.switchSection(mSections.get(AddAndlink3DeviceConstant.SECTION_TYPE_CONFIG_WIFI));
            } else {
                addNewStep(AddAndlink3DeviceConstant.CONNECTING_STEP_TYPE_CONNECTING);
                connecting();
            }
        } else {

            // Gives the check-preparation step status OK, the same status addNewStep gives earlier steps.
            updateStep(AddAndlink3DeviceConstant.CONNECTING_STEP_TYPE_CHECK_ANDLINK_PREPARATION, null, AddAndlink3DeviceConstant.CONNECTING_STEP_STATUS_OK);

            // This shows the guide page of type prepareDeviceA3. If the guide has no such page,
            // switchToPrepareDeviceBase does nothing and the current section stays.
            switchToPrepareDeviceA3();
        }
    }

    private void localGatewayAvailable() {
        addNewStep(AddAndlink3DeviceConstant.CONNECTING_STEP_TYPE_CONNECTING_VIA_ANDLINK);

        // A device passed in skips the scan. Otherwise each scan keeps the first result whose type
        // id string equals mDeviceTypeId; for 12 the string is "12".
        if (mIotDevice == null) {
            mSearchWirelessDeviceRetry = 3;
            searchWirelessDevice(new ScanIotDevicesListener() {
                @Override
                public void onResult(List<IotDevice> iotDeviceList) {
                    if (iotDeviceList != null && iotDeviceList.size() > 0) {
                        for (IotDevice iotDevice : iotDeviceList) {
                            if (String.valueOf(mDeviceTypeId).equals(iotDevice.getDeviceTypeId())) {
                                mIotDevice = iotDevice;
                                break;
                            }
                        }
                    }

                    // With 3 retries, a miss leaves 2 and scans again, a second miss leaves 1 and
                    // scans again, and a third miss leaves 0 and gives up. That is three scans at
                    // most, after which a null mIotDevice leads to toFailedPage.
                    if (mIotDevice == null) {
                        mSearchWirelessDeviceRetry--;
                        if (mSearchWirelessDeviceRetry > 0) {
                            // Passes this same listener again, so a rescan comes back here and
                            // shares the retry counter.
                            searchWirelessDevice(this);
                            return;
                        }
                    }
                    onWirelessDeviceSearched();
                }
            });
        } else {
            onWirelessDeviceSearched();
        }
    }

    // Continues once the scan found the device or ran out of retries, or at once when a device
    // was passed in.
    private void onWirelessDeviceSearched() {
        if (mIotDevice == null) {
            toFailedPage();
            return;
        }

        // The gateway lookup starts from the thread pool, and both outcomes switch to the UI
        // thread before they touch fields or the view.
        ThreadUtil.runInThreadPool(new Runnable() {
            @Override
            public void run() {
                //获取网关
                SmartHomeModuleInterface.getInstance().getNetInfoFromGateway(mView.getContext(), new SmBaseListener<NetInfo>() {
                    @Override
                    public void onSuccess(int responseCode, final NetInfo netInfo) {

                        ThreadUtil.runInUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // The gateway's SSID, password and encryption become the
                                // credentials that connecting hands to the manager.
                                updateWifiInfo(netInfo.getSsid(), netInfo.getPassword(), netInfo.getEncrypt());
                                connecting();
                            }
                        });

                    }

                    @Override
                    public void onFailure(int responseCode, NetInfo response) {
                        ThreadUtil.runInUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // When the gateway cannot supply network info, the gateway flag is
                                // dropped and the user enters Wi-Fi details in the config section
                                // instead.
                                mIsWithGateway = false;
                                mView.switchSection(mSections.get(AddAndlink3DeviceConstant.SECTION_TYPE_CONFIG_WIFI));
                            }
                        });
                    }
                });
            }
        });
    }

    private void searchWirelessDevice(final ScanIotDevicesListener listener) {

        MY_LOGGER.d("扫描无线设备");
        // The scan callback reads the list from the same WifiUtil instance that ran the scan.
        final WifiUtil wifiUtil = WifiUtil.getInstance();
        wifiUtil.startScan(mView.getContext(), new WifiUtil.WifiScannerResult() {
            @Override
            public void onResult() {
                List<ScanResult> wifiList = wifiUtil.getWifiList();
                List<IotDevice> iotDeviceList = new ArrayList<>();

                IotDevice iotDevice;
                for (ScanResult scanResult : wifiList) {
                    // Only SSIDs that checkSsidIfFromDevice maps to an IotDevice are kept, so the
                    // list passed on may be empty.
                    iotDevice = AndlinkConnection.checkSsidIfFromDevice(scanResult.SSID);
                    if (iotDevice != null) {
                        iotDeviceList.add(iotDevice);
                    }
                }

                // The scan is stopped before the listener runs, because the listener may start a
                // new scan.
                wifiUtil.stopScan();

                listener.onResult(iotDeviceList);
            }
        });

    }

    private void connecting() {

        // The manager is configured and started off the UI thread. Its callbacks may also arrive
        // off the UI thread, which is why mAndlink3Listener's outcomes post UI work through
        // helpers.
        ThreadUtil.runInThreadPool(new Runnable() {
            @Override
            public void run() {

                // Device, gateway flag and Wi-Fi credentials are all set on the manager before
                // either connect call, since both routes start from this state.
                mAndlinkManger.setIotDevice(mIotDevice);
                mAndlinkManger.setIsWithGateway(mIsWithGateway);
                mAndlinkManger.setNetInfo(mWifiSsid, mWifiPassword, mWifiEncrypt);

                // && binds tighter than ||, so the wireless route is taken for a known wireless
                // device or whenever a gateway is in use. Otherwise the cable route runs,
                // including when mIotDevice is null.
                if (mIotDevice != null && mIotDevice.isWireless() || mIsWithGateway) {

                    mAndlinkManger.connectViaWireless(new IResultListener() {
                        @Override
                        public void onSuccess(String s, Map<String, String> map) {

                        }

                        @Override
                        public void onFailed(String s, Map<String, String> map) {
                            toFailedPage();
                        }

                        @Override
                        public void onProgress(String key, Map<String, String> value) {
                            String subKey;
                            switch (key) {
                                case "progress.key.switch.wifi":

                                    subKey = value.get("progress.key.switch.wifi");
                                    // Only the sub-value "0" for the switch-Wi-Fi key starts the
                                    // countdown; other values are ignored.
                                    if (String.valueOf(0).equals(subKey)) {
                                        if (mIsWithGateway) {
                                            // With a gateway, the countdown gets an explicit 45
                                            // and adds no connecting step. Without one, a
                                            // connecting step is added first and the default
                                            // countdown overload is used.
                                            mAndlinkManger.startCountdown(45, mAndlink3Listener);
                                        } else {
                                            addNewStep(AddAndlink3DeviceConstant.CONNECTING_STEP_TYPE_CONNECTING);
                                            mAndlinkManger.startCountdown(mAndlink3Listener);
                                        }
                                    }
                                    break;
                            }
                        }
                    });
                } else {
                    mAndlinkManger.connectViaCable(mAndlink3Listener);
                    // The cable route starts its countdown at once, since no Wi-Fi switch event
                    // arrives first.
                    mAndlinkManger.startCountdown(mAndlink3Listener);
                }
            }
        });
    }

    @Override
    public void reset() {
        // The list may be null here because the step list is created after the section fragments
        // in the constructor.
        if (mConnectingSteps == null) {
            mConnectingSteps = new ArrayList<>();
        }
        mConnectingSteps.clear();
        mView.updateSteps(mConnectingSteps);
        mView.hideFunctionButton();
        // The countdown is cancelled and the service stopped before it restarts, so each run
        // starts the service anew with mAndlink3Listener.
        mAndlinkManger.cancelCountdown();
        mAndlinkManger.stopAndlinkService(null);
        mAndlinkManger.startService(mAndlink3Listener);
    }

    @Override
    public void startRemoteAndlinkProgress() {
        // The gateway flag is cleared before branching, so connecting and
        // switchToPrepareDeviceBase treat this run as having no gateway.
        mIsWithGateway = false;
        localGatewayNotAvailable();
    }

    @Override
    public void onBackPressed(int fromSectionType) {
        switch (fromSectionType) {
            case AddAndlink3DeviceConstant.SECTION_TYPE_CONFIG_WIFI:
                // Back from the Wi-Fi section: the get-Wi-Fi-info step gets status failed and a button
                // reopens that section.
                updateStep(AddAndlink3DeviceConstant.CONNECTING_STEP_TYPE_GET_WIFI_INFO, null, AddAndlink3DeviceConstant.CONNECTING_STEP_STATUS_FAILED);
                mView.showFunctionButton(getString(R.string.hardware_add_andlink3_function_button_config_wifi), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mView.switchSection(mSections.get(AddAndlink3DeviceConstant.SECTION_TYPE_CONFIG_WIFI));
                    }
                });
                break;
            case AddAndlink3DeviceConstant.SECTION_TYPE_PREPARE_DEVICE:
                // Back from the prepare page: the check-preparation step gets status failed and a button
                // restarts the whole flow.
                updateStep(AddAndlink3DeviceConstant.CONNECTING_STEP_TYPE_CHECK_ANDLINK_PREPARATION, null, AddAndlink3DeviceConstant.CONNECTING_STEP_STATUS_FAILED);
                mView.showFunctionButton(getString(R.string.hardware_add_andlink3_function_button_recheck_andlink_preparation), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startProgress();
                    }
                });
                break;
        }
    }

    @Override
    public void onClickNext(int fromSectionType) {
        switch (fromSectionType) {
            case AddAndlink3DeviceConstant.SECTION_TYPE_PREPARE_DEVICE:
                // With a gateway, the prepare page leads straight to connecting; the Wi-Fi
                // credentials come from earlier steps of this presenter.
                if (mIsWithGateway) {
                    mView.clearFragments();
                    addNewStep(AddAndlink3DeviceConstant.CONNECTING_STEP_TYPE_CONNECTING);
                    connecting();
                } else {

                    if (mIotDevice != null) {
                        MY_LOGGER.d("搜索到设备：" + mIotDevice.getDeviceTypeId() + " - " + mIotDevice.getDeviceIdentifier());
                        if (mIotDevice.isWireless()) {
                            addNewStep(AddAndlink3DeviceConstant.CONNECTING_STEP_TYPE_GET_WIFI_INFO);
                            mView.switchSection(mSections.get(AddAndlink3DeviceConstant.SECTION_TYPE_CONFIG_WIFI));
                        } else {
                            mView.clearFragments();
                            addNewStep(AddAndlink3DeviceConstant.CONNECTING_STEP_TYPE_CONNECTING);
                            connecting();
                        }
                    } else {
                        // connect failed section
                        mView.switchSection(mSections.get(AddAndlink3DeviceConstant.SECTION_TYPE_CONNECT_FAILED));
                    }
                }
                break;
            case AddAndlink3DeviceConstant.SECTION_TYPE_CONFIG_WIFI:
                // Going forward from the Wi-Fi section removes any reopen button that
                // back-navigation left in place.
                mView.hideFunctionButton();
                mView.clearFragments();
                addNewStep(AddAndlink3DeviceConstant.CONNECTING_STEP_TYPE_SWITCH_WIFI);
                connecting();
                break;
            case AddAndlink3DeviceConstant.SECTION_TYPE_CONNECT_FAILED:
                mView.clearFragments();
                // Retry rebuilds the steps from scratch. Because mHasFailedOnce is already true,
                // the remote path then shows the prepare page rather than the self-discovered
                // shortcut.
                reset();
                addNewStep(AddAndlink3DeviceConstant.CONNECTING_STEP_TYPE_CHECK_ANDLINK_PREPARATION);
                startRemoteAndlinkProgress();
                break;
        }
    }

    @Override
    public void updateWifiInfo(String ssid, String password, String encrypt) {
        mWifiSsid = ssid;
        mWifiPassword = password;
        mWifiEncrypt = encrypt;
    }

    private void switchToPrepareDeviceA3() {
        switchToPrepareDeviceBase(findGuidePageByPageType("prepareDeviceA3"));
    }

    private void switchToPrepareDevice() {

        // This uses the prepareDevice page, or the guide's first page when none has that type. If
        // the guide has no pages, nothing is shown.
        GuidePage guidePage = findGuidePageByPageType("prepareDevice");

        if (guidePage == null) {
            if (mGuideModel != null && mGuideModel.getPageList() != null && mGuideModel.getPageList().size() > 0) {
                guidePage = mGuideModel.getPageList().get(0);
            }
        }

        switchToPrepareDeviceBase(guidePage);
    }

    private void switchToPrepareDeviceBase(GuidePage guidePage) {
        // A null page leaves the view unchanged. Otherwise the section is updated with the current
        // gateway flag before it is shown.
        if (guidePage != null) {
            // prepare device section
            SectionPrepareDevice section = (SectionPrepareDevice) mSections.get(AddAndlink3DeviceConstant.SECTION_TYPE_PREPARE_DEVICE);
            section.updateUIModel(mIsWithGateway, guidePage);
            mView.switchSection(section);
        }
    }

    private void toSuccessPage() {
        if (!mIsProgressFinished) {

            // The fetched record replaces the placeholder below, which may already be stored by
            // then.
            if (!SmartHomeDeviceManager.getInstance().isDeviceExist(mDeviceId)) {
                // The fetched record replaces the placeholder only when the fetch returns a
                // non-null device; the flow does not wait for it before leaving the activity.
                SmartHomeDeviceManager.getInstance().getRemoteOneSmartHomeDevice(mDeviceId, new SmartHomeOneDeviceListener() {
                    @Override
                    public void onGetDevice(SmartHomeDevice device) {

                        if (device != null) {
                            device.setNewDevice(true);
                            SmartHomeDeviceManager.getInstance().updateDevice(device);
                        }

                    }
                });
            }

            ThreadUtil.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    // This placeholder carries only the type id, id and new flag, so the device is listed
                    // before the new-device dialog opens.
                    SmartHomeDevice newDevice = new SmartHomeDevice();
                    newDevice.setDeviceTypeId(mDeviceTypeId);
                    newDevice.setId(mDeviceId);
                    newDevice.setNewDevice(true);
                    SmartHomeDeviceManager.getInstance().updateDevice(newDevice);

                    NewDeviceDialogActivity2.startActivity(mView.getContext(), mDeviceId, mDeviceTypeId);

                    mView.finishActivity();
                }
            });
        }
    }

    private void toFailedPage() {

        // The flag is set even when the progress has finished, so it always records that a failure
        // happened.
        mHasFailedOnce = true;

        if (!mIsProgressFinished) {
            // A gateway failure becomes a remote attempt. startRemoteAndlinkProgress clears
            // mIsWithGateway, so a second failure shows the connect-failed section.
            if (mIsWithGateway) {
                startRemoteAndlinkProgress();
            } else {
                mView.switchSection(mSections.get(AddAndlink3DeviceConstant.SECTION_TYPE_CONNECT_FAILED));
            }
        }
    }

    /**
     * Receives service and connection events from reset, connecting and the countdown. Only
     * "qlink/regist" with a matching type and onFailed lead anywhere; the other keys do nothing.
     */
    private IResultListener mAndlink3Listener = new IResultListener() {
        @Override
        public void onSuccess(String key, Map<String, String> value) {
            String deviceTypeId;
            switch (key) {
                case "qlink/regist":

                    deviceTypeId = value.get("device.type");
                    // Registrations with an empty, missing or different device type are ignored.
                    // With mDeviceTypeId 12, only a "device.type" of "12" counts.
                    if (!TextUtils.isEmpty(deviceTypeId) && deviceTypeId.equals(String.valueOf(mDeviceTypeId))) {

                        mDeviceId = value.get("device.id");
                        toSuccessPage();
                    }

                    break;
                case "qlink/success":
                    break;
            }
        }

        @Override
        public void onFailed(String key, Map<String, String> value) {
            // Any failure key ends this attempt, whatever it is.
            toFailedPage();
        }

        @Override
        public void onProgress(String key, Map<String, String> value) {
            switch (key) {
                case "qlink/searchgw":
                    break;

                case "time.left.update":
                    break;
            }
        }
    };

    @Override
    public boolean isFirstFragment() {
        return mView.isFirstFragment();
    }

    @Override
    public void setupTitleBar(int leftIconType, String title, View.OnClickListener listener) {
        // Both known modes show only the left icon, with close or back art; any other mode hides
        // both icons. The right icon is never shown.
        switch (leftIconType) {
            case AddAndlink3DeviceConstant.TITLE_BAR_MODE_LEFT_CLOSE_ONLY:
                mView.setTitleBarLeftImageVisibility(true);
                mView.setTitleBarRightImageVisibility(false);
                mView.setTitleBarLeftImage(R.drawable.bar_icon_close_nor);
                break;
            case AddAndlink3DeviceConstant.TITLE_BAR_MODE_LEFT_BACK_ONLY:
                mView.setTitleBarLeftImageVisibility(true);
                mView.setTitleBarRightImageVisibility(false);
                mView.setTitleBarLeftImage(R.drawable.bar_icon_back_nor);
                break;
            default:
                mView.setTitleBarLeftImageVisibility(false);
                mView.setTitleBarRightImageVisibility(false);
                break;
        }
        // A null title keeps the existing text. The listener is set every time, including when it
        // is null.
        if (title != null) {
            mView.setTitleBarText(title);
        }
        mView.setTitleBarImageOnClickListener(listener);
    }

    @Override
    public void onFinish() {
        // The flag is set before the countdown and service stop, so callbacks arriving during
        // shutdown find the progress already finished.
        mIsProgressFinished = true;
        mAndlinkManger.cancelCountdown();
        mAndlinkManger.stopAndlinkService(null);
    }

    /**
     * The five CONNECTING_STEP_TYPE_* values are known; any other value adds nothing.
     */
    private void addNewStep(int stepType) {
        ConnectingStep newStep = null;
        switch (stepType) {
            case AddAndlink3DeviceConstant.CONNECTING_STEP_TYPE_CHECK_ANDLINK_PREPARATION:
                newStep = new ConnectingStep(AddAndlink3DeviceConstant.CONNECTING_STEP_TYPE_CHECK_ANDLINK_PREPARATION, getString(R.string.hardware_add_andlink3_progress_check_andlink_preparation));
                break;
            case AddAndlink3DeviceConstant.CONNECTING_STEP_TYPE_GET_WIFI_INFO:
                newStep = new ConnectingStep(AddAndlink3DeviceConstant.CONNECTING_STEP_TYPE_GET_WIFI_INFO, getString(R.string.hardware_add_andlink3_progress_get_wifi_info));
                break;
            case AddAndlink3DeviceConstant.CONNECTING_STEP_TYPE_SWITCH_WIFI:
                newStep = new ConnectingStep(AddAndlink3DeviceConstant.CONNECTING_STEP_TYPE_SWITCH_WIFI, getString(R.string.hardware_add_andlink3_progress_switch_wifi));
                break;
            case AddAndlink3DeviceConstant.CONNECTING_STEP_TYPE_CONNECTING:
                newStep = new ConnectingStep(AddAndlink3DeviceConstant.CONNECTING_STEP_TYPE_CONNECTING, getString(R.string.hardware_add_andlink3_progress_connecting));
                break;
            case AddAndlink3DeviceConstant.CONNECTING_STEP_TYPE_CONNECTING_VIA_ANDLINK:
                newStep = new ConnectingStep(AddAndlink3DeviceConstant.CONNECTING_STEP_TYPE_CONNECTING_VIA_ANDLINK, getString(R.string.hardware_add_andlink3_progress_connecting_via_andlink));
                break;
        }
        if (newStep != null) {
            addNewStep(newStep);
        }
    }

    /**
     * Every existing step gets status OK before the new one is added, so only the newest keeps its
     * own status.
     */
    private void addNewStep(ConnectingStep newStep) {
        for (ConnectingStep previousStep : mConnectingSteps) {
            previousStep.setStepStatus(AddAndlink3DeviceConstant.CONNECTING_STEP_STATUS_OK);
        }

        mConnectingSteps.add(newStep);
        mView.updateSteps(mConnectingSteps);
    }

    private void updateStep(int stepType, String stepDescription, int stepStatus) {

        if (mConnectingSteps == null) {
            return;
        }

        ConnectingStep currentStep;

        for (ConnectingStep step : mConnectingSteps) {
            currentStep = step;
            if (currentStep.getStepType() == stepType) {
                // A null description keeps the step's text. Only the first step of that type
                // changes, and the view refreshes even when none matches.
                if (stepDescription != null) {
                    currentStep.setStepDescription(stepDescription);
                }
                currentStep.setStepStatus(stepStatus);
                break;
            }
        }

        mView.updateSteps(mConnectingSteps);
    }

    private GuidePage findGuidePageByPageType(@NonNull String pageType) {
        GuidePage guidePage;
        // mGuideModel is dereferenced here, so the presenter needs a non-null guide model whenever
        // a prepare page is looked up. The first page whose type equals pageType wins.
        if (mGuideModel.getPageList() != null) {
            for (GuidePage page : mGuideModel.getPageList()) {
                guidePage = page;
                if (pageType.equals(guidePage.getPageType())) {
                    return guidePage;
                }
            }
        }
        return null;
    }

    @Override
    public int getDeviceTypeId() {
        return mDeviceTypeId;
    }

    @Override
    public boolean isSelfBindGateway() {
        return mIsSelfBindGateway;
    }

    @Override
    public void setIotDevice(IotDevice device) {
        mIotDevice = device;
    }

    @Override
    public void finishActivity() {
        mView.finishActivity();
    }

    @Override
    public void setIsWithGateway(boolean isWithGateway) {
        this.mIsWithGateway = isWithGateway;
    }

    private String getString(int resId) {
        // Falls back to an empty string when there is no view or context, so step titles and
        // button labels can be empty then.
        return mView != null && mView.getContext() != null ? mView.getContext().getString(resId) : "";
    }
}
