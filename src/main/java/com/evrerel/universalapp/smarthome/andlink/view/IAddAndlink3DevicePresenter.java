/*
 * Presenter contract for a step-by-step add flow addressed by step index. It covers navigation and
 * reset, the gateway flag, the IoT device, the title bar, progress, and Wi-Fi credentials.
 */
package com.evrerel.universalapp.smarthome.andlink.view;

import android.view.View;

import com.evrerel.universalapp.smarthome.andlink.model.IotDevice;

public interface IAddAndlink3DevicePresenter{


    /**
     * Navigation calls pass the index of the step currently shown, so the presenter can decide the
     * previous or next step.
     */
    void onBackPressed(int curIndex);

    void onClickNext(int curIndex);

    void reset();

    void onFinish();

    void setIsWithGateway(boolean isWithGateway);
    void setIotDevice(IotDevice iotDevice);
    void setupTitleBar(int leftType, String title, View.OnClickListener rightListener);
    void startProgress();
    void startRemoteAndlinkProgress();
    void finishActivity();
    int getDeviceTypeId();
    boolean isFirstFragment();

    boolean isSelfBindGateway();
    void updateWifiInfo(String ssid,String pwd,String mac);
}
