/*
 * Response wrapper that adds a list of SmartHomeDevice objects to SmBaseEntity, kept and returned
 * exactly as set and null by default.
 */
package com.evrerel.universalapp.smarthome.http.model;

import com.evrerel.universalapp.sdk.model.SmartHomeDevice;

import java.util.List;

public class SmWrapperDeviceRspEntity extends SmBaseEntity {

    private List<SmartHomeDevice> devices;


    public List<SmartHomeDevice> getDevices() {
        return devices;
    }

    public void setDevices(List<SmartHomeDevice> devices) {
        this.devices = devices;
    }
}
