/*
 * Callback with success, progress and failure methods, each receiving an operation name and a
 * string-to-string result map.
 */
package com.evrerel.universalapp.sdk.model;

import java.util.Map;

/**
 * 接口回调结果
 */

public interface IResultListener {
    void onSuccess(String operationName, Map<String, String> result);

    void onProgress(String operationName, Map<String, String> result);

    void onFailed(String operationName, Map<String, String> result);
}
