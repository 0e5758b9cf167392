/*
 * Stand-in for the device-cloud link endpoint of the app's REST backend (Constant.APP_URL), a
 * server that can't be had: registered by AppBackend.
 */
package standin.backend;

import java.util.HashMap;
import java.util.Map;

/**
 * POST /device/cmcc/app/andlink: keeps the device-cloud api key ("apiKey") that the signed-in
 * user's app sends, one per user.
 */
public class AndlinkApi {

    private final Map<String, String> apiKeys = new HashMap<>();

    AndlinkApi(AppBackend backend) {
        backend.route("POST", "/device/cmcc/app/andlink", this::link);
    }

    /** The api key last linked by the user, or null. */
    public synchronized String apiKeyOf(String userId) {
        return apiKeys.get(userId);
    }

    private synchronized Object link(AppBackend.Call call) throws AppBackend.ApiError {
        String apiKey = call.field("apiKey");
        if (apiKey.isEmpty()) {
            throw new AppBackend.ApiError(AppBackend.ERROR_BUSINESS, "apiKey missing");
        }
        apiKeys.put(call.userId, apiKey);
        return null;
    }
}
