/*
 * Callback that delivers a single result as a string.
 */
package com.evrerel.universalapp.sdk.model;

public interface GetResultListener {
    void getResult(String onResult);
}
