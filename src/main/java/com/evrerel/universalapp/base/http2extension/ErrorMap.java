/*
 * Looks up a display message by error code, falling back to the caller's own message. One lazily
 * created shared instance holds a synchronized map that is filled once, in the constructor. Since
 * getInstance passes two empty arrays, the map stays empty, and getMessage returns originMessage
 * for every code.
 */
package com.evrerel.universalapp.base.http2extension;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 根据错误码对应信息
 *
 */
public class ErrorMap {

    private static ErrorMap instance;
    private Map<String, String> errorMap;

    public static ErrorMap getInstance() {
        if (instance == null) {
            synchronized (ErrorMap.class) {
                if (instance == null) {
                    instance = new ErrorMap(new String[]{}, new String[]{});
                }
            }
        }
        return instance;
    }

    /**
     * Pairs code[i] with message[i]; if a code repeats, the later message wins.
     */
    private ErrorMap(String[] code, String[] message) {
        if (code == null || message == null) {
            throw new IllegalArgumentException("code or message must be not null.");
        }
        if (message.length != code.length) {
            throw new IllegalArgumentException("code and message' length is not match.");
        }
        errorMap = Collections.synchronizedMap(new HashMap<>());
        for (int i = 0; i < message.length; i++) {
            errorMap.put(code[i], message[i]);
        }
    }

    public String getMessage(String code, String originMessage) {
        String message = errorMap.get(code);
        return message == null ? originMessage : message;
    }
}
