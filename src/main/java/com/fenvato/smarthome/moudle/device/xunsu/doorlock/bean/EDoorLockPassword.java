/*
 * Plain field holder with no behavior that groups a time window, a password id, type and value
 * with the user, device, gateway and operator they belong to.
 */
package com.fenvato.smarthome.moudle.device.xunsu.doorlock.bean;

public class EDoorLockPassword {
    public Long startTime;
    public Long endTime;
    public String passwordId;
    public String passwordType;
    public String userUuid;
    public String account;
    public String deviceUuid;
    public String manufacture;
    public String gatewayMac;
    public String password;
    public Long operatorId;
    public String userName;
    public String userAccount;
    public String devicePlatform;
    public String productName;
}
