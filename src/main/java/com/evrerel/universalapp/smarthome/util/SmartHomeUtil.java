/*
 * Static helpers for the smart-home screens. They read remote hardware and JSSDK configuration
 * flags, resolve string resources and build requests that carry the API key. They also probe the
 * camera, open a page in IndexWebViewActivity and produce phone and app version strings. The
 * methods do not call one another and keep no mutable state of their own; they only read
 * application-wide singletons such as CommonResource, AppConfigManager, PersonalInfo and
 * SmartHomeDeviceManager.
 */
package com.evrerel.universalapp.smarthome.util;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.evrerel.universalapp.base.config.AppConfigManager;
import com.evrerel.universalapp.base.http2.Request;
import com.evrerel.universalapp.base.http2extension.Result;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.smarthome.SmartHomeConstant;
import com.evrerel.universalapp.smarthome.http.manager.SmartHomeDeviceManager;
import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.util.PackageUtil;
import com.evrerel.universalapp.util.ToastUtils;
import com.evrerel.universalapp.util.UrlUtil;
import com.evrerel.universalapp.webview.IndexWebViewActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SmartHomeUtil {

    private static final String TAG = "SmartHomeUtil";
    private static final MyLogger MY_LOGGER = MyLogger.getLogger(SmartHomeUtil.class.getSimpleName());


    public static boolean isEventAvailable(Result event) {
        // 请勿在这里打印日志
        return true;
    }

    /**
     * A result counts as successful only when its status code is exactly the string "1000000"; any
     * other code, including an empty one, gives false.
     */
    public static boolean isEventSuccess(Result event) {
        return "1000000".equals(event.getStatus().code());
    }

    /**
     * Each call creates a fresh builder with the API_KEY header already set, reading the local key
     * at call time, so a changed key applies to every later request.
     */
    public static Request.Builder getRequestBuilder() {
        return new Request.Builder().addHeader("API_KEY", SmartHomeDeviceManager.getInstance().getLocalApiKey());
    }

    /**
     * 取预定义的字符串
     *
     * @param resId 字符串在配置文件中的标识符ID,如R.string.app_name
     */
    public static String getResourceString(int resId) {
        // Unlike getString below, a failure to resolve the id, such as an unknown id, yields null
        // instead of an exception, so callers must handle null.
        String strText;
        try {
            strText = CommonResource.getInstance().getAppContext().getResources().getString(resId);
        } catch (Exception e) {
            strText = null;
        }

        return strText;
    }

    public static void showDemoToast(Context context) {
        ToastUtils.show(context, "体验模式不支持该功能");
    }

    /**
     * 获取手机信息
     */
    public static String getPhoneModel() {
        // Brand and model joined by one space, so brand "acme" and model "X1" give "acme X1".
        return Build.BRAND + " " + Build.MODEL;
    }

    /**
     * 检测摄像头是否可以打开并预览
     */
    public static boolean isCameraUsable() {
        // The probe opens the default camera, writes its own parameters back and starts a preview;
        // any exception on the way, such as a busy camera or a missing permission, marks the
        // camera unusable.
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
            mCamera.startPreview();
        } catch (Exception e) {
            canUse = false;
        }
        // The camera is released whenever open succeeded, even if a later step failed, so the
        // probe never keeps the device open.
        if (mCamera != null) {
            mCamera.release();
        }
        return canUse;
    }

    public static void goToKnowMoreAboutWebView(Context context, String storeUrl) {
        // A URL ending in "?" has that character replaced by the literal placeholder
        // "${gbprovinceCode}", so "path/page?" becomes "path/page${gbprovinceCode}"; nothing here
        // expands the placeholder.
        if ("?".equals(storeUrl.substring(storeUrl.length() - 1))) {
            storeUrl = storeUrl.substring(0, storeUrl.length() - 1);
            storeUrl += "${gbprovinceCode}";
        }
        Intent intent = new Intent(context, IndexWebViewActivity.class);
        // Only URLs that UrlUtil.isHttpSchema rejects are rewritten through UrlUtil.formatUrl;
        // http URLs pass through unchanged.
        if (!UrlUtil.isHttpSchema(storeUrl)) {
            storeUrl = UrlUtil.formatUrl(storeUrl);
        }
        intent.putExtra("url", storeUrl);
        // NEW_TASK lets the web page start even when the given context is not an Activity, such as
        // the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getString(int resId) {
        // Resolves against the application context; unlike getResourceString, a bad id throws
        // instead of returning null.
        return CommonResource.getInstance().getAppContext().getString(resId);
    }

    public static boolean isShowHeHuiYan() {
        String result = ConfigUtil.getUrlPrefix(AppConfigManager.Module.HARDWARE, SmartHomeConstant.SM_KEY_SHOW_HE_HUI_YAN);
        MyLogger.getLogger("SmartHomeUtil").d(" is Show He Hui Yan result -- :" + result);
        // True only for the exact value "1"; null, empty or any other text, such as " 1", gives
        // false.
        if (!TextUtils.isEmpty(result) && result.equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isShowSecurityProvince() {
        String result = ConfigUtil.getUrlPrefix(AppConfigManager.Module.HARDWARE, SmartHomeConstant.SM_KEY_SHOW_SECURITY_PROVINCE);
        String provinceCode = PersonalInfo.getInstance().getProvinceCodeStatic();
        MyLogger.getLogger("SmartHomeUtil").d(" isShowSecurityProvince -- :" + result + ",getProvinceCodeStatic : " + provinceCode);
        // The config value is parsed as a JSON array of province codes, and each element's string
        // form is compared with the user's code, so numeric and string entries both match. For
        // [350000] and code "350000", String.valueOf gives "350000" and the method returns true; a
        // null array or no match gives false.
        JSONArray provinceCodeArray = JSONArray.parseArray(result);
        if (provinceCodeArray != null) {
            for (int i = 0; i < provinceCodeArray.size(); i++) {
                if (String.valueOf(provinceCodeArray.get(i)).equals(provinceCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取业务平台地址
     */
    public static String getBusinessUrl() {
        String path = ConfigUtil.getUrlPrefix(AppConfigManager.Module.HARDWARE, SmartHomeConstant.SM_KEY_FJ_SECURITY_DOMAIN);
        Log.d(TAG, "getBusinessUrl: " + path);
        // Callers get "" instead of null when the domain is not configured.
        if (path == null) {
            path = "";
        }
        return path;
    }

    /**
     * 获取绑定设备的域名白名单
     * bindDeviceDomainWhiteList
     */
    public static Set<String> getRegistWhiteList() {
        Set<String> tokenWhiteList = null;
        try {
            // The list is read from the bindDeviceDomainWhiteList key of the JSSDK module's JSON;
            // a parse error is caught and treated like a missing key.
            String currentConfig = AppConfigManager.getInstance().getModelJson(AppConfigManager.Module.JSSDK);
            Gson gson = new Gson();
            JsonObject element = gson.fromJson(currentConfig, new TypeToken<JsonObject>() {
            }.getType());
            if (element != null) {
                JsonArray array = element.getAsJsonArray("bindDeviceDomainWhiteList");
                if (array != null) {
                    tokenWhiteList = gson.fromJson(array, new TypeToken<Set<String>>() {
                    }.getType());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing or unreadable list yields a new empty HashSet, while a found list is returned
        // as an unmodifiable view, so only the found case rejects add or remove.
        if (tokenWhiteList == null) {
            return new HashSet<>();
        }
        return Collections.unmodifiableSet(tokenWhiteList);
    }

    public static String getAppVersion() {
        String versionString[] = PackageUtil.getPackageVersionName(CommonResource.getInstance().getAppContext
                (), CommonResource.getInstance().getAppContext().getPackageName()).split("\\.");
        // Keeps only the first two dot-separated parts of the version name, so "3.12.5" becomes
        // "3.12".
        String version = versionString[0] + "." + versionString[1];
        return version;
    }
}
