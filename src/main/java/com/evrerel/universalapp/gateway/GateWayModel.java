package com.evrerel.universalapp.gateway;

/**
 * One gateway bound to the user, as returned by the gateway list request (parsed by Gson).
 */
public class GateWayModel {

    /**
     * Id of the user the gateway is bound to.
     */
    private String userId;
    /**
     * Device id of the gateway.
     */
    private String did;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }
}
