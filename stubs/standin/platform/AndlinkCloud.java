/*
 * Stand-in for the IoT cloud's side of Andlink devices (the cloud gateway that devices register
 * with, and a Zigbee box's sub-devices as the cloud lists them), servers that can't be had:
 * registered by DevicePlatform, joining hooked into CloudApi's parameter writes.
 */
package standin.platform;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * GET espapi/m2m/rest/devices/cgw answers the cloud gateway's addresses (this server) for the
 * account's API_KEY. A device that got the account's key in its network info reports itself with
 * {@link #online}; a sub-device waiting by a box ({@link #waitToJoin}) joins the box's account, with
 * the box as its proxy, once the box's "permitJoining" parameter is set to "1".
 */
public class AndlinkCloud implements HttpHandler {

    /** box id -> {sub-device id, type} of the sub-device waiting to join it. */
    private static final Map<String, Object[]> WAITING = new HashMap<>();

    private final DevicePlatform platform;

    AndlinkCloud(DevicePlatform platform) {
        this.platform = platform;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject();
        if (platform.byApiKey(exchange.getRequestHeaders().getFirst("API_KEY")) == null) {
            reply.put("resultCode", 2);
        } else if (exchange.getRequestURI().getPath().endsWith("/rest/devices/cgw")) {
            reply.put("resultCode", 0);
            reply.put("gwAddress", platform.url());
            reply.put("gwAddress2", platform.url());
        } else {
            reply.put("resultCode", 1);
        }
        DevicePlatform.reply(exchange, 200, reply);
    }

    /** The device comes online in the account of this api key; false when the key is unknown. */
    public static boolean online(DevicePlatform platform, String apiKey, String deviceId, int deviceTypeId) {
        DevicePlatform.Account account = platform.byApiKey(apiKey);
        if (account != null) {
            GuideApi.join(platform, account.msisdn, deviceId, deviceTypeId, null, true);
        }
        return account != null;
    }

    /** A sub-device waits by the box (e.g. its pairing button was pressed). */
    public static void waitToJoin(String boxId, String deviceId, int deviceTypeId) {
        synchronized (WAITING) {
            WAITING.put(boxId, new Object[]{deviceId, deviceTypeId});
        }
    }

    /** Called after the box's parameters were written: a waiting sub-device joins if permitted. */
    static void parametersSet(DevicePlatform platform, DevicePlatform.Account account, JSONObject box) {
        JSONArray parameters = box.getJSONArray("parameters");
        for (int i = 0; i < parameters.size(); i++) {
            JSONObject parameter = parameters.getJSONObject(i);
            if ("permitJoining".equals(parameter.getString("name")) && "1".equals(parameter.getString("value"))) {
                Object[] waiting;
                synchronized (WAITING) {
                    waiting = WAITING.remove(box.getString("id"));
                }
                if (waiting != null) {
                    GuideApi.join(platform, account.msisdn, (String) waiting[0], (Integer) waiting[1],
                            box.getString("id"), true);
                }
            }
        }
    }
}
