/*
 * Model of one smart home device: its identity, status and time fields, plus lists of parameters
 * and type attributes that are also kept as lookup maps. setParameters and setTypeAttributes
 * replace a list and rebuild its map, and getParametersMap rebuilds lazily when its map is empty.
 * Equality and hashing use only id, and natural ordering puts a higher sortNum first.
 */
package com.evrerel.universalapp.sdk.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evrerel.universalapp.smarthome.http.model.DeviceControlBehavior;
import com.evrerel.universalapp.smarthome.http.model.TypeAttribute;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmartHomeDevice implements Serializable, DeviceControlBehavior, Comparable<SmartHomeDevice> {
    /**
     * -1 is the starting value until a room id is set.
     */
    private int roomId = -1;
    private String id;
    /**
     * Gson reads and writes this field under the JSON key "type" rather than its field name.
     */
    @SerializedName("type")
    private int deviceTypeId;
    private int typeCategory;
    private int locationId;
    private String proxyId;
    private String desc;
    private boolean shared;

    private boolean connected;
    private boolean newDevice;
    private String lastDataReceivedDate;
    private long lastDataReceivedDateMs;
    private String lastMeasureDate;
    private long lastMeasureDateMs;

    private ArrayList<Parameter> parameters;
    private ArrayList<TypeAttribute> typeAttributes;
    private List<TypeAttribute> properties;

    /**
     * Name-to-value copies of typeAttributes, rebuilt by setTypeAttributes. It holds strings, so
     * changes to a TypeAttribute afterwards are not reflected here.
     */
    private HashMap<String, String> localTypeAttributes = new HashMap<String, String>();
    /**
     * Keyed by name, or by name plus "." plus index, and holding the same Parameter objects as
     * parameters. A value changed through updateParameter is therefore visible here too.
     */
    private HashMap<String, Parameter> parametersMap = new HashMap<String, Parameter>();
    private String andlinkId;
    private String softwareVersion;
    private String firmwareVersion;
    private int sortNum = 0;

    public SmartHomeDevice() {
    }

    public SmartHomeDevice(String id, int deviceTypeId, String desc, boolean connected) {
        this.id = id;
        this.deviceTypeId = deviceTypeId;
        this.desc = desc;
        this.connected = connected;
    }

    public String getAndlinkId() {
        return andlinkId;
    }

    public void setAndlinkId(String andlinkId) {
        this.andlinkId = andlinkId;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(int deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public int getTypeCategory() {
        return typeCategory;
    }

    public void setTypeCategory(int typeCategory) {
        this.typeCategory = typeCategory;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public String getProxyId() {
        return proxyId;
    }

    public void setProxyId(String proxyId) {
        this.proxyId = proxyId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }


    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }


    public boolean isNewDevice() {
        return newDevice;
    }

    public void setNewDevice(boolean newDevice) {
        this.newDevice = newDevice;
    }

    public long getLastDataReceivedDateMs() {
        return lastDataReceivedDateMs;
    }

    public void setLastDataReceivedDateMs(long lastDataReceivedDateMs) {
        this.lastDataReceivedDateMs = lastDataReceivedDateMs;
    }

    public String getLastDataReceivedDate() {
        return lastDataReceivedDate;
    }

    public void setLastDataReceivedDate(String lastDataReceivedDate) {
        this.lastDataReceivedDate = lastDataReceivedDate;
    }

    public String getLastMeasureDate() {
        return lastMeasureDate;
    }

    public void setLastMeasureDate(String lastMeasureDate) {
        this.lastMeasureDate = lastMeasureDate;
    }

    public long getLastMeasureDateMs() {
        return lastMeasureDateMs;
    }

    public void setLastMeasureDateMs(long lastMeasureDateMs) {
        this.lastMeasureDateMs = lastMeasureDateMs;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public List<TypeAttribute> getProperties() {
        return properties;
    }

    public void setProperties(List<TypeAttribute> properties) {
        this.properties = properties;
    }

    public ArrayList<TypeAttribute> getTypeAttributes() {
        return typeAttributes;
    }

    /**
     * A null argument is stored as an empty list, so later reads of typeAttributes get a list
     * rather than null. localTypeAttributes is then rebuilt from whichever list was stored.
     */
    public void setTypeAttributes(ArrayList<TypeAttribute> typeAttributes) {
        if (this.typeAttributes == null) {
            this.typeAttributes = new ArrayList<>();
        }
        if (typeAttributes == null) {
            this.typeAttributes = new ArrayList<>();
        } else {
            this.typeAttributes = typeAttributes;
        }
        if (localTypeAttributes == null) {
            localTypeAttributes = new HashMap<>();
        }

        // Clearing before refilling drops names that are absent from the new list. When names
        // repeat, the last attribute's value wins.
        localTypeAttributes.clear();
        for (TypeAttribute attribute : this.typeAttributes) {
            localTypeAttributes.put(attribute.getName(), attribute.getValue());
        }
    }

    public HashMap<String, String> getLocalTypeAttributes() {
        return localTypeAttributes;
    }

    /**
     * When no list is stored, this returns a new empty list that is not kept, so anything added to
     * it is lost.
     */
    public ArrayList<Parameter> getParameters() {
        return parameters == null ? new ArrayList<Parameter>() : parameters;
    }

    /**
     * Stores an empty list for null and then rebuilds parametersMap from the stored list, which
     * keeps the list and the map in step.
     */
    public void setParameters(ArrayList<Parameter> parameters) {
        if (this.parameters == null) {
            this.parameters = new ArrayList<Parameter>();
        }
        if (parameters == null) {
            this.parameters = new ArrayList<>();
        } else {
            this.parameters = parameters;
        }
        setParametersMap(this.parameters);
    }

    /**
     * Rebuilds only when the map is empty and a list exists. A map that already has entries is
     * returned as is, even if it was set directly.
     */
    public HashMap<String, Parameter> getParametersMap() {
        if (parametersMap.size() == 0 && parameters != null) {
            setParametersMap(parameters);
        }
        return parametersMap;
    }

    /**
     * Clears and refills the map from the given list, so keys whose parameters are missing from
     * the new list disappear.
     */
    public void setParametersMap(ArrayList<Parameter> params) {
        if (parametersMap == null) {
            parametersMap = new HashMap<>();
        }
        parametersMap.clear();
        for (Parameter param : params) {
            // The key is the name alone when the index is empty, otherwise name.index. For
            // example, name "switch" with index "1" gives "switch.1". Same-name parameters without
            // an index collide, and the last one wins.
            parametersMap.put(param.getName() + (TextUtils.isEmpty(param.getIndex()) ? "" : "." + param.getIndex()), param);
        }
    }

    /**
     * Replaces the map outright without touching parameters, so the map and the list can drift
     * apart until setParameters or setParametersMap(ArrayList) rebuilds the map.
     */
    public void setParametersMap(HashMap<String, Parameter> parametersMap) {
        this.parametersMap = parametersMap;
    }

    /**
     * Matches on name only, ignoring index, and returns the first match's value. It returns null
     * when there is no list or no match.
     */
    public String getParameterValue(@NonNull String paramName) {
        if (parameters == null) {
            return null;
        }
        for (Parameter parameter : parameters) {
            if (parameter.getName().equals(paramName)) {
                return parameter.getValue();
            }
        }
        return null;
    }

    /**
     * 更新本地设备参数
     * 暂时只支持返回开关值
     *
     * @param paraName 参数名
     * @param on       开关
     */
    public void updateParameter(String paraName, boolean on) {
        // An empty name or a missing list returns with nothing changed.
        if (TextUtils.isEmpty(paraName) || parameters == null) {
            return;
        }
        for (Parameter parameter : parameters) {
            if (parameter.getName().equals(paraName)) {
                // Writes "1" for on and "0" for off to the first parameter with this name. Later
                // same-name parameters and a missing name are left untouched.
                parameter.setValue(on ? "1" : "0");
                return;
            }
        }
    }

    @Override
    public void powerOn() {

    }

    @Override
    public void powerOff() {

    }

    @Override
    public void sendControlCommand(String paramJson) {

    }

    /**
     * Two devices are equal when their ids are equal, whatever their other fields hold.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SmartHomeDevice) {
            SmartHomeDevice smartHomeDeviceModel = (SmartHomeDevice) obj;
            return getId().equals(smartHomeDeviceModel.getId());
        } else {
            return false;
        }
    }

    /**
     * Built from id only, to match equals. A null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    /**
     * Looks through properties, not typeAttributes, for the attribute named "device-place". It
     * returns "" when there is none.
     */
    public String getDevicePlace() {
        if (properties != null && properties.size() > 0) {
            for (TypeAttribute attribute : properties) {
                if ("device-place".equals(attribute.getName())) {
                    return attribute.getValue();
                }
            }
        }
        return "";
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    /**
     * Sorts in descending sortNum. With this at 1 and the other at 5, 5 - 1 = 4 is positive, so
     * the device with 5 comes first.
     */
    @Override
    public int compareTo(@NonNull SmartHomeDevice o) {
        return o.sortNum - this.sortNum;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
