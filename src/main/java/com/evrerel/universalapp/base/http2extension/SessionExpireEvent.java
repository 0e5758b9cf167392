/*
 * Carries a session-expiry notice as a String result, passing data, status and request tag
 * straight to Result.
 */
package com.evrerel.universalapp.base.http2extension;

/**
 *  会话过期事件
 */
public class SessionExpireEvent extends Result<String> {

    public SessionExpireEvent(String data, Status status, BaseRequestTag tag) {
        super(data, status, tag);
    }
}
