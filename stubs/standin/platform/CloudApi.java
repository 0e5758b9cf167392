/*
 * Stand-in for the IoT cloud ("espapi") and the static files behind the device SDK, servers that
 * can't be had: registered by DevicePlatform.
 */
package standin.platform;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * The IoT cloud's calls as far as the SDK makes them: the
 * login by key (GET espapi/cloud/json/loginByKey, the API_KEY header holding "token:..."), the
 * device types and the brand categories, and an account's devices: list, bind, read, rename,
 * delete, read and set parameters. Answers are SmBaseEntity shapes (resultCode 0 = success, 1 =
 * refused, 2 = invalid API key); every call but the login by key needs the account's API_KEY.
 */
class CloudApi implements HttpHandler {

    private static final String CLOUD = "/espapi/cloud/json/";
    private static final String DEVICES = CLOUD + "devices";
    private static final int HORN_BOX = 30531;
    private static final int WATER_SENSOR = 30534;

    private final DevicePlatform platform;

    CloudApi(DevicePlatform platform) {
        this.platform = platform;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if (path.endsWith("/appconfig/categories.json")) {
            JSONObject categories = new JSONObject();
            categories.put("hotDeviceTypes", HORN_BOX + "," + WATER_SENSOR + "," + GuideApi.hotDeviceTypes());
            categories.put("brands", new JSONArray().fluentAdd(brand()).fluentAddAll(GuideApi.catalogueBrands()));
            DevicePlatform.reply(exchange, 200, categories);
            return;
        }
        if (!path.startsWith(CLOUD)) {
            DevicePlatform.reply(exchange, 404, result(1, "no such call"));
            return;
        }
        String apiKey = exchange.getRequestHeaders().getFirst("API_KEY");
        if (path.equals(CLOUD + "loginByKey")) {
            String token = apiKey == null ? "" : apiKey.split(":")[0];
            String key = platform.apiKeyFor(token);
            JSONObject reply = result(key == null ? 1 : 0, key == null ? "invalid token" : "");
            reply.put("key", key);
            DevicePlatform.reply(exchange, 200, reply);
            return;
        }
        DevicePlatform.Account account = platform.byApiKey(apiKey);
        if (account == null) {
            DevicePlatform.reply(exchange, 200, result(2, "invalid api key"));
            return;
        }
        JSONObject reply;
        synchronized (platform) {
            if (path.equals(CLOUD + "deviceTypes")) {
                reply = result(0, "");
                reply.put("deviceTypes", new JSONArray().fluentAdd(deviceType(HORN_BOX, "Horn box"))
                        .fluentAdd(deviceType(WATER_SENSOR, "Water leak sensor")).fluentAddAll(GuideApi.deviceTypes()));
            } else if (path.equals(DEVICES)) {
                reply = "POST".equals(method) ? bind(exchange, account) : devices(account.devices.values());
            } else if (path.startsWith(DEVICES + "/")) {
                String[] parts = path.substring(DEVICES.length() + 1).split("/");
                reply = device(exchange, method, account, parts[0], parts.length > 1 ? parts[1] : "");
            } else {
                reply = result(1, "no such call");
            }
        }
        DevicePlatform.reply(exchange, 200, reply);
    }

    /** POST devices?deviceId&deviceType&authToken with {"properties":[{name,value}]}. */
    private JSONObject bind(HttpExchange exchange, DevicePlatform.Account account) throws IOException {
        Map<String, String> query = DevicePlatform.query(exchange);
        String deviceId = query.get("deviceId");
        DevicePlatform.Account owner = platform.ownerOf(deviceId);
        if (deviceId == null || (owner != null && owner != account)) {
            return result(1, deviceId == null ? "deviceId is required" : "bound to another account");
        }
        JSONObject reply = result(0, "");
        reply.put("deviceId", deviceId);
        reply.put("exist", owner != null);
        reply.put("authToken", query.get("authToken"));
        if (owner == null) {
            JSONObject device = new JSONObject();
            device.put("id", deviceId);
            device.put("type", Integer.parseInt(query.get("deviceType")));
            device.put("desc", deviceId);
            device.put("connected", true);
            device.put("newDevice", true);
            JSONArray properties = DevicePlatform.body(exchange).getJSONArray("properties");
            device.put("properties", properties == null ? new JSONArray() : properties);
            device.put("parameters", new JSONArray());
            account.devices.put(deviceId, device);
        }
        return reply;
    }

    /** devices/{id} and devices/{id}/parameters of the account. */
    private JSONObject device(HttpExchange exchange, String method, DevicePlatform.Account account,
                              String deviceId, String part) throws IOException {
        JSONObject device = account.devices.get(deviceId);
        if (device == null) {
            return result(1, "no such device");
        }
        if (part.isEmpty() && "GET".equals(method)) {
            JSONObject reply = result(0, "");
            reply.put("device", device);
            return reply;
        } else if (part.isEmpty() && "PUT".equals(method)) {
            JSONObject changes = DevicePlatform.body(exchange).getJSONObject("device");
            if (changes != null) {
                device.putAll(changes);
            }
            return result(0, "");
        } else if (part.isEmpty() && "DELETE".equals(method)) {
            account.devices.remove(deviceId);
            return result(0, "");
        } else if ("parameters".equals(part) && "GET".equals(method)) {
            ArrayList<JSONObject> one = new ArrayList<>();
            one.add(device);
            return devices(one);
        } else if ("parameters".equals(part) && "PUT".equals(method)) {
            JSONObject parameters = DevicePlatform.body(exchange).getJSONObject("parameters");
            JSONArray params = parameters == null ? null : parameters.getJSONArray("param");
            if (params != null) {
                for (int i = 0; i < params.size(); i++) {
                    setParameter(device.getJSONArray("parameters"), params.getJSONObject(i));
                }
            }
            AndlinkCloud.parametersSet(platform, account, device);
            return result(0, "");
        }
        return result(1, "no such call");
    }

    /** Sets {name,index,content} as the parameter {name,index,value}, replacing the same name and index. */
    private static void setParameter(JSONArray parameters, JSONObject param) {
        JSONObject parameter = new JSONObject();
        parameter.put("name", param.getString("name"));
        parameter.put("index", param.getString("index"));
        parameter.put("value", param.getString("content"));
        for (int i = 0; i < parameters.size(); i++) {
            JSONObject old = parameters.getJSONObject(i);
            if (parameter.getString("name").equals(old.getString("name"))
                    && String.valueOf(parameter.getString("index")).equals(String.valueOf(old.getString("index")))) {
                parameters.set(i, parameter);
                return;
            }
        }
        parameters.add(parameter);
    }

    private static JSONObject devices(Iterable<JSONObject> devices) {
        JSONObject reply = result(0, "");
        JSONArray list = new JSONArray();
        for (JSONObject device : devices) {
            list.add(device);
        }
        reply.put("devices", list);
        return reply;
    }

    private static JSONObject deviceType(int id, String name) {
        JSONObject type = new JSONObject();
        type.put("id", id);
        type.put("name", name);
        JSONObject owner = new JSONObject();
        owner.put("name", "brandOwner");
        owner.put("value", brand().getString("brandName"));
        type.put("attributes", new JSONArray().fluentAdd(owner));
        return type;
    }

    private static JSONObject brand() {
        JSONObject brand = new JSONObject();
        brand.put("brandId", "1");
        brand.put("brandName", "Home");
        return brand;
    }

    private static JSONObject result(int code, String message) {
        JSONObject result = new JSONObject();
        result.put("resultCode", code);
        result.put("resultCodeMessage", message);
        return result;
    }
}
