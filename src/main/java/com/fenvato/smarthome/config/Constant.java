/*
 * Shared constants: OkHttp media types for JSON and multipart request bodies, storage folder
 * paths, key names for saved user fields, and the server base address. Each path is built by
 * joining parts with File.separator and ends in a separator, so later paths only append.
 */
package com.fenvato.smarthome.config;

import android.os.Environment;

import java.io.File;

import okhttp3.MediaType;

public interface Constant {

    MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    MediaType FILE = MediaType.parse("multipart/form-data");

    String KEY_NULL = null;

    String APP_MAIN_PATH = "VideoLan";


    /**
     * Read from Environment once, when the interface is first initialized, so later storage
     * changes are not seen.
     */
    String SDCARD_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator;

    String APP_PATH = SDCARD_PATH + APP_MAIN_PATH + File.separator;

    /**
     * With SDCARD_PATH "/sd/", this becomes "/sd/VideoLan/Log/".
     */
    String LOG_PATH = APP_PATH + "Log" + File.separator;

    String CAPTURE_PATH = APP_PATH + "photo" + File.separator;

    String VIDEO_PATH = APP_PATH + "video" + File.separator;

    String DOWNLOAD_PATH = APP_PATH + "download" + File.separator;

    //用户相关常量
    String LOGIN_ACCOUNT = "login_account";
    String LOGIN_USER_JSON = "login_user_json";
    String USER_HEAD_PORTRAIT_MD5 = "photoMD5";
    String USER_NICKNAME = "nickName";
    String USER_REMARKNAME = "remarkName";
    String USER_PHONE = "phone";
    String USER_ISADMIN = "isAdmin";
    String ACCOUNT_ID = "accountID";
    String FAMILY_CODE = "family_code";

    String APP_HTTP = "http://";
    String APP_HTTPS = "https://";
    String APP_VER = "/v1";
    String APP_API = "/api";
    String APP_DEBUG_HOST = "203.0.113.10:9999";
    String APP_REALESE_HOST = APP_DEBUG_HOST;
    /**
     * Uses the plain http scheme, and APP_VER and APP_API are not appended here.
     */
    String APP_URL = APP_HTTP + APP_REALESE_HOST;

    String ANDLINK_KEY = "andlink_key";
}
