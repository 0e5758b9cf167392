/*
 * Holds one history or alert record for a device: two timestamps and a parameter list that is also
 * indexed as a name-to-value map. setParams keeps params and infoParams in step, and getInfoParams
 * rebuilds the map when it is empty. Records sort newest first, by timeStampMs when it is set and
 * by receivingDateMs otherwise. getFormatTime uses the same fallback for display.
 */
package com.evrerel.universalapp.sdk.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.evrerel.universalapp.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史记录实体类
 */
public class DeviceHistoryInfo implements Comparable, Serializable {
    private String deviceId;
    private String timeStamp;
    private long timeStampMs;
    private String receivingDate;
    private long receivingDateMs;
    private String alertType;
    private List<Parameter> params; // 告警相关参数
    /**
     * Derived lookup rebuilt from params. It is transient, so Java serialization skips it, and a
     * deserialized object starts with it null until getInfoParams recreates it.
     */
    private transient Map<String, String> infoParams = new HashMap<>();

    @Override
    public String toString() {
        return "DeviceHistoryInfo{" +
                "deviceId='" + deviceId + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", timeStampMs=" + timeStampMs +
                ", receivingDate='" + receivingDate + '\'' +
                ", receivingDateMs=" + receivingDateMs +
                ", alertType='" + alertType + '\'' +
                ", params=" + params +
                '}';
    }

    /**
     * Recreates the map after deserialization and refills it through setParams when it is empty
     * but params has entries. Callers therefore always get a non-null map.
     */
    public Map<String, String> getInfoParams() {
        if (infoParams == null) {
            infoParams = new HashMap<>();
        }
        if (infoParams.size() == 0 && params != null && params.size() > 0) {
            setParams(params);
        }
        return infoParams;
    }

    /**
     * Uses timeStampMs when it is positive and otherwise falls back to receivingDateMs. Both are
     * formatted through DateUtil as hours:minutes:seconds.
     */
    public String getFormatTime() {
        if (timeStampMs > 0) {
            return DateUtil.getDateString(timeStampMs, "HH:mm:ss");
        }
        return DateUtil.getDateString(receivingDateMs, "HH:mm:ss");
    }

    /**
     * Formats only timeStampMs, as minutes:seconds, with Android's DateFormat. It has no
     * receivingDateMs fallback, so a zero timeStampMs formats the epoch.
     */
    public String getFormatTimeWithhm() {
        return DateFormat.format("mm:ss", new Date(timeStampMs)).toString();
    }


    public List<Parameter> getParams() {
        return params;
    }

    /**
     * A null list is stored as an empty one, and the map is cleared either way. Only a non-empty
     * list with a non-null first element fills it.
     */
    public void setParams(List<Parameter> params) {
        if (params == null) {
            this.params = new ArrayList<>();
        } else {
            this.params = params;
        }
        infoParams.clear();
        // The map gets "index" from the first element's index, when that is non-empty, and then
        // each name mapped to its value. Later names overwrite earlier ones, and a parameter named
        // "index" replaces that entry. For example, [{name:temp, index:2, value:30}] gives
        // {index=2, temp=30}.
        if (params != null && !params.isEmpty() && params.get(0) != null) {
            if (!TextUtils.isEmpty(params.get(0).getIndex())) {
                infoParams.put("index", params.get(0).getIndex());
            }
            for (Parameter p : params) {
                infoParams.put(p.getName(), p.getValue());
            }
        }
    }


    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getTimeStampMs() {
        return timeStampMs;
    }

    public void setTimeStampMs(long timeStampMs) {
        this.timeStampMs = timeStampMs;
    }

    public String getReceivingDate() {
        return receivingDate;
    }

    public void setReceivingDate(String receivingDate) {
        this.receivingDate = receivingDate;
    }

    public long getReceivingDateMs() {
        return receivingDateMs;
    }

    public void setReceivingDateMs(long receivingDateMs) {
        this.receivingDateMs = receivingDateMs;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    /**
     * Sorts in descending time order by comparing the other record's time with this one's. With
     * this at 1000 and the other at 2000, Long.compare(2000, 1000) returns 1, so the newer record
     * comes first. Which field is used depends only on this record's timeStampMs. A null argument,
     * or one that is not a DeviceHistoryInfo, yields 0.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        try {
            DeviceHistoryInfo smartHomeModel = (DeviceHistoryInfo) o;
            if (timeStampMs > 0) {
                if (smartHomeModel != null) {
                    return Long.compare(smartHomeModel.getTimeStampMs(), timeStampMs);
                }
            } else {
                if (smartHomeModel != null) {
                    return Long.compare(smartHomeModel.getReceivingDateMs(), receivingDateMs);
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }
}
