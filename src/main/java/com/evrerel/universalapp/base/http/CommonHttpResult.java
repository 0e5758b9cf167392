package com.evrerel.universalapp.base.http;

/**
 * Envelope of the platform's JSON answers: {"code": ..., "message": ..., "data": ...}.
 * Code "1000000" means success.
 *
 * @param <T> type of the data
 */
public class CommonHttpResult<T> {

    private String code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }
}
