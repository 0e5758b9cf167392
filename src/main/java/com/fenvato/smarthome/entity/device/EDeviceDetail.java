/*
 * Holds device detail data. Getters give default battery and signal values when the fields are
 * absent, and map the status text to an online flag.
 */
package com.fenvato.smarthome.entity.device;

import com.fenvato.smarthome.entity.emun.DeviceTypeEnums;
import com.fenvato.smarthome.entity.emun.IotPlatformTypeEnums;

/**
 * 设备信息详情
 */
public class EDeviceDetail {
    public String deviceUuid;
    public String deviceSn;//SN序列号
    public String name;
    public String deviceStatus;//在线online 离线offline  pairing配竩销
    public DeviceTypeEnums deviceType;
    public IotPlatformTypeEnums devicePlatform;
    public String productName;
    public String manufacture;
    public String firmwareVersion;
    public String hardwareVersion;
    /**
     * 电量
     */
    public Integer battery;
    /**
     * rssi==signal,0-100 信号强度
     */
    public Integer signal;
    public String faultCode;//错误状态描述,
    public Long onoffTime;//开关门时间,
    public String deviceModelJson;//物模型json
    public Long lastUpdateTime;
    public Long bindTime;
    public String deviceMac;
    public String gatewayMac;
    public String remark;

    /**
     * Falls back to 80 when no signal value was received, so screens always have a number between
     * the stated 0 and 100.
     */
    public int getSignal() {
        return signal != null ? signal : 80;
    }

    /**
     * Same fallback of 80 when battery is absent.
     */
    public int getBattery() {
        return battery != null ? battery : 80;
    }

    public boolean isOline() {
        // Case-insensitive match on "online"; null or any other status, including pairing, gives
        // false.
        return "online".equalsIgnoreCase(deviceStatus);
    }
}
