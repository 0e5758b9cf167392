/*
 * CoAP resource request under qlink. A GET returns a usage hint with a sample JSON body. A POST is
 * acknowledged with the standard success response, and then the whole exchange goes to the
 * service's DataCallback, where the listener can read the payload.
 */
package com.evrerel.universalapp.smarthome.andlink.model;

import com.evrerel.universalapp.sdk.model.Constant;

import org.eclipse.californium.core.CoapResource;
import org.eclipse.californium.core.server.resources.CoapExchange;

public class RequestResource extends CoapResource {
    /**
     * The callback is fetched from this service on each POST, so a callback set after this
     * resource was built is still used.
     */
    public CoapServerService serivceCallback;
    public RequestResource(CoapServerService serivceCallback) {
        super("request");
        getAttributes().setTitle("Qlink-Request Resource");
        this.serivceCallback = serivceCallback;
    }

    @Override
    public void handleGET(CoapExchange exchange) {
        exchange.respond("should post example:{\"deviceId\":\"CMCC50294D20B11C\",\"deviceType\":\"111\",\"ipAddress\":\"192.168.1.15\"}");
}

    @Override
    public void handlePOST(CoapExchange exchange) {
        exchange.respond(Constant.STANDARD_SUCCESS_RESPONSE);
        if(serivceCallback !=null && serivceCallback.getDataCallback() != null) {
            serivceCallback.getDataCallback().dataChanged(exchange);
        }

    }
}
