/*
 * Narrows the base callback to a String payload.
 */
package com.evrerel.universalapp.sdk;

public interface SmGeneralListener extends SmBaseListener<String> {
    void onSuccess(int code, String s );
    void onFailure(int code, String s );
}
