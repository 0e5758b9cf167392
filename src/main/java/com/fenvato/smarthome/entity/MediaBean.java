package com.fenvato.smarthome.entity;

/**
 * One doorbell media entry: a local photo file or a recording on the device. path locates it and
 * displayName is the text shown in the list. size is the hint the lists pass (56 for photos, 32
 * for recordings); nothing reads it yet.
 */
public class MediaBean {

    private String path;
    private int size;
    private String displayName;

    public MediaBean(String path, int size, String displayName) {
        this.path = path;
        this.size = size;
        this.displayName = displayName;
    }

    public String getPath() {
        return path;
    }

    public String getDisplayName() {
        return displayName;
    }
}
