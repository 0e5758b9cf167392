/*
 * Generic success and failure callback carrying a status code and a payload of type T.
 */
package com.evrerel.universalapp.sdk;

public interface SmBaseListener<T> {
    void onSuccess(int code, T t );
    void onFailure(int code, T t );
}
