/*
 * Callback that reports the IoT devices found by a scan.
 */
package com.evrerel.universalapp.sdk.model;

import com.evrerel.universalapp.smarthome.andlink.model.IotDevice;

import java.util.List;

public interface ScanIotDevicesListener {
    /**
     * 查找到Iot设备
     *
     * @param deviceList
     */
    void onResult(List<IotDevice> deviceList);
}
