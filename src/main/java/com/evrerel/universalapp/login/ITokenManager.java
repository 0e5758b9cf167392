/*
 * Holds one app-wide token provider set through init; getInstance returns null until init runs,
 * and getAccessToken answers through a callback.
 */
package com.evrerel.universalapp.login;

public abstract class ITokenManager {

    private static ITokenManager SINSTANCE;

    public static ITokenManager getInstance() {
        return SINSTANCE;
    }

    public static void init(ITokenManager instance) {
        SINSTANCE = instance;
    }

    public abstract void getAccessToken(String sid, String passId, OnTokenGotCallback onTokenGotCallback);
}
