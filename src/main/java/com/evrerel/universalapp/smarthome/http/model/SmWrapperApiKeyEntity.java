package com.evrerel.universalapp.smarthome.http.model;

/**
 * Reply of the login by API key: the key to send with later requests.
 */
public class SmWrapperApiKeyEntity extends SmBaseEntity {

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
