package com.evrerel.universalapp.sdk.model;

/**
 * 网络请求数据回调
 */
public interface OnRequestDataListener<T> {
    /**
     * Callback that gets a typed payload on success or an error message on failure.
     */
    void onSuccess(T data);

    void onFailed(String errorMsg);
}
