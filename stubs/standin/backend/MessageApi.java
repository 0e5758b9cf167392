/*
 * Stand-in for the message and push-binding endpoints of the app's REST backend
 * (Constant.APP_URL), a server that can't be had: registered by AppBackend.
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The message history of each family and the push client id bound to each user: GET
 * /msg/queryMsgRecord/{familyCode}, POST /msg/deleteMsgRecord and /msg/bindPushClient. Devices
 * report to the backend on their own: {@link #report} plays that side and returns the message as
 * the push carries it. A deleted message is gone for the user who deleted it only.
 */
public class MessageApi {

    /** familyCode -> the family's messages, oldest first. */
    private final Map<String, List<JsonObject>> families = new HashMap<>();
    /** user id -> ids of the messages that user deleted. */
    private final Map<String, Set<Long>> deleted = new HashMap<>();
    /** user id -> the push client id bound last. */
    private final Map<String, String> clientIds = new HashMap<>();
    private final AppBackend backend;
    private long nextId = 1;

    MessageApi(AppBackend backend) {
        this.backend = backend;
        backend.route("GET", "/msg/queryMsgRecord", this::queryMsgRecord);
        backend.route("POST", "/msg/deleteMsgRecord", this::deleteMsgRecord);
        backend.route("POST", "/msg/bindPushClient", this::bindPushClient);
    }

    /**
     * Stores a message of an existing family as a device report makes it: {@code message} holds
     * msgType, subType, title, description and data (the device's JSON); the backend adds the
     * family's id, a message id and, when absent, the current time. Returns the stored message's
     * JSON, which is also what a push of it carries.
     */
    public synchronized String report(String familyCode, JsonObject message) {
        JsonObject family = backend.api(FamilyApi.class).family(familyCode);
        if (family == null) {
            throw new IllegalArgumentException("No family " + familyCode);
        }
        JsonObject stored = message.deepCopy();
        stored.addProperty("id", nextId++);
        stored.add("familyId", family.get("id"));
        if (!stored.has("eventTime")) {
            stored.addProperty("eventTime", System.currentTimeMillis());
        }
        families.computeIfAbsent(familyCode, k -> new ArrayList<>()).add(stored);
        return stored.toString();
    }

    /** The push client id that the user bound last, or null. */
    public synchronized String clientId(long userId) {
        return clientIds.get(String.valueOf(userId));
    }

    /** The family's messages that the user has not deleted, newest first, as one page. */
    private synchronized Object queryMsgRecord(AppBackend.Call call) {
        List<JsonObject> rows = new ArrayList<>();
        Set<Long> gone = deleted.getOrDefault(call.userId, new HashSet<>());
        for (JsonObject message : families.getOrDefault(call.arg(0), new ArrayList<>())) {
            if (!gone.contains(message.get("id").getAsLong())) {
                rows.add(0, message);
            }
        }
        return new AppBackend.Page(rows);
    }

    private synchronized Object deleteMsgRecord(AppBackend.Call call) throws AppBackend.ApiError {
        JsonElement ids = call.body.get("ids");
        if (ids == null || !ids.isJsonArray()) {
            throw new AppBackend.ApiError(AppBackend.ERROR_BUSINESS, "No messages given");
        }
        Set<Long> gone = deleted.computeIfAbsent(call.userId, k -> new HashSet<>());
        for (JsonElement id : ids.getAsJsonArray()) {
            gone.add(id.getAsLong());
        }
        return null;
    }

    private synchronized Object bindPushClient(AppBackend.Call call) throws AppBackend.ApiError {
        String clientId = call.field("clientId");
        if (clientId.isEmpty()) {
            throw new AppBackend.ApiError(AppBackend.ERROR_BUSINESS, "No client id");
        }
        clientIds.put(call.userId, clientId);
        return null;
    }
}
