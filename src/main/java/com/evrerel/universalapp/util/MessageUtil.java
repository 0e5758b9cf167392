package com.evrerel.universalapp.util;

import android.os.Handler;

/**
 * Sends a message with an object to a handler.
 */
public class MessageUtil {

    public static void sendMessage(Handler handler, int what, Object obj) {
        if (handler == null) {
            return;
        }
        handler.sendMessage(handler.obtainMessage(what, obj));
    }
}
