package com.evrerel.universalapp.smarthome.andlink.model;

/**
 * EventBus events of the add-device flow.
 */
public class SmartHomeDeviceTypeEventRepository {

    /**
     * Result of connecting or binding a device. type is one of the "connect.device.*" keys, value
     * the device type id it concerns and message an optional server message.
     */
    public static class ConnectDeviceResultEvent {

        private final String type;
        private final String value;
        private final String message;

        public ConnectDeviceResultEvent(String type, String value) {
            this(type, value, null);
        }

        public ConnectDeviceResultEvent(String type, String value, String message) {
            this.type = type;
            this.value = value;
            this.message = message;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return "ConnectDeviceResultEvent{type='" + type + "', value='" + value + "', message='" + message + "'}";
        }
    }
}
