/*
 * Stand-in for the account platform behind the device SDK's LoginApi, a server that can't be had:
 * registered by DevicePlatform.
 */
package standin.platform;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * The account platform's calls that the SDK makes: the login by phone
 * number (POST auth/user/createForMsisdn), the login by the host app's uid
 * (POST auth/user/AsiaInfo/authentication), the user's information by key
 * (GET base/user/platform/getInfo/{key}, found by the session's cookie; none for a key with no
 * value) and the access token of a session
 * (GET auth/user/getToken/{sid}/{passId}), answered in the SDK's CommonHttpResult envelope.
 */
class AccountApi implements HttpHandler {

    private static final String SUCCESS = "1000000";
    private static final String SESSION_EXPIRED = "5101001";
    private static final String BAD_REQUEST = "5000002";
    private static final String UID_REFUSED = "5101002";
    private static final String LOGIN = "/auth/user/createForMsisdn";
    private static final String UID_LOGIN = "/auth/user/AsiaInfo/authentication";
    private static final String TOKEN = "/auth/user/getToken/";
    private static final String INFO = "/base/user/platform/getInfo/";

    private final DevicePlatform platform;

    AccountApi(DevicePlatform platform) {
        this.platform = platform;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if ("POST".equals(method) && LOGIN.equals(path)) {
            login(exchange, DevicePlatform.body(exchange));
        } else if ("POST".equals(method) && UID_LOGIN.equals(path)) {
            DevicePlatform.Account account = platform.loginByUid(DevicePlatform.body(exchange).getString("uid"));
            if (account == null) {
                reply(exchange, UID_REFUSED, "unknown uid", null);
            } else {
                reply(exchange, SUCCESS, "success", profile(account));
            }
        } else if ("GET".equals(method) && path.startsWith(INFO)) {
            String cookie = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
            DevicePlatform.Account account = platform.bySession(cookie.replace("JSESSIONID=", "").trim());
            if (account == null) {
                reply(exchange, SESSION_EXPIRED, "session expired", null);
            } else {
                synchronized (platform) {
                    reply(exchange, SUCCESS, "success", account.info.get(path.substring(INFO.length())));
                }
            }
        } else if ("GET".equals(method) && path.startsWith(TOKEN)
                && path.substring(TOKEN.length()).split("/").length == 2) {
            String[] ids = path.substring(TOKEN.length()).split("/");
            String token = platform.token(ids[0], ids[1]);
            if (token == null) {
                reply(exchange, SESSION_EXPIRED, "session expired", null);
            } else {
                reply(exchange, SUCCESS, "success", token);
            }
        } else {
            DevicePlatform.reply(exchange, 404, result(BAD_REQUEST, "no such call", null));
        }
    }

    /** Opens a session for the number, making its account on the first login. */
    private void login(HttpExchange exchange, JSONObject request) throws IOException {
        String msisdn = request.getString("msisdn");
        if (msisdn == null || msisdn.isEmpty()) {
            reply(exchange, BAD_REQUEST, "msisdn is required", null);
            return;
        }
        reply(exchange, SUCCESS, "success", profile(platform.login(msisdn)));
    }

    /** The profile of a signed-in account with its new session. */
    private static JSONObject profile(DevicePlatform.Account account) {
        JSONObject profile = new JSONObject();
        profile.put("sessionId", account.sessionId);
        profile.put("passId", account.passId);
        profile.put("nickname", account.msisdn);
        profile.put("mobileNumber", account.msisdn);
        profile.putAll(account.area);
        return profile;
    }

    private static void reply(HttpExchange exchange, String code, String message, Object data) throws IOException {
        DevicePlatform.reply(exchange, 200, result(code, message, data));
    }

    private static JSONObject result(String code, String message, Object data) {
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put("message", message);
        result.put("data", data);
        return result;
    }
}
