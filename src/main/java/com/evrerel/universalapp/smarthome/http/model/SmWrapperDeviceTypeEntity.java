/*
 * Response wrapper holding a list of SmartHomeDeviceType objects on SmBaseEntity, with a shortcut
 * to its first entry.
 */
package com.evrerel.universalapp.smarthome.http.model;

import com.evrerel.universalapp.sdk.model.SmartHomeDeviceType;

import java.util.List;

public class SmWrapperDeviceTypeEntity extends SmBaseEntity {

    private List<SmartHomeDeviceType> deviceTypes;


    public List<SmartHomeDeviceType> getDeviceTypes() {
        return deviceTypes;
    }

    /**
     * Returns element 0, or null when the list is null or empty; any further entries are ignored.
     */
    public SmartHomeDeviceType getDeviceType() {
        if (deviceTypes != null && deviceTypes.size() > 0) {
            return deviceTypes.get(0);
        }
        return null;
    }

    public void setDeviceTypes(List<SmartHomeDeviceType> deviceTypes) {
        this.deviceTypes = deviceTypes;
    }
}
