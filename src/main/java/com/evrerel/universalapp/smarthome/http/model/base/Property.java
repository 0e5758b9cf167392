package com.evrerel.universalapp.smarthome.http.model.base;

import java.io.Serializable;

/**
 * A name/value property sent with a device request, e.g. when binding a device.
 */
public class Property implements Serializable {

    private String name;
    private String value;

    public Property() {
    }

    public Property(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
