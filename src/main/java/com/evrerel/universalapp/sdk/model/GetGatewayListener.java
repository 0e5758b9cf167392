/*
 * Callback that delivers a list of gateway identifiers as strings.
 */
package com.evrerel.universalapp.sdk.model;

import java.util.List;

public interface GetGatewayListener {
    void getGatewayList(List<String> gatewayList);
}
