/*
 * Holds public fields with no behavior: device and user identifiers, a start and end time, an
 * operator id, page and page size, and a platform string.
 */
package com.fenvato.smarthome.moudle.device.xunsu.doorlock.bean;

public class DimpLockEventRequestVo {
    public String deviceUuid;
    public String userUuid;
    public String userAccount;
    public Long startTime;
    public Long endTime;
    public Long operatorId;
    public Long page;
    public Long pageSize;
    public String devicePlatform;
}
