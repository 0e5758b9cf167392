/*
 * Stand-in for the device endpoints of the app's REST backend (Constant.APP_URL) and for the
 * devices themselves as the backend sees them, which can't be had: registered by AppBackend.
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The devices of each family with their name, secret code and message switch, and the online
 * state of every device: the paths of SzsDeviceService under /device. Members of a family (kept
 * by {@link FamilyApi}) see and query its devices; its admin binds, renames and unbinds them. A
 * device reaches the
 * backend on its own (a doorbell once it has read the Wi-Fi QR code and joined the network):
 * {@link #connect(String, String)} and {@link #disconnect(String)} play that side. Other areas
 * (locks, alarm boxes) add their routes in classes of their own and reach the bound devices
 * through {@link #device(String, String)} and {@link #devices(String)}.
 */
public class DeviceApi {

    static final String ERROR_BOUND = "4201";
    static final String ERROR_NO_DEVICE = "4202";

    /** One device bound to a family, in the fields of the app's ECommDevice. */
    public static final class Device {
        public String deviceId;
        public String deviceName;
        public String deviceParentId;
        public String familyCode;
        public String deviceUuid;
        public String secCode;
        public String msgSwitch = "1";
        public String devicePlatform;
        public String deviceType;
        /** 0-100 as the device last reported them (a lock does); null when unknown. */
        public Integer battery;
        public Integer signal;
    }

    /** familyCode -> deviceId -> device, in the order bound. */
    private final Map<String, Map<String, Device>> families = new HashMap<>();
    /** deviceId -> the password of a device that is on the network now. */
    private final Map<String, String> online = new HashMap<>();
    /** deviceId -> how many bind requests named it, accepted or not. */
    private final Map<String, Integer> bindRequests = new HashMap<>();

    private final AppBackend backend;

    DeviceApi(AppBackend backend) {
        this.backend = backend;
        backend.route("GET", "/device/queryDeviceList", this::queryDeviceList);
        backend.route("POST", "/device/bindDevice", this::bindDevice);
        backend.route("POST", "/device/unBindDevice", this::unBindDevice);
        backend.route("POST", "/device/checkDeviceState", this::checkDeviceState);
        backend.route("POST", "/device/updateDeviceName", this::updateDeviceName);
        backend.route("GET", "/device/queryDeviceOnline", this::queryDeviceOnline);
        backend.route("GET", "/device/queryFamilyDeviceDetail", this::queryFamilyDeviceDetail);
        backend.route("POST", "/device/setDeviceMsgSwitch", this::setDeviceMsgSwitch);
    }

    /** The device comes onto the network with its password (e.g. a doorbell on the Wi-Fi). */
    public synchronized void connect(String deviceId, String password) {
        online.put(deviceId, password);
    }

    /** Binds a device that joined its family on its own (a lock with a security code). */
    public synchronized void add(Device device) {
        families.computeIfAbsent(device.familyCode, k -> new LinkedHashMap<>()).put(device.deviceId, device);
    }

    /** The device leaves the network. */
    public synchronized void disconnect(String deviceId) {
        online.remove(deviceId);
    }

    /** The family's device, or null. */
    public synchronized Device device(String familyCode, String deviceId) {
        Map<String, Device> devices = families.get(familyCode);
        return devices == null ? null : devices.get(deviceId);
    }

    /** The family's devices, in the order bound. */
    public synchronized List<Device> devices(String familyCode) {
        Map<String, Device> devices = families.get(familyCode);
        return devices == null ? new ArrayList<>() : new ArrayList<>(devices.values());
    }

    /** How many bind requests named this device, accepted or refused. */
    public synchronized int bindRequests(String deviceId) {
        return bindRequests.getOrDefault(deviceId, 0);
    }

    /** The family that holds the device, or null. */
    synchronized String familyOf(String deviceId) {
        for (Map.Entry<String, Map<String, Device>> family : families.entrySet()) {
            if (family.getValue().containsKey(deviceId)) {
                return family.getKey();
            }
        }
        return null;
    }

    /** GET /device/queryDeviceList/{familyCode}: the list carries no online state. */
    private synchronized Object queryDeviceList(AppBackend.Call call) throws AppBackend.ApiError {
        return devices(member(call.arg(0), call.userId, false));
    }

    /** POST /device/bindDevice (an ECommDevice): a device is bound to one family at a time. */
    private synchronized Object bindDevice(AppBackend.Call call) throws AppBackend.ApiError {
        String deviceId = call.field("deviceId");
        String familyCode = call.field("familyCode");
        bindRequests.merge(deviceId, 1, Integer::sum);
        member(familyCode, call.userId, true);
        if (deviceId.isEmpty()) {
            throw new AppBackend.ApiError(AppBackend.ERROR_BUSINESS, "Device missing");
        }
        if (familyOf(deviceId) != null) {
            throw new AppBackend.ApiError(ERROR_BOUND, "This device is already bound");
        }
        Device device = new Device();
        device.deviceId = deviceId;
        device.familyCode = familyCode;
        device.deviceName = call.field("deviceName");
        device.deviceParentId = call.field("deviceParentId");
        device.deviceUuid = call.field("deviceUuid");
        device.secCode = call.field("secVcode").isEmpty() ? call.field("secCode") : call.field("secVcode");
        device.devicePlatform = call.field("devicePlatform");
        device.deviceType = call.field("deviceType");
        families.computeIfAbsent(familyCode, k -> new LinkedHashMap<>()).put(deviceId, device);
        return null;
    }

    private synchronized Object unBindDevice(AppBackend.Call call) throws AppBackend.ApiError {
        Device device = existing(member(call.field("familyCode"), call.userId, true), call.field("deviceId"));
        families.get(device.familyCode).remove(device.deviceId);
        return null;
    }

    /** POST /device/checkDeviceState: ONLINE once the device is on the network with this password. */
    private synchronized Object checkDeviceState(AppBackend.Call call) {
        String password = online.get(call.field("deviceId"));
        JsonObject state = new JsonObject();
        state.addProperty("deviceStatus", password != null && password.equals(call.field("secVcode"))
                ? "ONLINE" : "OFFLINE");
        return state;
    }

    private synchronized Object updateDeviceName(AppBackend.Call call) throws AppBackend.ApiError {
        String name = call.field("deviceName").trim();
        if (name.isEmpty()) {
            throw new AppBackend.ApiError(AppBackend.ERROR_BUSINESS, "Device name missing");
        }
        existing(member(call.field("familyCode"), call.userId, true), call.field("deviceId")).deviceName = name;
        return null;
    }

    /** GET /device/queryDeviceOnline/{platform}/{type}/{deviceId}: the device's detail and state. */
    private synchronized Object queryDeviceOnline(AppBackend.Call call) throws AppBackend.ApiError {
        String deviceId = call.arg(2);
        String familyCode = familyOf(deviceId);
        if (familyCode == null) {
            throw new AppBackend.ApiError(ERROR_NO_DEVICE, "No such device");
        }
        Device device = device(member(familyCode, call.userId, false), deviceId);
        JsonObject detail = new JsonObject();
        detail.addProperty("deviceUuid", device.deviceUuid);
        detail.addProperty("name", device.deviceName);
        detail.addProperty("deviceType", device.deviceType);
        detail.addProperty("devicePlatform", device.devicePlatform);
        detail.addProperty("deviceStatus", online.containsKey(deviceId) ? "online" : "offline");
        detail.addProperty("battery", device.battery);
        detail.addProperty("signal", device.signal);
        return detail;
    }

    /** GET /device/queryFamilyDeviceDetail/{familyCode}/{deviceId}. */
    private synchronized Object queryFamilyDeviceDetail(AppBackend.Call call) throws AppBackend.ApiError {
        return existing(member(call.arg(0), call.userId, false), call.arg(1));
    }

    /** POST /device/setDeviceMsgSwitch: msgSwitch "1" (on) or "0" (off). */
    private synchronized Object setDeviceMsgSwitch(AppBackend.Call call) throws AppBackend.ApiError {
        String value = call.field("msgSwitch");
        if (!"1".equals(value) && !"0".equals(value)) {
            throw new AppBackend.ApiError(AppBackend.ERROR_BUSINESS, "msgSwitch must be 1 or 0");
        }
        existing(member(call.field("familyCode"), call.userId, false), call.field("deviceId")).msgSwitch = value;
        return null;
    }

    /** The family code once the user is a member (and, if asked, the admin) of that family. */
    private String member(String familyCode, String userId, boolean admin) throws AppBackend.ApiError {
        JsonObject family = backend.api(FamilyApi.class).family(familyCode);
        boolean member = false;
        if (family != null) {
            String phone = backend.api(UserApi.class).phoneOf(Long.parseLong(userId));
            for (JsonElement user : family.getAsJsonArray("members")) {
                member |= phone != null && phone.equals(user.getAsJsonObject().get("mobilePhone").getAsString());
            }
        }
        if (!member) {
            throw new AppBackend.ApiError(FamilyApi.ERROR_NO_FAMILY, "No such family");
        }
        if (admin && family.get("adminUserId").getAsLong() != Long.parseLong(userId)) {
            throw new AppBackend.ApiError(FamilyApi.ERROR_NOT_ADMIN, "Only the family's admin may do this");
        }
        return familyCode;
    }

    private Device existing(String familyCode, String deviceId) throws AppBackend.ApiError {
        Device device = device(familyCode, deviceId);
        if (device == null) {
            throw new AppBackend.ApiError(ERROR_NO_DEVICE, "No such device in this family");
        }
        return device;
    }
}
