/*
 * Wraps a status code and a JSON text. getToken returns null for null or empty data; otherwise it
 * logs the text and parses it into an HWAccessToken.
 */
package com.fenvato.smarthome.entity;

import android.text.TextUtils;

import com.fenvato.common.utils.JsonUtil;
import com.fenvato.common.utils.Logger;

public class EHwAccessToken {

    public Integer statusCode;
    public String data;


    public HWAccessToken getToken() {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        Logger.debug("HWAccessToken", data);

        return JsonUtil.JsonToObject(data, HWAccessToken.class);
    }

    public class HWAccessToken {

        public String access_token;
        public String error_code;
        public String error_msg;
        public String expiresSeconds;
    }

}
