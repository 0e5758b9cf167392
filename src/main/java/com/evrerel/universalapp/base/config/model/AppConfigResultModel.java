package com.evrerel.universalapp.base.config.model;

/**
 * Data of the app config answer: the config JSON text and the server's update time of it.
 */
public class AppConfigResultModel {

    private String data;
    private String updateTime;

    public String getData() {
        return data;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
