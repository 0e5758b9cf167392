package com.evrerel.universalapp.smarthome.http.model;

import java.util.List;

/**
 * Data of the plugin list reply: the device description packages on offer.
 */
public class SmPluginListEntity {

    private List<AppInfo> appData;

    public List<AppInfo> getAppData() {
        return appData;
    }

    public void setAppData(List<AppInfo> appData) {
        this.appData = appData;
    }
}
