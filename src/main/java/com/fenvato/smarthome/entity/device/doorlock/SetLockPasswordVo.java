/*
 * Carries the fields sent to add a door lock credential: the password, its type, the target device
 * and gateway, and an optional validity window.
 */
package com.fenvato.smarthome.entity.device.doorlock;

import com.fenvato.smarthome.entity.emun.IotPlatformTypeEnums;

import java.io.Serializable;

/**
 * 添加门锁便捷开锁数据结构
 */
public class SetLockPasswordVo implements Serializable {
    public String passwordId;
    public String familyCode;
    public String password;
    /**
     * 一次性密码、周期性密码、主人密码和临时密码四种类型
     */
    public LockPasswordTypeEnums passwordType;
    public String manufacture;
    public String productName;
    public String deviceUuid;
    public String gatewayMac;
    public IotPlatformTypeEnums devicePlatform;
    public Long startTime;
    public Long endTime;
    /**
     * Per the field note, required when the credential is a fingerprint.
     */
    public String userName;//指纹名称必要
}
