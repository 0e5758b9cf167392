/*
 * Stand-in for the app's REST backend (Constant.APP_URL), a server that can't be had: an
 * in-process HTTP server on 127.0.0.1 that answers the app's calls in its DataResult envelope.
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The backend core: routes requests to the endpoint classes registered in the constructor, checks
 * the "token" header that HeadInterceptor sends (a missing or unknown token gets -401, a token
 * replaced by a later sign-in of the same user gets -405) and wraps each answer in the envelope
 * {@code {success, errorCode, msg, data}}. While started, the system property
 * {@code smarthome.app.url} points the app at it.
 */
public class AppBackend {

    /** The system property that com.fenvato.smarthome.storage.szs.HttpUtils reads. */
    public static final String PROPERTY_URL = "smarthome.app.url";

    static final String OK = "0";
    static final String ERROR_BUSINESS = "-400";
    static final String ERROR_TOKEN = "-401";
    static final String ERROR_OTHER_LOGIN = "-405";

    /** One endpoint: returns the envelope's data (null for none) or throws an {@link ApiError}. */
    public interface Handler {
        Object handle(Call call) throws ApiError;
    }

    /** A request as an endpoint sees it. */
    public static final class Call {
        /** The decoded path segments after the route's path (GET arguments). */
        public final List<String> args;
        /** The JSON body of a POST (empty for a GET). */
        public final JsonObject body;
        /** The id of the token's user; null on routes that need no token. */
        public final String userId;
        /** The request body as sent, and its Content-Type ("" when none). */
        public final byte[] raw;
        public final String contentType;

        Call(List<String> args, JsonObject body, String userId, byte[] raw, String contentType) {
            this.args = args;
            this.body = body;
            this.userId = userId;
            this.raw = raw;
            this.contentType = contentType;
        }

        /** The i-th path argument, or "" when absent. */
        public String arg(int i) {
            return i < args.size() ? args.get(i) : "";
        }

        /** A string field of the body, or "" when absent. */
        public String field(String name) {
            JsonElement value = body.get(name);
            return value == null || value.isJsonNull() ? "" : value.getAsString();
        }
    }

    /** A refusal, answered as an unsuccessful envelope with this code and message. */
    public static final class ApiError extends Exception {
        final String code;

        public ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A list answered as a page: its rows and total sit in the envelope itself, beside no data. */
    public static final class Page {
        final List<?> rows;
        final long total;

        public Page(List<?> rows) {
            this(rows, rows.size());
        }

        /** One page of a longer list of this many rows. */
        public Page(List<?> rows, long total) {
            this.rows = rows;
            this.total = total;
        }
    }

    /** An answer sent as it is, without the envelope (a stored file). */
    public static final class Bytes {
        final String type;
        final byte[] content;
        final String name;

        public Bytes(String type, byte[] content, String name) {
            this.type = type;
            this.content = content;
            this.name = name;
        }
    }

    private static final class Route {
        final boolean open;
        final Handler handler;

        Route(boolean open, Handler handler) {
            this.open = open;
            this.handler = handler;
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, Route> routes = new HashMap<>();
    private final List<Object> apis = new ArrayList<>();
    /** token -> user id, for every token ever issued. */
    private final Map<String, String> tokens = new HashMap<>();
    /** user id -> the user's one valid token. */
    private final Map<String, String> currentTokens = new HashMap<>();
    private HttpServer server;
    /** The setting before start(), put back by stop(). */
    private String previousUrl;

    public AppBackend() {
        apis.add(new UserApi(this));
        apis.add(new FileApi(this));
        apis.add(new AndlinkApi(this));
        apis.add(new DeviceApi(this));
        apis.add(new MessageApi(this));
        apis.add(new FamilyApi(this));
        apis.add(new LockApi(this));
    }

    /** Adds a route that needs no token; method is "GET" or "POST". */
    public void open(String method, String path, Handler handler) {
        routes.put(method + " " + path, new Route(true, handler));
    }

    /** Adds a route that needs a valid token. */
    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, new Route(false, handler));
    }

    /** The registered endpoint class of this type. */
    public <T> T api(Class<T> type) {
        for (Object api : apis) {
            if (type.isInstance(api)) {
                return type.cast(api);
            }
        }
        throw new IllegalArgumentException(type.getName());
    }

    /** A new token for the user; the user's previous token now answers -405. */
    public synchronized String issueToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        currentTokens.put(userId, token);
        return token;
    }

    /** Ends the session of this token (it answers -401 from now on). */
    public synchronized void revokeToken(String token) {
        String userId = tokens.remove(token);
        if (userId != null && token.equals(currentTokens.get(userId))) {
            currentTokens.remove(userId);
        }
    }

    /** Starts serving on a free port of 127.0.0.1 and points the app here. */
    public AppBackend start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
        previousUrl = System.getProperty(PROPERTY_URL);
        System.setProperty(PROPERTY_URL, url());
        return this;
    }

    public void stop() {
        if (previousUrl == null) {
            System.clearProperty(PROPERTY_URL);
        } else {
            System.setProperty(PROPERTY_URL, previousUrl);
        }
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            List<String> segments = new ArrayList<>();
            for (String s : exchange.getRequestURI().getRawPath().split("/")) {
                if (!s.isEmpty()) {
                    segments.add(URLDecoder.decode(s, "UTF-8"));
                }
            }
            // The longest registered path that starts the request path; the rest are arguments.
            Route route = null;
            int length = segments.size();
            while (length > 0 && (route = routes.get(method + " /" + String.join("/", segments.subList(0, length)))) == null) {
                length--;
            }
            String userId = null;
            if (route == null || !route.open) {
                String token = exchange.getRequestHeaders().getFirst("token");
                try {
                    userId = checkToken(token);
                } catch (ApiError e) {
                    reply(exchange, 200, envelope(false, e.code, e.getMessage(), null));
                    return;
                }
            }
            if (route == null) {
                reply(exchange, 404, new JsonObject());
                return;
            }
            JsonObject body = new JsonObject();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type;
            byte[] raw = readAll(exchange.getRequestBody());
            if ("POST".equals(method) && !type.startsWith("multipart/")) {
                String text = new String(raw, StandardCharsets.UTF_8);
                if (!text.trim().isEmpty()) {
                    body = JsonParser.parseString(text).getAsJsonObject();
                }
            }
            List<String> args = Collections.unmodifiableList(segments.subList(length, segments.size()));
            try {
                Object data = route.handler.handle(new Call(args, body, userId, raw, type));
                if (data instanceof Bytes) {
                    Bytes bytes = (Bytes) data;
                    exchange.getResponseHeaders().set("Content-Type", bytes.type);
                    exchange.sendResponseHeaders(200, bytes.content.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(bytes.content);
                    }
                    return;
                }
                reply(exchange, 200, envelope(true, OK, "success", data));
            } catch (ApiError e) {
                reply(exchange, 200, envelope(false, e.code, e.getMessage(), null));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, 500, new JsonObject());
        }
    }

    private synchronized String checkToken(String token) throws ApiError {
        String userId = token == null ? null : tokens.get(token);
        if (userId == null) {
            throw new ApiError(ERROR_TOKEN, "Invalid token, please sign in");
        }
        if (!token.equals(currentTokens.get(userId))) {
            throw new ApiError(ERROR_OTHER_LOGIN, "Your account signed in on another device");
        }
        return userId;
    }

    private JsonObject envelope(boolean success, String code, String msg, Object data) {
        JsonObject result = new JsonObject();
        result.addProperty("success", success);
        result.addProperty("errorCode", code);
        result.addProperty("msg", msg);
        if (data instanceof Page) {
            result.add("rows", gson.toJsonTree(((Page) data).rows));
            result.addProperty("total", ((Page) data).total);
        } else if (data != null) {
            result.add("data", gson.toJsonTree(data));
        }
        return result;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, JsonObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
