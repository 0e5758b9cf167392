/*
 * Carries filters and paging for a door-open record query.
 */
package com.fenvato.smarthome.entity.device.doorlock;

import com.fenvato.smarthome.entity.emun.MessageDeviceTypeEnum;

/**
 * 开门记录查询条件vo
 */
public class QueryOpenPwdVo {
    public String familyCode;
    public String deviceId;
    public String startTime;
    public String endTime;
    public MessageDeviceTypeEnum enventType;
    /**
     * pageNumber and pageSize are primitives, so they are sent as 0 unless set.
     */
    public int pageNumber;
    public int pageSize;
}
