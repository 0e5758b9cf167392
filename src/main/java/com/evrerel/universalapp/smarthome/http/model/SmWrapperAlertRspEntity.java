/*
 * Response wrapper that adds a list of DeviceHistoryInfo alerts to SmBaseEntity; the list is
 * returned as stored and is null until set.
 */
package com.evrerel.universalapp.smarthome.http.model;

import com.evrerel.universalapp.sdk.model.DeviceHistoryInfo;

import java.util.List;

public class SmWrapperAlertRspEntity extends SmBaseEntity {

    private List<DeviceHistoryInfo> alerts;


    public List<DeviceHistoryInfo> getAlerts() {
        return alerts;
    }

    public void setAlerts(List<DeviceHistoryInfo> alerts) {
        this.alerts = alerts;
    }
}
