/*
 * Holds one smart-home device type in the form Gson reads and writes under its @Expose rules: an
 * int id, a name and a list of name/value attributes, with a map keyed by attribute name kept
 * beside the list for lookups. The constructor and setAttributes rebuild the map whenever they
 * replace the list. Gson writes the list field directly, so after deserialization initAttributeMap
 * has to run before getAttributeMap reflects the list. getAttributeValue and isAndLinkDevice scan
 * the list rather than the map, and getDeviceType resolves a category enum from the id through
 * SmartHomeDeviceUtil.
 */
package com.evrerel.universalapp.sdk.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evrerel.universalapp.smarthome.SmartHomeConstant;
import com.evrerel.universalapp.smarthome.util.SmartHomeDeviceUtil;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmartHomeDeviceType implements Serializable {
    @Expose
    private int id;
    @Expose
    private String name;
    @Expose(deserialize = false, serialize = false)
    private Object createdBy;
    @Expose(deserialize = false, serialize = false)
    private String creationDate;
    /**
     * Gson can replace this list with its own, or with null if the JSON holds null, which is why
     * the readers below check for null.
     */
    @Expose(deserialize = true, serialize = true)
    private List<Attribute> attributes = new ArrayList<>();

    /**
     * Not written by Gson, so it stays empty after deserialization until initAttributeMap or
     * setAttributes fills it.
     */
    @Expose(deserialize = false, serialize = false)
    private Map<String, Attribute> attributeMap = new HashMap<>();

    @Expose(deserialize = false, serialize = false)
    private String deviceNum;

    public SmartHomeDeviceType() {
    }

    /**
     * Goes through setAttributes so the name map is built together with the list.
     */
    public SmartHomeDeviceType(int id, String name, Object createdBy, String creationDate,
                               List<Attribute> attributes) {
        this.id = id;
        this.name = name;
        this.createdBy = createdBy;
        this.creationDate = creationDate;
        setAttributes(attributes);
    }

    /**
     * The category comes from the numeric id alone; name and attributes play no part.
     */
    public SmartHomeConstant.DeviceType getDeviceType() {
        return SmartHomeDeviceUtil.getDeviceType(id);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(Object createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * Returns the live list, so adding to it directly leaves attributeMap out of step until
     * initAttributeMap runs.
     */
    public List<Attribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<Attribute> attributes) {
        // Copying first keeps setAttributes(getAttributes()) from emptying its own source at the
        // clear below; null simply leaves the list empty.
        List<Attribute> source = attributes == null ? null : new ArrayList<>(attributes);
        this.attributes.clear();
        if(source != null){
            this.attributes.addAll(source);
        }

        // With duplicate names the later attribute wins here, since put overwrites the earlier
        // entry.
        attributeMap.clear();
        for (Attribute attribute: this.attributes) {
            attributeMap.put(attribute.getName(), attribute);
        }
    }

    /**
     * Needed after Gson deserialization. If the list is null the old map entries are kept rather
     * than cleared.
     */
    public void initAttributeMap() {
        if(attributes != null){
            attributeMap.clear();
            for (Attribute attribute: attributes) {
                attributeMap.put(attribute.getName(), attribute);
            }
        }
    }

    public Map<String, Attribute> getAttributeMap() {
        return attributeMap;
    }

    /**
     * The first match in list order wins. With two attributes named "x" holding "a" then "b", this
     * returns "a" while getAttributeMap().get("x") holds "b". An empty name never matches and
     * gives null.
     */
    public String getAttributeValue(@NonNull String attributeName) {
        if (attributes != null) {
            for (Attribute attribute : attributes) {
                if (!TextUtils.isEmpty(attributeName) && attributeName.equals(attribute.getName())) {
                    return attribute.getValue();
                }
            }
        }
        return null;
    }

    /**
     * 是否为 AndLink 设备
     *
     * @return true: 是，false: 否
     */
    public boolean isAndLinkDevice() {
        boolean result = false;
        if (attributes != null) {
            for (Attribute attribute : attributes) {
                // Both sides ignore case, so name "CLOUDNAME" with value "andlink" also counts; a
                // null name or value never matches.
                if (SmartHomeConstant.TAG_CLOUD_NAME.equalsIgnoreCase(attribute.getName())
                        && SmartHomeConstant.TAG_AND_LINK.equalsIgnoreCase(attribute.getValue())) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }

    @Override
    public String toString() {
        return "SmartHomeDeviceType{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", createdBy=" + createdBy +
                ", creationDate='" + creationDate + '\'' +
                ", attributes=" + attributes +
                ", deviceNum='" + deviceNum + '\'' +
                '}';
    }

    public static class Attribute implements Serializable {
        @Expose(deserialize = true, serialize = true)
        private String name;
        @Expose(deserialize = true, serialize = true)
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
