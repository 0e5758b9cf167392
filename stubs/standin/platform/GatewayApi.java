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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The home gateways (the operator's Wi-Fi routers) bound to each
 * user: GET device/gateway/{passId}/list answers {did, userId} for each, in the CommonHttpResult
 * envelope; GET integration/app/gatewayChoose?deviceId= answers whether that gateway is bound to
 * the user of the API_KEY and online. A gateway is bound to an account with {@link #bind}, and is
 * online while it runs ({@link #online}).
 */
public class GatewayApi implements HttpHandler {

    private static final String PREFIX = "/device/gateway/";
    /** passId -> the dids of the gateways bound to that user. */
    private static final Map<String, List<String>> GATEWAYS = new HashMap<>();
    /** The dids of the gateways that are online. */
    private static final Set<String> ONLINE = new HashSet<>();

    private final DevicePlatform platform;

    GatewayApi(DevicePlatform platform) {
        this.platform = platform;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/integration/app/gatewayChoose")) {
            DevicePlatform.Account account = platform.byApiKey(exchange.getRequestHeaders().getFirst("API_KEY"));
            String did = DevicePlatform.query(exchange).get("deviceId");
            JSONObject reply = new JSONObject();
            reply.put("resultCode", account == null ? 2 : 0);
            synchronized (GATEWAYS) {
                List<String> dids = account == null ? null : GATEWAYS.get(account.passId);
                reply.put("available", dids != null && dids.contains(did) && ONLINE.contains(did));
            }
            DevicePlatform.reply(exchange, 200, reply);
            return;
        }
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

    /** The gateway with this device id goes online or offline. */
    public static void online(String did, boolean online) {
        synchronized (GATEWAYS) {
            if (online) {
                ONLINE.add(did);
            } else {
                ONLINE.remove(did);
            }
        }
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
