/*
 * Holds a gateway search answer for fastjson: an acknowledgement string, a version string and a
 * nested CGW object read from the JSON key CGW. Unlike those in CGW, these fields start as null,
 * so the no-argument constructor leaves all three null until they are set or parsed.
 */
package com.evrerel.universalapp.smarthome.andlink.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SearchGWResponse implements Serializable {
    private String searchAck;
    private String andlinkVersion;
    @JSONField(name = "CGW")
    private CGW cgw;

    public SearchGWResponse() {
    }

    public SearchGWResponse(String searchAck, String andlinkVersion, CGW cgw) {
        this.searchAck = searchAck;
        this.andlinkVersion = andlinkVersion;
        this.cgw = cgw;
    }

    public String getSearchAck() {
        return searchAck;
    }

    public void setSearchAck(String searchAck) {
        this.searchAck = searchAck;
    }

    public String getAndlinkVersion() {
        return andlinkVersion;
    }

    public void setAndlinkVersion(String andlinkVersion) {
        this.andlinkVersion = andlinkVersion;
    }

    public CGW getCgw() {
        return cgw;
    }

    public void setCgw(CGW cgw) {
        this.cgw = cgw;
    }
}
