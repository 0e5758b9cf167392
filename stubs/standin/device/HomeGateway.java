/*
 * Stand-in for an operator's home gateway (the Wi-Fi router that lets Andlink devices join its
 * network), a device that can't be had: a CoAP server on 127.0.0.1 playing the gateway's side of
 * the app's direct Wi-Fi flow.
 */
package standin.device;

import com.alibaba.fastjson.JSONObject;

import org.eclipse.californium.core.CoapClient;
import org.eclipse.californium.core.CoapResource;
import org.eclipse.californium.core.CoapServer;
import org.eclipse.californium.core.network.CoapEndpoint;
import org.eclipse.californium.core.network.config.NetworkConfig;
import org.eclipse.californium.core.server.resources.CoapExchange;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import standin.platform.AndlinkCloud;
import standin.platform.DevicePlatform;
import standin.platform.GatewayApi;

/**
 * The gateway registers its owner (POST basic/regist: the user id, answered with the gateway's
 * id); the app's ack (POST qlink/ack) opens its network to new devices, and a device that waits by
 * it ({@link #waiting}, before or after the ack) then joins: it reports to the owner's cloud
 * account and registers with the phone (POST qlink/regist to the sender of the ack). It answers its
 * Andlink version (GET device/command/data?version; see {@link #firmware}) and is online on the
 * platform while it runs. It takes the
 * CoAP port 5683 of 127.0.0.1, where the app addresses the gateway; start an {@link AndlinkBox}
 * first, which moves the phone's own server aside, and stop it before starting the gateway.
 */
public class HomeGateway {

    private final DevicePlatform platform;
    private final String owner;
    private final String did;
    private CoapServer server;
    private String deviceId;
    private int deviceTypeId;
    private String phone;
    private volatile String version = "2.1";

    /**
     * The gateway with this device id, owned by the account of this phone number (the platform
     * lists it for the owner once GatewayApi.bind is called).
     */
    public HomeGateway(DevicePlatform platform, String owner, String did) {
        this.platform = platform;
        this.owner = owner;
        this.did = did;
    }

    public HomeGateway start() {
        server = new CoapServer();
        server.addEndpoint(new CoapEndpoint(new InetSocketAddress(InetAddress.getLoopbackAddress(), 5683)));
        CoapResource basic = new CoapResource("basic");
        basic.add(new CoapResource("regist") {
            @Override
            public void handlePOST(CoapExchange exchange) {
                JSONObject reply = new JSONObject();
                reply.put("result", 1);
                reply.put("gwId", did);
                exchange.respond(reply.toJSONString());
            }
        });
        CoapResource qlink = new CoapResource("qlink");
        qlink.add(new CoapResource("ack") {
            @Override
            public void handlePOST(CoapExchange exchange) {
                exchange.respond("{}");
                synchronized (HomeGateway.this) {
                    phone = exchange.getSourceAddress().getHostAddress();
                    joinIfReady();
                }
            }
        });
        CoapResource device = new CoapResource("device");
        CoapResource command = new CoapResource("command");
        command.add(new CoapResource("data") {
            @Override
            public void handleGET(CoapExchange exchange) {
                JSONObject reply = new JSONObject();
                reply.put("version", version);
                exchange.respond(reply.toJSONString());
            }
        });
        device.add(command);
        server.add(basic);
        server.add(qlink);
        server.add(device);
        server.start();
        GatewayApi.online(did, true);
        return this;
    }

    public void stop() {
        GatewayApi.online(did, false);
        AndlinkBox.release(server);
    }

    /** The gateway runs this Andlink version (2.1 unless a run gives it another). */
    public HomeGateway firmware(String version) {
        this.version = version;
        return this;
    }

    /** An Andlink device waits by the gateway (it was reset and looks for the gateway's network). */
    public synchronized void waiting(String deviceId, int deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
        this.deviceId = deviceId;
        joinIfReady();
    }

    private void joinIfReady() {
        if (deviceId != null && phone != null) {
            final String id = deviceId;
            final int type = deviceTypeId;
            final String to = phone;
            deviceId = null;
            new Thread(() -> join(id, type, to), "home-gateway").start();
        }
    }

    private void join(String deviceId, int deviceTypeId, String phone) {
        JSONObject regist = new JSONObject();
        regist.put("respCode", AndlinkCloud.online(platform, platform.apiKeyOf(owner), deviceId, deviceTypeId) ? 1 : 0);
        regist.put("respCont", "");
        regist.put("deviceId", deviceId);
        regist.put("deviceType", String.valueOf(deviceTypeId));
        int port = NetworkConfig.getStandard().getInt(NetworkConfig.Keys.COAP_PORT);
        new CoapClient("coap://" + phone + ":" + port + "/qlink/regist").post(regist.toJSONString(), 50);
    }
}
