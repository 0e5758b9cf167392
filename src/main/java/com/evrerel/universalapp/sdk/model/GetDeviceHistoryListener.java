/*
 * Callback that delivers a list of device history records.
 */
package com.evrerel.universalapp.sdk.model;

import java.util.List;

public interface GetDeviceHistoryListener {
    void getDeviceHistory(List<DeviceHistoryInfo> deviceHistoryInfo);
}
