package com.evrerel.universalapp.smarthome.http.model;

/**
 * Reply of the gateway availability check. Both fields are boxed, so an absent value is null.
 */
public class SmCheckGatewayAvailabilityEntity {

    private Integer resultCode;
    private Boolean available;

    public Integer getResultCode() {
        return resultCode;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public Boolean isAvailable() {
        return available;
    }

    public void setAvailable(Boolean available) {
        this.available = available;
    }
}
