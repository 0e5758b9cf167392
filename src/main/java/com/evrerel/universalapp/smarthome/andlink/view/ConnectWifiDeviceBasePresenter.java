/*
 * Abstract base for flow presenters that fills in shared behaviour. It opens the device control
 * screen for a new device and holds an error text set by subclasses until onFinish clears it. It
 * also returns neutral defaults (0, null, "", false, or no action) for optional queries.
 * Subclasses implement the rest of the Presenter contract.
 */
package com.evrerel.universalapp.smarthome.andlink.view;

import android.app.Activity;

import com.evrerel.universalapp.sdk.model.SmartHomeDevice;
import com.evrerel.universalapp.smarthome.andlink.model.AddFlowConstant;
import com.evrerel.universalapp.smarthome.impl.SmartHomeModuleImpl;

public abstract class ConnectWifiDeviceBasePresenter implements IDirectConnectWifiDeviceContract.Presenter {

    private String mErrorText;

    @Override
    public void showDeviceActivity(Activity context, SmartHomeDevice newdevice) {
        // The numeric device type id is turned into a string by concatenation before launching.
        SmartHomeModuleImpl.getInstance().realLaunchHYControlDeviceWithDeviceType(context, newdevice.getDeviceTypeId() + "", newdevice.getId());
    }

    protected void setErrorText(String errorText) {
        mErrorText = errorText;
    }

    @Override
    public String getErrorText() {
        return mErrorText;
    }

    @Override
    public void onFinish() {
        // Clearing the error text here keeps a stale error from showing in a later run of the
        // flow.
        mErrorText = null;
    }

    @Override
    public int getConnectFailedTyped() {
        return 0;
    }

    @Override
    public String getDeviceTypeIcon() {
        return null;
    }

    @Override
    public int getDeviceNameMaxLength() {
        return 0;
    }

    @Override
    public String getDefaultDeviceTypeNameForRename() {
        return "";
    }

    @Override
    public void onBackPressed(AddFlowConstant.SectionType sectionType) {

    }

    @Override
    public boolean showBackButtonOnly() {
        return false;
    }

    public void startWifiConfig() {

    }
}
