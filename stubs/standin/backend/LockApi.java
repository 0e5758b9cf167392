/*
 * Stand-in for the door-lock endpoints of the app's REST backend (Constant.APP_URL) and for the
 * door locks themselves as the backend sees them, which can't be had: registered by AppBackend.
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Door locks with their keys (passwords with type and validity, fingerprints, IC cards) and open
 * records: the paths of DoorLockService under /doorlock and the lock paths of
 * SzsDeviceService under /device. Bound locks are devices of DeviceApi. The lock's own side is
 * played by the public methods: {@link #typeCode} (a new lock joins with the security code typed
 * on it), {@link #shownCode} (the code a HIT lock shows), {@link #enrol}, {@link #open} and
 * {@link #report}.
 */
public class LockApi {

    static final String ERROR_NO_LOCK = "4301";
    static final String ERROR_WRONG_CODE = "4302";

    private static final String PATTERN_RECORD = "yyyy-MM-dd HH:mm:ss";
    private static final String PATTERN_PASSWORD = "yyyy-MM-dd HH:mm";
    /** A temporary password sent without an end is valid for 6 hours. */
    private static final long DEFAULT_VALIDITY = 6L * 60 * 60 * 1000;

    /** A password, fingerprint or IC card that opens the lock. */
    private static final class Key {
        String passwordId;
        String passwordName;
        String passwordType;
        String passwordOpenType;
        String secret;
        long createTime;
        /** Null: valid until removed. */
        Long expired;
        boolean used;
    }

    private static final class Lock {
        String deviceId;
        String familyCode;
        String platform;
        final List<Key> keys = new ArrayList<>();
        /** Openings, oldest first by their time. */
        final List<JsonObject> records = new ArrayList<>();
    }

    /** A security code issued for a family; deviceId is set once a lock joined with it. */
    private static final class Pending {
        String familyCode;
        String platform;
        String type;
        String deviceId;
    }

    private final AppBackend backend;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Pending> codes = new HashMap<>();
    /** deviceId -> the code a HIT lock shows after getLockCode. */
    private final Map<String, String> shown = new HashMap<>();
    private final Map<String, Lock> locks = new HashMap<>();
    private long nextId = 1;

    LockApi(AppBackend backend) {
        this.backend = backend;
        backend.route("POST", "/device/secCode", this::secCode);
        backend.route("POST", "/device/searchAddNewDevice", this::searchAddNewDevice);
        backend.route("POST", "/device/getDoorLockOpenRecord", this::openRecords);
        backend.route("POST", "/device/queryLockPasswords", this::passwords);
        backend.route("POST", "/device/updateLockPassword", this::updatePassword);
        backend.route("POST", "/doorlock/checkIsExist", this::checkIsExist);
        backend.route("POST", "/doorlock/getLockCode", this::getLockCode);
        backend.route("POST", "/doorlock/addDevice", this::addDevice);
        backend.route("POST", "/doorlock/setPassword", this::setPassword);
    }

    /** The code is typed on a new lock, which joins the family the code was issued for; its id. */
    public synchronized String typeCode(String secCode) {
        Pending pending = codes.get(secCode);
        if (pending == null || pending.deviceId != null) {
            throw new IllegalArgumentException("No open security code " + secCode);
        }
        pending.deviceId = bind(pending.familyCode, String.valueOf(88000000 + nextId++), pending.platform,
                pending.type, secCode);
        return pending.deviceId;
    }

    /** The code the HIT lock shows since the app asked for it, or null. */
    public synchronized String shownCode(String deviceId) {
        return shown.get(deviceId);
    }

    /** Someone enrols a key at the lock at this time ("PASSWORD", "FINGER" or "IC"); the key's id. */
    public synchronized String enrol(String deviceId, String openType, String secret, long time) {
        Key key = key(locks.get(deviceId), "MASTER", openType, secret, time, null);
        return key.passwordId;
    }

    /** Someone opens the lock with a key at this time; false (and no record) if no key fits then. */
    public synchronized boolean open(String deviceId, String secret, long time) {
        Lock lock = locks.get(deviceId);
        for (Key key : lock.keys) {
            if (key.secret.equals(secret) && time >= key.createTime && !key.used
                    && (key.expired == null || time <= key.expired)) {
                key.used = "ONCE_TIME".equals(key.passwordType);
                JsonObject description = new JsonObject();
                description.addProperty("type", "TEMP".equals(key.passwordOpenType) ? "PASSWORD" : key.passwordOpenType);
                description.addProperty("name", key.passwordName);
                description.addProperty("passwordId", key.passwordId);
                JsonObject record = new JsonObject();
                record.addProperty("id", nextId++);
                record.addProperty("type", "END_USER");
                record.addProperty("creationDate", format(time, PATTERN_RECORD));
                record.addProperty("description", description.toString());
                // the pattern's fields run from year to second, so its text sorts as the time does
                int at = lock.records.size();
                while (at > 0 && lock.records.get(at - 1).get("creationDate").getAsString()
                        .compareTo(record.get("creationDate").getAsString()) > 0) {
                    at--;
                }
                lock.records.add(at, record);
                return true;
            }
        }
        return false;
    }

    /** The lock reports its battery and signal (0-100), which its device detail then shows. */
    public synchronized void report(String deviceId, int battery, int signal) {
        DeviceApi.Device device = backend.api(DeviceApi.class).device(locks.get(deviceId).familyCode, deviceId);
        device.battery = battery;
        device.signal = signal;
    }

    /** POST /device/secCode (a DoorLockVo): a 6-digit code to type on the new lock. */
    private synchronized Object secCode(AppBackend.Call call) throws AppBackend.ApiError {
        Pending pending = new Pending();
        pending.familyCode = admin(call.field("familyCode"), call.userId);
        pending.platform = call.field("devicePlatform");
        pending.type = call.field("deviceType");
        String code;
        do {
            code = String.format("%06d", random.nextInt(1000000));
        } while (codes.containsKey(code));
        codes.put(code, pending);
        JsonObject data = new JsonObject();
        data.addProperty("secCode", code);
        return data;
    }

    /** POST /device/searchAddNewDevice: the device that joined with the code, or no data yet. */
    private synchronized Object searchAddNewDevice(AppBackend.Call call) throws AppBackend.ApiError {
        Pending pending = codes.get(call.field("secCode"));
        if (pending == null || !pending.familyCode.equals(member(call.field("familyCode"), call.userId))) {
            throw new AppBackend.ApiError(ERROR_WRONG_CODE, "Unknown security code");
        }
        return pending.deviceId == null ? null
                : backend.api(DeviceApi.class).device(pending.familyCode, pending.deviceId);
    }

    /** POST /device/getDoorLockOpenRecord (a QueryOpenPwdVo): a page of openings, newest first. */
    private synchronized Object openRecords(AppBackend.Call call) throws AppBackend.ApiError {
        Lock lock = lock(call.field("deviceId"), call.userId);
        long start = parse(call.field("startTime"));
        long end = parse(call.field("endTime"));
        List<JsonObject> found = new ArrayList<>();
        for (int i = lock.records.size() - 1; i >= 0; i--) {
            long time = parse(lock.records.get(i).get("creationDate").getAsString());
            if (time >= start && time <= end) {
                found.add(lock.records.get(i));
            }
        }
        int size = call.body.get("pageSize").getAsInt();
        int from = Math.min(found.size(), (call.body.get("pageNumber").getAsInt() - 1) * size);
        return new AppBackend.Page(found.subList(from, Math.min(found.size(), from + size)), found.size());
    }

    /** POST /device/queryLockPasswords: the lock's keys, without their secrets. */
    private synchronized Object passwords(AppBackend.Call call) throws AppBackend.ApiError {
        Lock lock = lock(call.field("deviceId"), call.userId);
        List<JsonObject> rows = new ArrayList<>();
        for (Key key : lock.keys) {
            JsonObject row = new JsonObject();
            row.addProperty("passwordId", key.passwordId);
            row.addProperty("passwordName", key.passwordName);
            row.addProperty("passwordType", key.passwordType);
            row.addProperty("passwordOpenType", key.passwordOpenType);
            row.addProperty("createTime", key.createTime);
            row.addProperty("expired", key.expired);
            rows.add(row);
        }
        return new AppBackend.Page(rows, rows.size());
    }

    /** POST /device/updateLockPassword (a DimpModifyLockPasswordRequest): names a key. */
    private synchronized Object updatePassword(AppBackend.Call call) throws AppBackend.ApiError {
        String name = call.field("userName").trim();
        if (name.isEmpty()) {
            throw new AppBackend.ApiError(AppBackend.ERROR_BUSINESS, "Name missing");
        }
        for (Key key : lock(call.field("deviceId"), call.userId).keys) {
            if (key.passwordId.equals(call.field("passwordId"))) {
                key.passwordName = name;
                return null;
            }
        }
        throw new AppBackend.ApiError(ERROR_NO_LOCK, "No such password");
    }

    /** POST /doorlock/checkIsExist: success while the lock is bound to no family. */
    private synchronized Object checkIsExist(AppBackend.Call call) throws AppBackend.ApiError {
        unbound(call.field("deviceId"));
        return null;
    }

    /** POST /doorlock/getLockCode: the (unbound) lock shows a new 6-digit code. */
    private synchronized Object getLockCode(AppBackend.Call call) throws AppBackend.ApiError {
        shown.put(unbound(call.field("deviceId")), String.format("%06d", random.nextInt(1000000)));
        return null;
    }

    /** POST /doorlock/addDevice (a DoorLockVo): binds the lock whose shown code was typed. */
    private synchronized Object addDevice(AppBackend.Call call) throws AppBackend.ApiError {
        String familyCode = admin(call.field("familyCode"), call.userId);
        String deviceId = unbound(call.field("deviceId"));
        String code = shown.get(deviceId);
        if (code == null || !code.equals(call.field("secCode"))) {
            throw new AppBackend.ApiError(ERROR_WRONG_CODE, "Wrong lock code");
        }
        shown.remove(deviceId);
        bind(familyCode, deviceId, call.field("devicePlatform"), call.field("deviceType"), code);
        DeviceApi.Device device = backend.api(DeviceApi.class).device(familyCode, deviceId);
        device.deviceName = call.field("deviceName");
        JsonObject data = new JsonObject();
        data.addProperty("deviceUuid", deviceId);
        data.addProperty("name", device.deviceName);
        data.addProperty("devicePlatform", device.devicePlatform);
        data.addProperty("deviceType", device.deviceType);
        data.addProperty("deviceStatus", "online");
        data.addProperty("bindTime", System.currentTimeMillis());
        return data;
    }

    /**
     * POST /doorlock/setPassword (a SetLockPasswordVo): a new 6-digit password of that type,
     * valid from startTime to endTime, for the lock in deviceUuid (or the family's one lock of
     * that platform when none is named).
     */
    private synchronized Object setPassword(AppBackend.Call call) throws AppBackend.ApiError {
        Lock lock = null;
        if (!call.field("deviceUuid").isEmpty()) {
            lock = lock(call.field("deviceUuid"), call.userId);
        } else {
            member(call.field("familyCode"), call.userId);
            for (Lock each : locks.values()) {
                if (each.familyCode.equals(call.field("familyCode")) && each.platform.equals(call.field("devicePlatform"))) {
                    if (lock != null) {
                        throw new AppBackend.ApiError(ERROR_NO_LOCK, "Which lock?");
                    }
                    lock = each;
                }
            }
            if (lock == null) {
                throw new AppBackend.ApiError(ERROR_NO_LOCK, "No such lock");
            }
        }
        if (call.field("passwordType").isEmpty()) {
            throw new AppBackend.ApiError(AppBackend.ERROR_BUSINESS, "Password type missing");
        }
        long start = call.field("startTime").isEmpty() ? System.currentTimeMillis() : call.body.get("startTime").getAsLong();
        long end = call.field("endTime").isEmpty() ? start + DEFAULT_VALIDITY : call.body.get("endTime").getAsLong();
        String secret = String.format("%06d", random.nextInt(1000000));
        Key key = key(lock, call.field("passwordType"), "TEMP", secret, start, end);
        key.passwordName = call.field("userName");
        JsonObject data = new JsonObject();
        data.addProperty("passwordId", key.passwordId);
        data.addProperty("password", secret);
        data.addProperty("passwordType", key.passwordType);
        data.addProperty("passwordOpenType", key.passwordOpenType);
        data.addProperty("createTime", format(start, PATTERN_PASSWORD));
        data.addProperty("expired", format(end, PATTERN_PASSWORD));
        return data;
    }

    private String bind(String familyCode, String deviceId, String platform, String type, String secCode) {
        DeviceApi.Device device = new DeviceApi.Device();
        device.deviceId = deviceId;
        device.familyCode = familyCode;
        device.deviceName = "";
        device.deviceUuid = deviceId;
        device.secCode = secCode;
        device.devicePlatform = platform;
        device.deviceType = type;
        backend.api(DeviceApi.class).add(device);
        backend.api(DeviceApi.class).connect(deviceId, secCode);
        Lock lock = new Lock();
        lock.deviceId = deviceId;
        lock.familyCode = familyCode;
        lock.platform = platform;
        locks.put(deviceId, lock);
        return deviceId;
    }

    private Key key(Lock lock, String type, String openType, String secret, long createTime, Long expired) {
        Key key = new Key();
        key.passwordId = String.valueOf(nextId++);
        key.passwordName = "";
        key.passwordType = type;
        key.passwordOpenType = openType;
        key.secret = secret;
        key.createTime = createTime;
        key.expired = expired;
        lock.keys.add(key);
        return key;
    }

    /** The bound lock, once the user is a member of its family. */
    private Lock lock(String deviceId, String userId) throws AppBackend.ApiError {
        Lock lock = locks.get(deviceId);
        String familyCode = backend.api(DeviceApi.class).familyOf(deviceId);
        if (lock == null || familyCode == null) {
            throw new AppBackend.ApiError(ERROR_NO_LOCK, "No such lock");
        }
        member(familyCode, userId);
        return lock;
    }

    /** The id of a lock that no family holds. */
    private String unbound(String deviceId) throws AppBackend.ApiError {
        if (deviceId.isEmpty()) {
            throw new AppBackend.ApiError(ERROR_NO_LOCK, "Lock missing");
        }
        if (backend.api(DeviceApi.class).familyOf(deviceId) != null) {
            throw new AppBackend.ApiError(DeviceApi.ERROR_BOUND, "This lock is already bound");
        }
        return deviceId;
    }

    private String admin(String familyCode, String userId) throws AppBackend.ApiError {
        member(familyCode, userId);
        if (backend.api(FamilyApi.class).family(familyCode).get("adminUserId").getAsLong() != Long.parseLong(userId)) {
            throw new AppBackend.ApiError(FamilyApi.ERROR_NOT_ADMIN, "Only the family's admin may do this");
        }
        return familyCode;
    }

    private String member(String familyCode, String userId) throws AppBackend.ApiError {
        JsonObject family = backend.api(FamilyApi.class).family(familyCode);
        String phone = backend.api(UserApi.class).phoneOf(Long.parseLong(userId));
        if (family != null) {
            for (JsonElement user : family.getAsJsonArray("members")) {
                if (user.getAsJsonObject().get("mobilePhone").getAsString().equals(phone)) {
                    return familyCode;
                }
            }
        }
        throw new AppBackend.ApiError(FamilyApi.ERROR_NO_FAMILY, "No such family");
    }

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    private static long parse(String text) throws AppBackend.ApiError {
        try {
            return new SimpleDateFormat(PATTERN_RECORD, Locale.US).parse(text).getTime();
        } catch (ParseException e) {
            throw new AppBackend.ApiError(AppBackend.ERROR_BUSINESS, "Bad time " + text);
        }
    }
}
