/*
 * CoAP resource regist under qlink. A GET gets an empty reply, and a POST is acknowledged with the
 * standard success response and then passed to the service's DataCallback, if one is set.
 */
package com.evrerel.universalapp.smarthome.andlink.model;

import com.evrerel.universalapp.sdk.model.Constant;

import org.eclipse.californium.core.CoapResource;
import org.eclipse.californium.core.server.resources.CoapExchange;

class RegistResource extends CoapResource {

    private CoapServerService mService;

    RegistResource(CoapServerService service) {
        super("regist");
        getAttributes().setTitle("Qlink-Request Resource");
        mService = service;
    }

    @Override
    public void handleGET(CoapExchange exchange) {
        exchange.respond("");
    }

    @Override
    public void handlePOST(CoapExchange exchange) {
        // The reply is issued before the callback runs, so the callback's work does not hold it
        // back.
        exchange.respond(Constant.STANDARD_SUCCESS_RESPONSE);
        if(mService != null && mService.getDataCallback() != null) {
            mService.getDataCallback().dataChanged(exchange);
        }

    }
}
