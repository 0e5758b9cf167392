package com.evrerel.universalapp.smarthome.andlink.model;

import com.evrerel.universalapp.smarthome.http.model.SmBaseEntity;
import com.evrerel.universalapp.smarthome.http.model.TypeAttribute;

import java.util.List;

/**
 * Reply of the device properties request: the properties stored for a device.
 */
public class SmWrapperDevicePropertiesEntity extends SmBaseEntity {

    private List<TypeAttribute> properties;

    public List<TypeAttribute> getProperties() {
        return properties;
    }

    public void setProperties(List<TypeAttribute> properties) {
        this.properties = properties;
    }
}
