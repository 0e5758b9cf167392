/*
 * Stand-in for the platform's home gateway list, a server that can't be had: registered by
 * DevicePlatform.
 */
package standin.platform;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home gateways (the operator's Wi-Fi routers) bound to each
 * user: GET device/gateway/{passId}/list answers {did, userId} for each, in the CommonHttpResult
 * envelope. A gateway is bound to an account with {@link #bind}.
 */
public class GatewayApi implements HttpHandler {

    private static final String PREFIX = "/device/gateway/";
    /** passId -> the dids of the gateways bound to that user. */
    private static final Map<String, List<String>> GATEWAYS = new HashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"GET".equals(exchange.getRequestMethod()) || !path.endsWith("/list")) {
            DevicePlatform.reply(exchange, 404, new JSONObject());
            return;
        }
        String passId = path.substring(PREFIX.length(), path.length() - "/list".length());
        JSONArray gateways = new JSONArray();
        synchronized (GATEWAYS) {
            List<String> dids = GATEWAYS.get(passId);
            for (String did : dids == null ? new ArrayList<String>() : dids) {
                JSONObject gateway = new JSONObject();
                gateway.put("did", did);
                gateway.put("userId", passId);
                gateways.add(gateway);
            }
        }
        JSONObject reply = new JSONObject();
        reply.put("code", "1000000");
        reply.put("message", "success");
        reply.put("data", gateways);
        DevicePlatform.reply(exchange, 200, reply);
    }

    /** Binds the home gateway with this device id to the account of the phone number. */
    public static void bind(DevicePlatform platform, String msisdn, String did) {
        String passId = platform.byApiKey(platform.apiKeyOf(msisdn)).passId;
        synchronized (GATEWAYS) {
            if (!GATEWAYS.containsKey(passId)) {
                GATEWAYS.put(passId, new ArrayList<String>());
            }
            GATEWAYS.get(passId).add(did);
        }
    }
}
