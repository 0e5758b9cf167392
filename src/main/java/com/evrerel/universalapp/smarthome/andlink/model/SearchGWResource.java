/*
 * CoAP resource searchgw under qlink. A GET returns an empty body; a POST gets the standard
 * success response and the exchange is then forwarded to the service's DataCallback when both the
 * service and the callback are non-null.
 */
package com.evrerel.universalapp.smarthome.andlink.model;

import com.evrerel.universalapp.sdk.model.Constant;

import org.eclipse.californium.core.CoapResource;
import org.eclipse.californium.core.server.resources.CoapExchange;

public class SearchGWResource extends CoapResource {
    private CoapServerService mService;

    SearchGWResource(CoapServerService service) {
        super("searchgw");
        getAttributes().setTitle("Qlink-Request Resource");
        mService = service;
    }

    @Override
    public void handleGET(CoapExchange exchange) {
        exchange.respond("");
    }

    @Override
    public void handlePOST(CoapExchange exchange) {
        exchange.respond(Constant.STANDARD_SUCCESS_RESPONSE);
        if(mService!= null && mService.getDataCallback() != null) {
            mService.getDataCallback().dataChanged(exchange);
        }

    }
}
