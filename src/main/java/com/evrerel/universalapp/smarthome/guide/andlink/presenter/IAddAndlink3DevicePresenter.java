/*
 * Defines the calls the add-device screen makes to drive the pairing flow: setting Wi-Fi and
 * gateway inputs, starting local or remote pairing, setting up the title bar, moving between steps
 * by step id, and teardown. The activity calls startProgress after a delay and onFinish before it
 * closes.
 */
package com.evrerel.universalapp.smarthome.guide.andlink.presenter;

import android.view.View;

import com.evrerel.universalapp.smarthome.andlink.model.IotDevice;

public interface IAddAndlink3DevicePresenter {
    int getDeviceTypeId();

    boolean isSelfBindGateway();
    void updateWifiInfo(String wifiName, String wifiPassword, String wifiMac);
    void setIsWithGateway(boolean isWithGateway);

    void setIotDevice(IotDevice iotDevice);
    void startProgress();
    void startRemoteAndlinkProgress();
    void setupTitleBar(int leftImageResId, String titleBarTitle, View.OnClickListener clickListener);
    void onClickNext(int stepId);

    void onBackPressed(int stepId);
    void finishActivity();
    void onFinish();

    void reset();
    boolean isFirstFragment();
}
