/*
 * Wraps one SmartHomeDevice on SmBaseEntity; the device is stored with setDevice but read back
 * with getDeviceInfo.
 */
package com.evrerel.universalapp.smarthome.http.model;

import com.evrerel.universalapp.sdk.model.SmartHomeDevice;

public class SmWrapperDeviceEntity extends SmBaseEntity {

    private SmartHomeDevice device;

    public SmartHomeDevice getDeviceInfo() {
        return device;
    }

    public void setDevice(SmartHomeDevice device) {
        this.device = device;
    }
}
