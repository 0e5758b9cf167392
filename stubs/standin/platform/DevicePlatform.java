/*
 * Stand-in for the device SDK's platform (the hosts that SDKInitializer chooses: the account
 * platform, the IoT cloud "espapi", the partner and the Ziyan platforms), servers that can't be
 * had: an in-process HTTP server on 127.0.0.1.
 */
package standin.platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.sdk.SDKInitializer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * The platform core on a free port of 127.0.0.1. start() points the SDK at it through the system
 * property {@link SDKInitializer#PROPERTY_PLATFORM_URL}, which SDKInitializer reads, so it must
 * run before the application is created. Accounts, tokens, api keys, each account's area,
 * information, devices, their alerts and parameter readings are kept in memory; {@link AccountApi} and {@link CloudApi} answer the calls, {@link WebPages} serves the pages.
 */
public class DevicePlatform {

    /** One account of the platform, found by its phone number. */
    static class Account {
        final String msisdn;
        final String passId;
        String sessionId;
        String apiKey;
        /** The uid that the host app's account server gives this user, once asked for. */
        String uid;
        final Map<String, JSONObject> devices = new LinkedHashMap<>();
        /** The account's area: province, provCode, city, cityCode. */
        final JSONObject area = new JSONObject();
        /** The platform's information for the user by key, each a JSON object. */
        final Map<String, JSONObject> info = new HashMap<>();
        /** The alerts that its devices raised and the readings of their parameters, oldest first. */
        final List<JSONObject> alerts = new ArrayList<>();
        final List<JSONObject> readings = new ArrayList<>();

        Account(String msisdn, String passId) {
            this.msisdn = msisdn;
            this.passId = passId;
            area("Beijing", "32", "Beijing", "32");
        }

        void area(String province, String provCode, String city, String cityCode) {
            area.put("province", province);
            area.put("provCode", provCode);
            area.put("city", city);
            area.put("cityCode", cityCode);
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, Account> apiKeys = new HashMap<>();
    /** The uids that the host app's account server gave its users, each naming one account. */
    private final Map<String, Account> uids = new HashMap<>();
    /** The SDK's clients keep the first address they see: a later platform takes this port again. */
    private static int lastPort;
    private HttpServer server;
    /** The setting before start(), put back by stop(). */
    private String previousUrl;

    public DevicePlatform start() throws IOException {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), lastPort), 0);
        } catch (BindException e) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        }
        lastPort = server.getAddress().getPort();
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "device-platform");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/auth/user/", new AccountApi(this));
        server.createContext("/base/app/", new GuideApi(this));
        server.createContext("/guide/web/", new GuideApi(this));
        server.createContext("/", new CloudApi(this));
        server.createContext("/espapi/m2m/", new AndlinkCloud(this));
        server.createContext("/device/gateway/", new GatewayApi(this));
        server.createContext("/integration/app/", new GatewayApi(this));
        server.createContext("/base/user/platform/getInfo/", new AccountApi(this));
        server.createContext("/digitalhome/", new WebPages());
        server.createContext("/smarthomedev/", new WebPages());
        server.start();
        previousUrl = System.getProperty(SDKInitializer.PROPERTY_PLATFORM_URL);
        System.setProperty(SDKInitializer.PROPERTY_PLATFORM_URL, url());
        return this;
    }

    public void stop() {
        if (previousUrl == null) {
            System.clearProperty(SDKInitializer.PROPERTY_PLATFORM_URL);
        } else {
            System.setProperty(SDKInitializer.PROPERTY_PLATFORM_URL, previousUrl);
        }
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The api key that the account of this phone number holds, or null. */
    public synchronized String apiKeyOf(String msisdn) {
        Account account = accounts.get(msisdn);
        return account == null ? null : account.apiKey;
    }

    synchronized Account login(String msisdn) {
        Account account = account(msisdn);
        account.sessionId = newId();
        return account;
    }

    /**
     * The uid of the number's account, as the host app's account server gives it to the host's
     * signed-in user (hand it to the host stand-in's signIn); the account is made if new.
     */
    public synchronized String hostUid(String msisdn) {
        Account account = account(msisdn);
        if (account.uid == null) {
            account.uid = newId();
            uids.put(account.uid, account);
        }
        return account.uid;
    }

    /** Opens a session for the account that the uid names, or null for a uid that names none. */
    synchronized Account loginByUid(String uid) {
        Account account = uid == null ? null : uids.get(uid);
        return account == null ? null : login(account.msisdn);
    }

    private Account account(String msisdn) {
        Account account = accounts.get(msisdn);
        if (account == null) {
            account = new Account(msisdn, "P" + (accounts.size() + 1000));
            accounts.put(msisdn, account);
        }
        return account;
    }

    /** The account of this number lives in this area (it is answered from its next login). */
    public synchronized void area(String msisdn, String province, String provCode, String city, String cityCode) {
        account(msisdn).area(province, provCode, city, cityCode);
    }

    /** The platform's information under this key for the account of this number; null removes it. */
    public synchronized void info(String msisdn, String key, JSONObject value) {
        account(msisdn).info.put(key, value);
    }

    /** The account whose session this is, or null. */
    synchronized Account bySession(String sessionId) {
        for (Account account : accounts.values()) {
            if (account.sessionId != null && account.sessionId.equals(sessionId)) {
                return account;
            }
        }
        return null;
    }

    /** A bound device raises an alert of this type at this location and time. */
    public synchronized void alert(String deviceId, String alertType, String locationId, long time) {
        JSONObject alert = record(deviceId, time);
        alert.put("alertType", alertType);
        alert.put("locationId", locationId);
        alert.put("params", new JSONArray());
        ownerOf(deviceId).alerts.add(alert);
    }

    /** A bound device reports that its parameter (name, index) took this value at this time. */
    public synchronized void report(String deviceId, String name, String index, String value, long time) {
        JSONObject parameter = CloudApi.parameter(name, index, value);
        JSONObject device = ownerOf(deviceId).devices.get(deviceId);
        CloudApi.setParameter(device.getJSONArray("parameters"), parameter);
        recordReading(deviceId, new JSONArray().fluentAdd(parameter), time);
    }

    /** Records the parameters that the device took at this time. */
    synchronized void recordReading(String deviceId, JSONArray parameters, long time) {
        JSONObject reading = record(deviceId, time);
        reading.put("params", parameters);
        ownerOf(deviceId).readings.add(reading);
    }

    private static JSONObject record(String deviceId, long time) {
        JSONObject record = new JSONObject();
        record.put("deviceId", deviceId);
        record.put("timeStampMs", time);
        record.put("receivingDateMs", time);
        return record;
    }

    /** A new access token for the session, or null when the session and user don't match. */
    synchronized String token(String sessionId, String passId) {
        for (Account account : accounts.values()) {
            if (account.passId.equals(passId) && sessionId.equals(account.sessionId)) {
                String token = newId();
                tokens.put(token, account);
                return token;
            }
        }
        return null;
    }

    /** The account's api key for a token (each token serves once), or null. */
    synchronized String apiKeyFor(String token) {
        Account account = tokens.remove(token);
        if (account == null) {
            return null;
        }
        if (account.apiKey == null) {
            account.apiKey = newId();
            apiKeys.put(account.apiKey, account);
        }
        return account.apiKey;
    }

    synchronized Account byApiKey(String apiKey) {
        return apiKey == null ? null : apiKeys.get(apiKey);
    }

    /** The account that holds the device, or null. */
    synchronized Account ownerOf(String deviceId) {
        for (Account account : accounts.values()) {
            if (account.devices.containsKey(deviceId)) {
                return account;
            }
        }
        return null;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String[] pair : pairs(exchange)) {
            query.put(pair[0], pair[1]);
        }
        return query;
    }

    /** Every value of the query's parameter, in order. */
    static List<String> queryAll(HttpExchange exchange, String name) throws IOException {
        List<String> values = new ArrayList<>();
        for (String[] pair : pairs(exchange)) {
            if (pair[0].equals(name)) {
                values.add(pair[1]);
            }
        }
        return values;
    }

    /** The query's decoded {name, value} pairs, in order. */
    private static List<String[]> pairs(HttpExchange exchange) throws IOException {
        List<String[]> pairs = new ArrayList<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    pairs.add(new String[]{URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8")});
                }
            }
        }
        return pairs;
    }

    static JSONObject body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        JSONObject body = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        return body == null ? new JSONObject() : body;
    }

    static void reply(HttpExchange exchange, int status, Object json) throws IOException {
        byte[] bytes = JSON.toJSONString(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
