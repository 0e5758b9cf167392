/*
 * Serializable holder for a device's family code, name, ids and secCode. Platform and device type
 * default to HIT and DOOR_LOCK unless a caller overwrites them.
 */
package com.fenvato.smarthome.moudle.device.xunsu.doorlock.bean;

import com.fenvato.smarthome.entity.emun.DeviceTypeEnums;
import com.fenvato.smarthome.entity.emun.IotPlatformTypeEnums;

import java.io.Serializable;

public class DoorLockVo implements Serializable {
    public String familyCode;
    public String deviceName;
    public String deviceId;
    public String deviceParentId;
    public String secCode;
    public IotPlatformTypeEnums devicePlatform = IotPlatformTypeEnums.HIT;
    public DeviceTypeEnums deviceType = DeviceTypeEnums.DOOR_LOCK;
}
