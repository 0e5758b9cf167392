/*
 * Groups the event types that report outcomes of smart home requests, such as fetching keys or
 * device lists, switching, deleting or renaming devices, stopping alarms and listing rules. Every
 * nested class except GetSecurityProductEvent extends Result of Object. Each constructor passes
 * the returned parameters, a Status and the request tag on to Result, so these classes differ
 * mainly in type. Two list events add a hasListener flag, while GetSecurityProductEvent extends
 * nothing and holds no data.
 */
package com.evrerel.universalapp.smarthome.http.model;

import com.evrerel.universalapp.base.http2extension.BaseRequestTag;
import com.evrerel.universalapp.base.http2extension.Result;
import com.evrerel.universalapp.base.http2extension.Status;

public class SmartHomeDeviceEventRepertories {
    /**
     * 获取接口秘钥 eventbus
     */
    public static class GetApiKeyEvent extends Result<Object> {
        public GetApiKeyEvent(Object returnParams,
                                                      Status status, BaseRequestTag baseRequestTag) {
            super(returnParams, status, baseRequestTag);
        }
    }

    /**
     * 获取所有设备信息 eventbus
     */
    public static class GetDeviceListEvent extends Result<Object> {
        /**
         * Starts false; it is set either through the four-argument constructor or later through
         * setHasListener, and read with isHasListener.
         */
        protected boolean hasListener = false;

        public boolean isHasListener() {
            return hasListener;
        }

        public void setHasListener(boolean hasListener) {
            this.hasListener = hasListener;
        }

        /**
         * The three-argument form leaves hasListener at false.
         */
        public GetDeviceListEvent(Object returnParams,
                                                      Status status, BaseRequestTag baseRequestTag) {
            super(returnParams, status, baseRequestTag);
        }

        public GetDeviceListEvent(Object returnParams,
                                                      Status status, BaseRequestTag baseRequestTag, boolean hasListener) {
            // Same as the three-argument form, then replaces the default false with the given
            // flag.
            super(returnParams, status, baseRequestTag);


            this.hasListener = hasListener;
        }
    }

    /**
     * 获取分享给我的设备 eventbus
     */
    public static class GetShareDeviceEvent extends Result<Object> {
        /**
         * Protected and without accessors, so only this class, its subclasses and this package can
         * read it; only the constructor sets it.
         */
        protected boolean hasListener=false;

        public GetShareDeviceEvent(Object returnParams,
                                                      Status status, BaseRequestTag baseRequestTag,boolean hasListener) {
            super(returnParams, status, baseRequestTag);
            this.hasListener=hasListener;
        }
    }

    /**
     * Holds nothing beyond what Result stores; its type alone sets it apart from SwitchEvent
     * below.
     */
    public static class SwitchDeviceEvent extends Result<Object> {
        public SwitchDeviceEvent(Object returnParams,
                                                      Status status, BaseRequestTag baseRequestTag) {
            super(returnParams, status, baseRequestTag);
        }
    }

    /**
     * 删除设备 eventbus
     */
    public static class DeleteDevice extends Result<Object> {
        public DeleteDevice(Object returnParams,
                                                      Status status, BaseRequestTag baseRequestTag) {
            super(returnParams, status, baseRequestTag);
        }
    }

    /**
     * 修改设备名称 eventbus
     */
    public static class RenameDevice extends Result<Object> {
        public RenameDevice(Object returnParams,
                                                      Status status, BaseRequestTag baseRequestTag) {
            super(returnParams, status, baseRequestTag);
        }
    }

    /**
     * 停止报警 eventbus
     */
    public static class StopRing extends Result<Object> {
        public StopRing(Object returnParams,
                                                      Status status, BaseRequestTag baseRequestTag) {
            super(returnParams, status, baseRequestTag);
        }
    }

    /**
     * Uses the same three-value Result form, with no fields of its own.
     */
    public static class SmartHomeAlarmEvent extends Result<Object> {
        public SmartHomeAlarmEvent(Object returnParams,
                                                      Status status, BaseRequestTag baseRequestTag) {
            super(returnParams, status, baseRequestTag);
        }
    }

    /**
     * As in every Result subclass here, the payload is typed only as Object, so readers must cast
     * it to the expected type.
     */
    public static class GetRuleList extends Result<Object> {
        public GetRuleList(Object returnParams,
                                                      Status status, BaseRequestTag baseRequestTag) {
            super(returnParams, status, baseRequestTag);
        }
    }

    /**
     * Built like the request events, from returned parameters, a Status and a request tag.
     */
    public static class RoomFragmentShowChanged extends Result<Object> {
        public RoomFragmentShowChanged(Object returnParams,
                                                      Status status, BaseRequestTag baseRequestTag) {
            super(returnParams, status, baseRequestTag);
        }
    }

    public static class SwitchEvent extends Result<Object> {
        public SwitchEvent(Object returnParams,
                                                      Status status, BaseRequestTag baseRequestTag) {
            super(returnParams, status, baseRequestTag);
        }
    }

    /**
     * Extends nothing and declares no members, so an instance carries no data and only its type
     * can signal anything.
     */
    public static class GetSecurityProductEvent {

    }
}
