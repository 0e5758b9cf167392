/*
 * Serializable value holder for one lock history record: a long time, a description text and an
 * int level flag. It is filled either through the three-argument constructor or through the
 * no-argument constructor plus setters. It has no logic of its own, so the time unit and the
 * meaning of each level value are set by the code that reads it.
 */
package com.evrerel.universalapp.smarthome.http.model.base;

import java.io.Serializable;

public class LockHistoryItem  implements Serializable {
    /** 开锁时间 */
    private long historyTime;

    /** 记录描述 */
    private String historyText;

    /** 异常标识 */
    private int historyLevelType;

    public LockHistoryItem() {
    }

    public LockHistoryItem(long historyTime, String historyText, int historyLevelType) {
        this.historyTime = historyTime;
        this.historyText = historyText;
        this.historyLevelType = historyLevelType;
    }

    public long getHistoryTime() {
        return historyTime;
    }

    public void setHistoryTime(long historyTime) {
        this.historyTime = historyTime;
    }

    public String getHistoryText() {
        return historyText;
    }

    public void setHistoryText(String historyText) {
        this.historyText = historyText;
    }

    public int getHistoryLevelType() {
        return historyLevelType;
    }

    public void setHistoryLevelType(int historyLevelType) {
        this.historyLevelType = historyLevelType;
    }
}
