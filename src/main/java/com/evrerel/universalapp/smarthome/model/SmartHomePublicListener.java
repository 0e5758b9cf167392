/*
 * Defines the callback through which device-list results are handed to a listener as
 * SmartHomeDevice objects.
 */
package com.evrerel.universalapp.smarthome.model;

import com.evrerel.universalapp.sdk.model.SmartHomeDevice;

import java.util.List;

public interface SmartHomePublicListener {
    /**
     * 获得设备表单
     *
     * @param devices 设备表单
     */
    void onGetDeviceList(List<SmartHomeDevice> devices);
}
