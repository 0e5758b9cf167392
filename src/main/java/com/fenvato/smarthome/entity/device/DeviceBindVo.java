/*
 * Carries the fields sent when binding a device to a family. Platform and type default to HIT and
 * DOOR_LOCK.
 */
package com.fenvato.smarthome.entity.device;

import com.fenvato.smarthome.entity.emun.DeviceTypeEnums;
import com.fenvato.smarthome.entity.emun.IotPlatformTypeEnums;

import java.io.Serializable;

/**
 * 设备绑定 Vo 千篇律的数据结构
 */
public class DeviceBindVo implements Serializable {
    public String deviceId;
    public String deviceName;
    public String deviceParentId;
    public String familyCode;
    public String secVcode;

    /**
     * These defaults apply unless the caller overwrites them before sending.
     */
    public IotPlatformTypeEnums devicePlatform = IotPlatformTypeEnums.HIT;
    public DeviceTypeEnums deviceType = DeviceTypeEnums.DOOR_LOCK;
}
