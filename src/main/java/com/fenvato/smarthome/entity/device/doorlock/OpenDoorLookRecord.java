/*
 * Holds one door-open record as returned in a list. The record's event details arrive as JSON text
 * in description, and getData parses them into a nested Des object the first time it is asked for.
 */
package com.fenvato.smarthome.entity.device.doorlock;

import com.fenvato.common.utils.JsonUtil;

/**
 * 开门记录 门锁锁人数据结构
 */
public class OpenDoorLookRecord {
    public Long id;
    public Long deviceId;
    public String enabledFlag;
    public String type;//END_USER
    public Long createdBy;
    public Long lastUpdatedBy;
    public String creationDate;
    public String level;//CRITICAL
    /**
     * JSON holding type, name and passwordId, parsed into data by getData.
     */
    public String description;//{"type":"...","name":"...","passwordId":"..."}
    public Boolean hasProcessed;
    public Des data;
    public String lastUpdatedDate;


    /**
     * Supplies data directly, so getData never parses description for such a record.
     */
    public OpenDoorLookRecord(Des des, String date) {
        data = des;
        creationDate = date;
    }

    public OpenDoorLookRecord() {

    }

    /**
     * Parses once and caches; if parsing yields null, the next call tries again.
     */
    public Des getData() {
        if (data == null) {
            data = JsonUtil.JsonToObject(description, Des.class);
        }
        return data;
    }

    /**
     * Event details: how the lock was opened, by whom, and which credential was used.
     */
    public static class Des {
        public String type;//"type":"IC",
        public String name;
        public String passwordId;

        public Des(String type, String name, String pwdid) {
            this.type = type;
            this.name = name;
            passwordId = pwdid;
        }

        public Des() {

        }
    }

}
