package com.evrerel.universalapp.smarthome.http.model;

/**
 * Allowed range of a numeric device property, read from the device description XML. The bounds
 * are kept as strings, as in the XML.
 */
public class AllowedValueRange {

    private String minimum;
    private String maximum;

    public String getMinimum() {
        return minimum;
    }

    public void setMinimum(String minimum) {
        this.minimum = minimum;
    }

    public String getMaximum() {
        return maximum;
    }

    public void setMaximum(String maximum) {
        this.maximum = maximum;
    }
}
