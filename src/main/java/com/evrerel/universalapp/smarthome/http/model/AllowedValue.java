package com.evrerel.universalapp.smarthome.http.model;

/**
 * One allowed value of a device property, read from the device description XML: the raw content
 * and the text shown for it.
 */
public class AllowedValue {

    private String content;
    private String desc;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
