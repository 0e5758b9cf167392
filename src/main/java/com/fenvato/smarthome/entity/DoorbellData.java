/*
 * Plain holder of an int result with a text reason, a String data payload and three int values
 * (nParam, nPacketType, nCmd), each reached through a getter and setter without checks.
 */
package com.fenvato.smarthome.entity;

public class DoorbellData {

    private int result;
    private String reason;
    /**
     * data is kept as text and is not parsed here. It stays null until set, while the int fields
     * default to 0.
     */
    private String data;
    private int nParam;
    private int nPacketType;
    private int nCmd;

    public void setResult(int result) {
        this.result = result;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setNParam(int nParam) {
        this.nParam = nParam;
    }

    public void setNPacketType(int nPacketType) {
        this.nPacketType = nPacketType;
    }

    public void setNCmd(int nCmd) {
        this.nCmd = nCmd;
    }

    public int getResult() {
        return result;
    }

    public String getReason() {
        return reason;
    }

    public String getData() {
        return data;
    }

    public int getNParam() {
        return nParam;
    }

    public int getNPacketType() {
        return nPacketType;
    }

    public int getNCmd() {
        return nCmd;
    }
}
