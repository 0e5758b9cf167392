/*
 * CoAP resource success under qlink. A GET returns a usage hint whose JSON body holds only a
 * device id. A POST is acknowledged with the standard success response, and the exchange is then
 * passed to the service's DataCallback.
 */
package com.evrerel.universalapp.smarthome.andlink.model;

import com.evrerel.universalapp.sdk.model.Constant;

import org.eclipse.californium.core.CoapResource;
import org.eclipse.californium.core.server.resources.CoapExchange;

public class SuccessResource   extends CoapResource {
    public CoapServerService serivceCallback;

  public SuccessResource(CoapServerService serivceCallback) {
      super("success");
      getAttributes().setTitle("Qlink-Request Resource");
      this.serivceCallback = serivceCallback;
  }

  @Override
  public void handleGET(CoapExchange exchange) {
      exchange.respond("should post example:{\"deviceId\":\"CMCC50294D20B11C\"}");

  }

  @Override
  public void handlePOST(CoapExchange exchange) {
      // Acknowledging first means the callback's work never holds back the reply to the device.
      exchange.respond(Constant.STANDARD_SUCCESS_RESPONSE);
      if(serivceCallback !=null && serivceCallback.getDataCallback() != null) {
          serivceCallback.getDataCallback().dataChanged(exchange);
      }

  }
}
