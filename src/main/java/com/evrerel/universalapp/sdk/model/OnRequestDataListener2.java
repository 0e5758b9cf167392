package com.evrerel.universalapp.sdk.model;

public interface OnRequestDataListener2<T, U> {
    /**
     * Same as OnRequestDataListener, except that success carries two typed values.
     */
    void onSuccess(T data1, U data2);
    void onFailed(String errorMsg);
}
