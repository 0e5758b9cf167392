/*
 * Holds the session ID in one static field shared by the whole process, always cut down to the
 * text before the first ';'. setSessionID stores a new value directly. When the field is empty,
 * getSessionID reloads it from the "sessionId" entry of the "UniAppSp" shared preferences and
 * decrypts it. parseJSessionID reads the stored value as a cookie and returns its JSESSIONID
 * value.
 */
package com.evrerel.universalapp.base.http;

import android.content.Context;
import android.text.TextUtils;

import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.util.AESEncryptor;
import com.evrerel.universalapp.util.CmccUtil;

import java.net.HttpCookie;
import java.util.List;

/**
 * Session Provider.
 */
public class SessionProvider {
    /**
     * Cookie name that parseJSessionID matches, ignoring case.
     */
    public static final String JSESSIONID = "JSESSIONID";

    /**
     * An empty value means "not loaded", so storing "" makes the next getSessionID call reload
     * from preferences.
     */
    private static String sessionID = "";
    private static final Object LOCK = new Object();

    /**
     * Set SesionID.
     */
    public static void setSessionID(String sID) {
        synchronized (LOCK) {
            sessionID = sID;
            try {
                // Keeps only the part before the first ';', so "a=1; Path=/" becomes "a=1"; ""
                // splits to [""] and stays "". A null sID makes split throw, the exception is
                // caught, and the field stays null, which getSessionID then treats as empty.
                String[] secArr = sessionID.split(";", -1);
                if (secArr.length > 0) {
                    sessionID = secArr[0];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Get SessionID.
     */
    public static synchronized String getSessionID() {
        if (TextUtils.isEmpty(sessionID)) {
            synchronized (LOCK) {
                // The stored text is decrypted twice: first by CmccUtil.decrypt, then by
                // AESEncryptor.decrypt on the line below; a missing entry starts from "".
                sessionID = CmccUtil.decrypt(CommonResource.getInstance().getAppContext().getSharedPreferences("UniAppSp", Context.MODE_PRIVATE).getString("sessionId", ""));
                try {
                    // If this step throws, the field keeps the CmccUtil result.
                    sessionID = AESEncryptor.decrypt(null, sessionID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Replaces null with "" so the split below cannot fail on null.
                if (sessionID == null) {
                    sessionID = "";
                }
                try {
                    String[] secArr = sessionID.split(";", -1);
                    if (secArr.length > 0) {
                        sessionID = secArr[0];
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return sessionID;
    }

    /**
     * Returns "" when there is no session. Otherwise it parses the trimmed session string as a
     * Set-Cookie header and returns the value of the cookie named JSESSIONID, so "JSESSIONID=abc"
     * gives "abc".
     */
    public static String parseJSessionID() {
        String cookie = getSessionID();
        if (cookie == null || cookie.isEmpty()) {
            return "";
        }
        try {
            // HttpCookie.parse throws IllegalArgumentException for text without a name=value pair;
            // that exception is caught below and the method returns "".
            List<HttpCookie> cookies = HttpCookie.parse(cookie);
            if (cookies != null && cookies.size() > 0) {
                for (HttpCookie c : cookies) {
                    if (SessionProvider.JSESSIONID.equalsIgnoreCase(c.getName())) {
                        return c.getValue();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
