package com.evrerel.universalapp.smarthome.andlink.view;

/**
 * EventBus event that closes the guide screens of the add-device flow for one device type.
 */
public class FinishEvent {

    private final String deviceTypeId;

    public FinishEvent(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }
}
