package com.evrerel.universalapp.devicelist.presenter;

import com.evrerel.universalapp.sdk.model.SmCallBackListener;
import com.evrerel.universalapp.sdk.model.SmartHomeDevice;

import io.reactivex.Observer;

/**
 * Presenter for the smart-home device list. onCreate/onDestroy, onStart/onStop and
 * onResume/onPause are meant to be forwarded from the hosting screen's matching lifecycle
 * callbacks.
 */
public interface ISmDeviceListPresenter {

    /**
     * updateRemoteDeviceList
     */
    void updateDeviceList(SmCallBackListener listener);
    /**
     * Switch button click from interface
     */
    void onItemSwitchButtonCheck(SmartHomeDevice device, boolean isChecked);

    void onCreate();

    void onResume();

    void onPause();

    void onDestroy();

    /**
     * tab is select or unSelect
     *
     * @param currentShow
     */
    void onSelectChange(boolean currentShow);

    /**
     * refresh camera setting list
     */
    void refreshCameraList();

    void getAddableDevices();

    /**
     * update device status and parameter
     * @param device
     * @param paraName
     * @param isChecked
     */
    void updateDeviceParameter(SmartHomeDevice device, String paraName, boolean isChecked);

    /**
     * 检验家庭信息
     */
    void requestUserInfo();

    void onStart();

    void onStop();

    /**
     * The implementation ignores both arguments.
     */
    void sendChangeSceneTypeCommand(String roomId, Observer observer);
}
