/*
 * Bind response wrapper over SmBaseEntity carrying a device id, an existence flag and an auth
 * token.
 */
package com.evrerel.universalapp.smarthome.http.model;

public class SmWrapperBindRspEntity extends SmBaseEntity {




    private String deviceId;

    /**
     * Boxed Boolean with no default, so getExist returns null until a value is set.
     */
    private Boolean exist;
    private String authToken;


    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Boolean getExist() {
        return exist;
    }

    public void setExist(Boolean exist) {
        this.exist = exist;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}
