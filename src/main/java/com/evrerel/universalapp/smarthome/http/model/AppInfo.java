package com.evrerel.universalapp.smarthome.http.model;

/**
 * One device description package (XML plugin) offered by the server: the brand (company) it
 * belongs to, its version and the URL of its zip.
 */
public class AppInfo {

    private String companyId;
    private String appVersion;
    private String actionUrl;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }
}
