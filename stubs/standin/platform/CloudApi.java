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
import java.util.List;
import java.util.Map;

/**
 * The IoT cloud's calls as far as the SDK makes them: the partner platform's lookup of the types
 * of a scanned device code (GET partner/app/deviceId/attributes?deviceId=, a code beginning with
 * its type's id, as the Andlink device ids hold it), the
 * login by key (GET espapi/cloud/json/loginByKey, the API_KEY header holding "token:..."), the
 * device types and the brand categories, and an account's devices: list, bind, read, rename,
 * delete, read (the named ones) and set parameters, the readings of the named parameters between
 * two dates, and the alerts of a device between two dates, of a type and at a location. Answers are SmBaseEntity shapes (resultCode 0 = success, 1 =
 * refused, 2 = invalid API key); every call but the login by key needs the account's API_KEY.
 */
class CloudApi implements HttpHandler {

    private static final String CLOUD = "/espapi/cloud/json/";
    private static final String DEVICES = CLOUD + "devices";
    private static final String CODE_LOOKUP = "/partner/app/deviceId/attributes";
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
        if (path.equals(CODE_LOOKUP)) {
            String code = String.valueOf(DevicePlatform.query(exchange).get("deviceId"));
            JSONArray types = new JSONArray();
            for (Object type : deviceTypes()) {
                if (code.startsWith(((JSONObject) type).getString("id"))) {
                    types.add(type);
                }
            }
            JSONObject reply = result(0, "");
            reply.put("deviceTypes", types);
            DevicePlatform.reply(exchange, 200, reply);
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
                reply.put("deviceTypes", deviceTypes());
            } else if (path.equals(CLOUD + "alerts")) {
                reply = alerts(DevicePlatform.query(exchange), account);
            } else if (path.equals(DEVICES)) {
                reply = "POST".equals(method) ? bind(exchange, account) : devices(account.devices.values());
            } else if (path.startsWith(DEVICES + "/")) {
                String[] parts = path.substring(DEVICES.length() + 1).split("/");
                if (parts.length > 2 && "parametersByDate".equals(parts[1]) && account.devices.containsKey(parts[0])) {
                    reply = readings(exchange, account, parts[0], parts[2]);
                } else {
                    reply = device(exchange, method, account, parts[0], parts.length > 1 ? parts[1] : "");
                }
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
            List<String> names = DevicePlatform.queryAll(exchange, "paramName");
            List<String> indexes = DevicePlatform.queryAll(exchange, "paramIndex");
            JSONObject chosen = device.clone();
            JSONArray parameters = new JSONArray();
            for (Object each : device.getJSONArray("parameters")) {
                JSONObject parameter = (JSONObject) each;
                int at = names.indexOf(parameter.getString("name"));
                if (names.isEmpty() || at >= 0 && (at >= indexes.size() || indexes.get(at).equals(parameter.getString("index")))) {
                    parameters.add(parameter);
                }
            }
            chosen.put("parameters", parameters);
            ArrayList<JSONObject> one = new ArrayList<>();
            one.add(chosen);
            return devices(one);
        } else if ("parameters".equals(part) && "PUT".equals(method)) {
            JSONObject parameters = DevicePlatform.body(exchange).getJSONObject("parameters");
            JSONArray params = parameters == null ? null : parameters.getJSONArray("param");
            if (params != null) {
                JSONArray set = new JSONArray();
                for (int i = 0; i < params.size(); i++) {
                    JSONObject param = params.getJSONObject(i);
                    JSONObject parameter = parameter(param.getString("name"), param.getString("index"), param.getString("content"));
                    setParameter(device.getJSONArray("parameters"), parameter);
                    set.add(parameter);
                }
                platform.recordReading(deviceId, set, System.currentTimeMillis());
            }
            AndlinkCloud.parametersSet(platform, account, device);
            return result(0, "");
        }
        return result(1, "no such call");
    }

    /** GET alerts?deviceId&startDate[&endDate][&alertType][&locationId]: the device's alerts, newest first. */
    private static JSONObject alerts(Map<String, String> query, DevicePlatform.Account account) {
        if (!account.devices.containsKey(query.get("deviceId"))) {
            return result(1, "no such device");
        }
        JSONArray alerts = new JSONArray();
        for (JSONObject alert : account.alerts) {
            if (alert.getString("deviceId").equals(query.get("deviceId")) && within(alert, query.get("startDate"), query.get("endDate"))
                    && (query.get("alertType") == null || query.get("alertType").equals(alert.getString("alertType")))
                    && (query.get("locationId") == null || query.get("locationId").equals(alert.getString("locationId")))) {
                alerts.add(0, alert);
            }
        }
        JSONObject reply = result(0, "");
        reply.put("alerts", alerts);
        return reply;
    }

    /** GET devices/{id}/parametersByDate/{startDate}[?endDate][&paramName...]: the readings, oldest first. */
    private static JSONObject readings(HttpExchange exchange, DevicePlatform.Account account, String deviceId,
                                       String startDate) throws IOException {
        List<String> names = DevicePlatform.queryAll(exchange, "paramName");
        String endDate = DevicePlatform.query(exchange).get("endDate");
        JSONArray readings = new JSONArray();
        for (JSONObject reading : account.readings) {
            JSONArray params = new JSONArray();
            for (Object parameter : reading.getJSONArray("params")) {
                if (names.isEmpty() || names.contains(((JSONObject) parameter).getString("name"))) {
                    params.add(parameter);
                }
            }
            if (reading.getString("deviceId").equals(deviceId) && !params.isEmpty()
                    && within(reading, startDate, endDate)) {
                JSONObject chosen = reading.clone();
                chosen.put("params", params);
                readings.add(chosen);
            }
        }
        JSONObject reply = result(0, "");
        reply.put("readings", readings);
        return reply;
    }

    private static boolean within(JSONObject record, String startDate, String endDate) {
        long time = record.getLongValue("timeStampMs");
        return time >= Long.parseLong(startDate) && (endDate == null || time <= Long.parseLong(endDate));
    }

    /** The parameter {name,index,value}, as a device holds it. */
    static JSONObject parameter(String name, String index, String value) {
        JSONObject parameter = new JSONObject();
        parameter.put("name", name);
        parameter.put("index", index);
        parameter.put("value", value);
        return parameter;
    }

    /** Sets the parameter {name,index,value}, replacing the one of the same name and index. */
    static void setParameter(JSONArray parameters, JSONObject parameter) {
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

    private static JSONArray deviceTypes() {
        return new JSONArray().fluentAdd(deviceType(HORN_BOX, "Horn box"))
                .fluentAdd(deviceType(WATER_SENSOR, "Water leak sensor")).fluentAddAll(GuideApi.deviceTypes());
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
