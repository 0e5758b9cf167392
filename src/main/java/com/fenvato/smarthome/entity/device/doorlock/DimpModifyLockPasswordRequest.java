/*
 * Carries the fields of a request to change a door lock password, including who operates it, which
 * device and gateway are targeted, and the validity window.
 */
package com.fenvato.smarthome.entity.device.doorlock;

import com.fenvato.smarthome.entity.emun.IotPlatformTypeEnums;

/**
 * 修改门锁密码
 */
public class DimpModifyLockPasswordRequest {
    public String passwordId;
    public String familyCode;
    public String deviceId;
    public String password;
    public String userAccount;
    public String userName;
    public String userUuid;
    public String gatewayMac;
    public Long operatorId;
    public LockPasswordTypeEnums passwordType;
    public String productName;
    public String manufacture;
    public IotPlatformTypeEnums devicePlatform;
    /**
     * Boxed so an absent window can be sent as null.
     */
    public Long startTime;
    public Long endTime;
}
