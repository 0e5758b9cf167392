package com.evrerel.universalapp.smarthome.http.model;

import com.evrerel.universalapp.sdk.model.SmartHomeDeviceType;

/**
 * A name/value attribute of a device; the same data as a device type attribute.
 */
public class TypeAttribute extends SmartHomeDeviceType.Attribute {
}
