package com.evrerel.universalapp.smarthome.http.manager;

/**
 * Receives the result of an API key request: either the key or an error message.
 */
public interface GetApiKeyListener {
    /**
     * 获取apiKey成功
     * @param apiKey 成功获取到的apiKey
     */
    void onSuccess(String apiKey);

    /**
     * 获取apiKey失败
     * @param message 错误信息
     */
    void onFailure(String message);
}
