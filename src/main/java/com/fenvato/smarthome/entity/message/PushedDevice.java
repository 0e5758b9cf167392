package com.fenvato.smarthome.entity.message;

import com.fenvato.smarthome.entity.emun.DeviceTypeEnums;
import com.fenvato.smarthome.entity.emun.IotPlatformTypeEnums;

import java.util.Map;

/**
 * The device part of a pushed or stored message, parsed with Gson from DBMessage.data. Enums
 * arrive as their constant names; description holds extra values such as a doorbell's
 * "password".
 */
public class PushedDevice {

    private String deviceUuid;
    private DeviceTypeEnums devicetype;
    private IotPlatformTypeEnums deviceIotPlatform;
    private Long time;
    private Map<String, Object> description;

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public DeviceTypeEnums getDevicetype() {
        return devicetype;
    }

    public IotPlatformTypeEnums getDeviceIotPlatform() {
        return deviceIotPlatform;
    }

    public Long getTime() {
        return time;
    }

    public Map<String, Object> getDescription() {
        return description;
    }
}
