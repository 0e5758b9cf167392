package com.evrerel.universalapp.smarthome.http.model;

/**
 * Common part of the smart home platform replies. Result code 0 means success, 2 an invalid API
 * key; resultCodeMessage explains a failure.
 */
public class SmBaseEntity {

    private int resultCode;
    private String resultCodeMessage;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultCodeMessage() {
        return resultCodeMessage;
    }

    public void setResultCodeMessage(String resultCodeMessage) {
        this.resultCodeMessage = resultCodeMessage;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{resultCode=" + resultCode
                + ", resultCodeMessage='" + resultCodeMessage + "'}";
    }
}
