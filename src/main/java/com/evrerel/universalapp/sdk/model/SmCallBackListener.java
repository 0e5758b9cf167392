/*
 * Callback that returns the response JSON or an error message, each with the device it concerns.
 */
package com.evrerel.universalapp.sdk.model;

public interface SmCallBackListener<T> {
    void onSuccess(String json, T smartHomeDevice);
    void onFailure(String errorMsg, T smartHomeDevice);
}
