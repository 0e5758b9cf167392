/*
 * Plain field holder for one lock event: its type, device identifiers, description, password
 * details, lock state, gateway MAC and two timestamps. Several fields come paired with a matching
 * Cn variant.
 */
package com.fenvato.smarthome.moudle.device.xunsu.doorlock.bean;

public class ENetopenLockEventDto {
    public String type;
    public String typeCn;
    public String deviceSn;
    public String deviceUuid;
    public String description;
    public String passwordId;
    public String passwordOpenType;
    public String passwordOpenTypeCn;
    public String passwordName;
    public String lockState;
    public String lockStateCn;
    public String passwordActionType;
    public String gatewayMac;
    public Long lastUpdateTime;
    public Long time;
}
