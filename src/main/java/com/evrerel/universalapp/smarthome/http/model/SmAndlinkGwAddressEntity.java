/*
 * Holds a gateway address lookup reply: a result code, a default and a backup server address, and
 * a response code with its content.
 */
package com.evrerel.universalapp.smarthome.http.model;

public class SmAndlinkGwAddressEntity {

    /**
     * Boxed Integer codes stay null when never set, so comparisons against them need a null check
     * first.
     */
    private Integer resultCode;

    /**
     * 网管服务器ip地址（默认）
     */
    private String gwAddress;
    /**
     * 网关服务器ip地址（备用）
     */
    private String gwAddress2;

    /**
     * Kept apart from resultCode; the two codes are stored independently, with no link between
     * them.
     */
    private Integer respCode;
    private String respCont;


    public Integer getResultCode() {
        return resultCode;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public String getGwAddress() {
        return gwAddress;
    }

    public void setGwAddress(String gwAddress) {
        this.gwAddress = gwAddress;
    }

    public String getGwAddress2() {
        return gwAddress2;
    }

    public void setGwAddress2(String gwAddress2) {
        this.gwAddress2 = gwAddress2;
    }

    public Integer getRespCode() {
        return respCode;
    }

    public void setRespCode(Integer respCode) {
        this.respCode = respCode;
    }

    public String getRespCont() {
        return respCont;
    }

    public void setRespCont(String respCont) {
        this.respCont = respCont;
    }

}
