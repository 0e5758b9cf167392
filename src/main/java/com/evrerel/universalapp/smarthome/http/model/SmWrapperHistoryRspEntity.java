/*
 * History response wrapper that adds a list of DeviceHistoryInfo readings to SmBaseEntity; the
 * list is null until setReadings is called.
 */
package com.evrerel.universalapp.smarthome.http.model;

import com.evrerel.universalapp.sdk.model.DeviceHistoryInfo;

import java.util.List;

public class SmWrapperHistoryRspEntity<T> extends SmBaseEntity {

    private List<DeviceHistoryInfo> readings;

    public List<DeviceHistoryInfo> getReadings() {
        return readings;
    }

    public void setReadings(List<DeviceHistoryInfo> readings) {
        this.readings = readings;
    }
}
