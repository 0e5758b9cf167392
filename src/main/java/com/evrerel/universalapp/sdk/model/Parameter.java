package com.evrerel.universalapp.sdk.model;

import java.io.Serializable;

/**
 * One reported parameter of a device or an alarm: its name, an optional index for repeated
 * parameters and the value.
 */
public class Parameter implements Serializable {

    private String name;
    private String index;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "Parameter{name='" + name + "', index='" + index + "', value='" + value + "'}";
    }
}
