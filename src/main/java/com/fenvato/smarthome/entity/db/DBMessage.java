/*
 * Holds one pushed message as stored in the local greenDAO table, and also as read from or written
 * to JSON through Gson. Three constructors fill different subsets of fields, and the getters and
 * setters mirror the public fields. getPushedDevice parses the JSON kept in data into a
 * PushedDevice on first use and keeps the result in a private field. Equality and hashing use only
 * id, so instances behave as keys by their database row.
 */
package com.fenvato.smarthome.entity.db;

import com.google.gson.annotations.Expose;
import com.fenvato.common.utils.JsonUtil;
import com.fenvato.common.utils.StringUtils;
import com.fenvato.smarthome.entity.emun.MessageDeviceTypeEnum;
import com.fenvato.smarthome.entity.emun.MessageTypeEnum;
import com.fenvato.smarthome.entity.message.PushedDevice;

import java.util.Objects;

public class DBMessage {
    public Long id;
    public String title;
    public String description;
    public String data;
    public MessageTypeEnum msgType;
    public MessageDeviceTypeEnum subType;
    public Long familyId;
    @Expose(serialize = false, deserialize = false)
    public long userId;
    public Long eventTime;
    @Expose(serialize = false, deserialize = false)
    public boolean see;
    @Expose(serialize = false, deserialize = false)
    public boolean read;
    /**
     * Filled on demand from data by getPushedDevice and kept afterwards; setData leaves it in
     * place.
     */
    private PushedDevice pushedDevice;

    /**
     * Sets only time, text and type; id, familyId and eventTime-free fields stay null, userId is 0
     * and see/read are false.
     */
    public DBMessage(Long msgTime, String msgContent, MessageTypeEnum type) {
        eventTime = msgTime;
        description = msgContent;
        msgType = type;
    }

    /**
     * Leaves eventTime null and see/read false; the primitive familyId is boxed into the Long
     * field.
     */
    public DBMessage(Long id, long userId, long familyId, String title, String description, String data, MessageTypeEnum msgType, MessageDeviceTypeEnum subType) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.data = data;
        this.msgType = msgType;
        this.subType = subType;
        this.familyId = familyId;
        this.userId = userId;
    }

    public DBMessage() {
    }

    /**
     * Takes every persisted field, in a parameter order that differs from the other constructors;
     * check positions when calling it.
     */
    public DBMessage(Long id, String title, String description, String data, MessageTypeEnum msgType, MessageDeviceTypeEnum subType, Long familyId,
            Long eventTime, boolean see, boolean read, long userId) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.data = data;
        this.msgType = msgType;
        this.subType = subType;
        this.familyId = familyId;
        this.eventTime = eventTime;
        this.see = see;
        this.read = read;
        this.userId = userId;
    }

    /**
     * Parses only when nothing is cached and data is non-empty, so a message with empty data
     * returns null on every call. The lock on PushedDevice.class lets only one thread at a time
     * parse, across all messages.
     */
    public PushedDevice getPushedDevice() {
        if (pushedDevice == null && !StringUtils.isEmpty(data)) {
            if (pushedDevice == null) {
                synchronized (PushedDevice.class) {
                    pushedDevice = JsonUtil.JsonToObject(data, PushedDevice.class);
                }
            }
        }
        return pushedDevice;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public MessageTypeEnum getMsgType() {
        return this.msgType;
    }

    public void setMsgType(MessageTypeEnum msgType) {
        this.msgType = msgType;
    }

    public MessageDeviceTypeEnum getSubType() {
        return this.subType;
    }

    public void setSubType(MessageDeviceTypeEnum subType) {
        this.subType = subType;
    }

    public Long getFamilyId() {
        return this.familyId;
    }

    public void setFamilyId(Long familyId) {
        this.familyId = familyId;
    }

    public Long getEventTime() {
        return this.eventTime;
    }

    public void setEventTime(Long eventTime) {
        this.eventTime = eventTime;
    }

    public boolean getSee() {
        return this.see;
    }

    public void setSee(boolean see) {
        this.see = see;
    }

    public boolean getRead() {
        return this.read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Compares ids only, so two unsaved messages whose ids are both null count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DBMessage dbMessage = (DBMessage) o;
        return java.util.Objects.equals(id, dbMessage.id);
    }

    /**
     * Hashes the same single field that equals compares, which keeps the two consistent in
     * hash-based collections.
     */
    @Override
    public int hashCode() {
        return java.util.Objects.hash(id);
    }


}
