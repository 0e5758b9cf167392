/*
 * Holds one process-wide login type in a static field that starts as OTHER; each LoginType carries
 * a fixed integer from 0 to 3, read through value().
 */
package com.evrerel.universalapp.login.model;

public class LoginTypeHelper {

    public enum LoginType {
        OTHER(0),
        /**
         * 短信登录方式类型
         */
        SMS(1),

        HE_PASS(2),

        UP_SMS(3);


        private int value = 0;

        LoginType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    /**
     * Neither volatile nor synchronized; the most recent setLoginType call replaces the value.
     */
    private static LoginType sLoginType = LoginType.OTHER;

    public static LoginType getLoginType() {
        return sLoginType;
    }

    public static void setLoginType(LoginType type) {
        sLoginType = type;
    }
}
