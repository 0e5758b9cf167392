/*
 * Stand-in for an Andlink device that talks CoAP (the alarm box, type 30531), a device that can't
 * be had: a CoAP server on 127.0.0.1 playing the box's side of the app's bind flow.
 */
package standin.device;

import com.alibaba.fastjson.JSONObject;

import org.eclipse.californium.core.CoapClient;
import org.eclipse.californium.core.CoapResource;
import org.eclipse.californium.core.CoapServer;
import org.eclipse.californium.core.network.CoapEndpoint;
import org.eclipse.californium.core.network.config.NetworkConfig;
import org.eclipse.californium.core.server.resources.CoapExchange;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import standin.platform.AndlinkCloud;
import standin.platform.DevicePlatform;

/**
 * The box answers the app's search (POST qlink/searchdevice), takes the network info (POST
 * qlink/netinfo: the Wi-Fi and the cloud's user key), reports itself to the cloud account of that
 * key and registers with the phone's CoAP server (POST qlink/regist to the sender of the network
 * info). The phone and the box share this machine: the box takes the CoAP port 5683 of 127.0.0.1,
 * where the app addresses devices, and start() moves the phone's server (which takes its port from
 * Californium's standard NetworkConfig) to a free port. {@link #accessPoint()} is the name of the
 * Wi-Fi the unconfigured box opens.
 */
public class AndlinkBox {

    private final DevicePlatform platform;
    private final String deviceId;
    private final int deviceTypeId;
    private CoapServer server;
    private volatile String ssid;

    public AndlinkBox(DevicePlatform platform, String deviceId, int deviceTypeId) {
        this.platform = platform;
        this.deviceId = deviceId;
        this.deviceTypeId = deviceTypeId;
    }

    public AndlinkBox start() throws IOException {
        try (DatagramSocket free = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            NetworkConfig.getStandard().setInt(NetworkConfig.Keys.COAP_PORT, free.getLocalPort());
        }
        server = new CoapServer();
        server.addEndpoint(new CoapEndpoint(new InetSocketAddress(InetAddress.getLoopbackAddress(), 5683)));
        CoapResource qlink = new CoapResource("qlink");
        qlink.add(new CoapResource("searchdevice") {
            @Override
            public void handlePOST(CoapExchange exchange) {
                if ("ANDLINK-APP".equals(JSONObject.parseObject(exchange.getRequestText()).getString("searchKey"))) {
                    JSONObject ack = new JSONObject();
                    ack.put("searchAck", "ANDLINK-DEVICE");
                    ack.put("andlinkVersion", "V3");
                    ack.put("deviceType", String.valueOf(deviceTypeId));
                    exchange.respond(ack.toJSONString());
                }
            }
        });
        qlink.add(new CoapResource("netinfo") {
            @Override
            public void handlePOST(CoapExchange exchange) {
                netinfo(exchange);
            }
        });
        server.add(qlink);
        server.start();
        return this;
    }

    public void stop() {
        release(server);
    }

    /**
     * Destroys a server on the CoAP port and returns once the port is free again: a closed socket
     * lets go of its port only when its receiver thread has left, so a device started right after
     * could find it taken. Gives up after 2 s.
     */
    static void release(CoapServer server) {
        server.destroy();
        for (int i = 0; i < 100; i++) {
            try (DatagramSocket probe = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 5683))) {
                return;
            } catch (IOException taken) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /** The SSID of the access point the unconfigured box opens. */
    public String accessPoint() {
        return "CMQLINK-" + deviceTypeId + "-" + deviceId;
    }

    /** The Wi-Fi the box was told to join, or null. */
    public String network() {
        return ssid;
    }

    private void netinfo(CoapExchange exchange) {
        JSONObject info = JSONObject.parseObject(exchange.getRequestText());
        JSONObject cgw = info.getJSONObject("CGW");
        JSONObject reply = new JSONObject();
        reply.put("respCode", cgw == null ? 0 : 1);
        exchange.respond(reply.toJSONString());
        if (cgw == null) {
            return;
        }
        ssid = info.getString("SSID");
        String phone = exchange.getSourceAddress().getHostAddress();
        new Thread(() -> {
            // On the network now: the box reports to the cloud, then registers with the phone.
            JSONObject regist = new JSONObject();
            regist.put("respCode", AndlinkCloud.online(platform, cgw.getString("user_key"), deviceId, deviceTypeId)
                    ? 1 : 0);
            regist.put("respCont", "");
            regist.put("deviceId", deviceId);
            regist.put("deviceType", String.valueOf(deviceTypeId));
            int port = NetworkConfig.getStandard().getInt(NetworkConfig.Keys.COAP_PORT);
            new CoapClient("coap://" + phone + ":" + port + "/qlink/regist").post(regist.toJSONString(), 50);
        }, "andlink-box").start();
    }
}
