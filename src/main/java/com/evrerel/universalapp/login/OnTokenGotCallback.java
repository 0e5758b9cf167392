package com.evrerel.universalapp.login;

/**
 * Answer of a token request: the token, or an error code and message.
 */
public interface OnTokenGotCallback {

    void onTokenGot(String token);

    void onTokenGetFailed(String code, String message);
}
