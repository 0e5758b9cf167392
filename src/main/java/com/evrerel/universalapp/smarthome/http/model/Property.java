/*
 * Describes one device property: name, texts, unit, data type, permission flags, allowed values or
 * value range, index, accuracy and two instant-control flags. DeviceModel scans lists of these
 * objects, matching on getName and on the instant switch and protect flags. Every value is stored
 * and returned as given, with no checks.
 */
package com.evrerel.universalapp.smarthome.http.model;

import java.util.ArrayList;

public class Property{
    String name;
    String description;
    /**
     * Starts false; the other booleans also take the primitive default of false.
     */
    boolean isShowDes = false;
    String valueDesc;
    String unit;
    boolean settable;
    boolean controllable;
    boolean isHistory;
    String dataType;
    /**
     * Exposed as getValueRange and setValueRange, so the accessor names differ from the field
     * name.
     */
    AllowedValueRange allowedValueRange;
    /**
     * Exposed as getValues and setValues rather than under the field name.
     */
    ArrayList<AllowedValue> allowedValues;
    /**
     * Index and accuracy are kept as strings; nothing here parses them.
     */
    String index;
    String accuracy;
    /**
     * Read by DeviceModel's instant lookups. A property can set both this flag and instantProtect,
     * and the combined lookup then finds it by either one.
     */
    boolean instantSwitch;
    boolean instantProtect;

    public boolean isInstantSwitch() {
        return instantSwitch;
    }

    public void setInstantSwitch(boolean instantSwitch) {
        this.instantSwitch = instantSwitch;
    }

    public boolean isInstantProtect() {
        return instantProtect;
    }

    public void setInstantProtect(boolean instantProtect) {
        this.instantProtect = instantProtect;
    }

    public boolean isShowDes() {
        return isShowDes;
    }

    public void setShowDes(boolean isShowDes) {
        this.isShowDes = isShowDes;
    }

    public String getValueDesc() {
        return valueDesc;
    }

    public void setValueDesc(String valueDesc) {
        this.valueDesc = valueDesc;
    }

    public AllowedValueRange getValueRange() {
        return allowedValueRange;
    }

    public void setValueRange(AllowedValueRange valueRange) {
        this.allowedValueRange = valueRange;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isSettable() {
        return settable;
    }

    public void setSettable(boolean settable) {
        this.settable = settable;
    }

    public boolean isControllable() {
        return controllable;
    }

    public void setControllable(boolean controllable) {
        this.controllable = controllable;
    }

    public boolean isHistory() {
        return isHistory;
    }

    public void setHistory(boolean history) {
        isHistory = history;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public ArrayList<AllowedValue> getValues() {
        return allowedValues;
    }

    public void setValues(ArrayList<AllowedValue> values) {
        this.allowedValues = values;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

}
