/*
 * Public-field record of one device: identity fields such as MAC, UUID and serial, versions,
 * status and fault text, and enum-typed kind and platform. Its Long times and signal stay null
 * when absent rather than 0.
 */
package com.fenvato.smarthome.entity;

import com.fenvato.smarthome.entity.emun.DeviceTypeEnums;
import com.fenvato.smarthome.entity.emun.IotPlatformTypeEnums;

public class EDevice {
    public String name;
    public String remark;
    public String manufacture;
    public DeviceTypeEnums deviceType;
    public String deviceModelJson;
    public String deviceStatus;
    public String faultCode;
    public Long onoffTime;
    public String deviceMac;
    public String gatewayMac;
    public String deviceUuid;
    public String deviceSn;
    public String firmwareVersion;
    public String hardwareVersion;
    public String productName;
    public IotPlatformTypeEnums devicePlatform;
    public Long signal;
    public Long bindTime;

    public Long lastUpdateTime;
}
