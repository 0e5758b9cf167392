package com.evrerel.universalapp.base.http2extension;

/**
 * Outcome of a request: the server's result code (e.g. "1000000" for success) and its message.
 */
public class Status {

    private final String code;
    private final String message;

    public Status(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String code() {
        return code;
    }
}
