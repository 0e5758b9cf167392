/*
 * Normalises URL strings and tests their scheme: formatUrl adds a scheme when the parsed Uri has
 * none, and isHttpSchema checks for an http prefix.
 */
package com.evrerel.universalapp.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 处理url中的scheme
 *
 */
public class UrlUtil {

    /**
     * 格式化url的scheme
     * 如果scheme为空，将使用http，或者file作为scheme
     */
    public static String formatUrl(String origin) {
        String url = origin;
        try {
            Uri u = Uri.parse(url);
            String scheme = u.getScheme();
            if(TextUtils.isEmpty(scheme)) {
                if(url.startsWith("//")) {
                    url = "http:" + url;
                } else if (url.startsWith("/")) {
                    url = "file://" + url;
                } else {
                    url = "http://" + url;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * 判断一个url是否为http协议
     * */
    public static boolean isHttpSchema(String url) {
        if(TextUtils.isEmpty(url))
            return false;
        url = url.trim();
        return url.toLowerCase().startsWith("http") || url.toLowerCase().startsWith("https");
    }
}
