/*
 * Starts device configuration through a gateway, with countdown, success and failure reported back
 * through ResultListener.
 */
package com.evrerel.universalapp.smarthome.andlink.model;

/**
 * 配置IOT智能设备管理器，该接口实现负责分别进行无线设备和有线设备的配置
 */
public interface IConnectDeviceManager {

    void startConnectDevice(String gatewayIp, String authKey, String deviceType, ResultListener listener);

    interface ResultListener {
        void onCountdown(int times);
        void onSuccess();
        void onFailed(String message);
    }

}
