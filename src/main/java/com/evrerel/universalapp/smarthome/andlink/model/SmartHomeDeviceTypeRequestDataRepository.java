package com.evrerel.universalapp.smarthome.andlink.model;

/**
 * Request data of the add-device flow.
 */
public class SmartHomeDeviceTypeRequestDataRepository {

    /**
     * A name/value property sent when binding a device.
     */
    public static class Property extends com.evrerel.universalapp.smarthome.http.model.base.Property {

        public Property(String name, String value) {
            super(name, value);
        }
    }
}
