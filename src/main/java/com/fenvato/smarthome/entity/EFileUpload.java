/*
 * getFilePath builds the full address by appending fileUrl to the fixed serverUrl prefix.
 */
package com.fenvato.smarthome.entity;

public class EFileUpload {
    public String original;

    //不带域名照片路径
    public String fileUrl;

    public String serverUrl = "http://203.0.113.20:8080/user-plugin";

    public String getFilePath() {
        return serverUrl + this.fileUrl;
    }

}
