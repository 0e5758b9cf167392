/*
 * Builds image URLs for the smart-home module from app configuration and the screen's pixel
 * density. getPicAddress reads the common resource prefix through getUrlPrefix, which parses the
 * COMMON module's JSON config, and then adds a density folder from getDeviceDensity. Any missing
 * config or parse error ends in null from getUrlPrefix, which getPicAddress turns into "".
 */
package com.evrerel.universalapp.smarthome.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.base.config.AppConfigManager;
import com.evrerel.universalapp.smarthome.SmartHomeConstant;
import com.evrerel.universalapp.util.MyLogger;

/**
 * 配置获取工具
 */
public class ConfigUtil {

    /**
     * 根据当前设备的像素密度获取
     */
    public static int getDeviceDensity(Context mContext) {
        if (mContext == null) {
            // -1 marks "no context"; getPicAddress clamps it to 3.
            return -1;
        }
        DisplayMetrics metric = new DisplayMetrics();
        float density = mContext.getResources().getDisplayMetrics().density;

        // Rounds up so fractional densities pick the next larger asset set, e.g. 2.625 becomes 3
        // and 1.5 becomes 2.
        int idensity = (int) Math.ceil(density);
        MyLogger.getLogger("ConfigUtil").d("density=" + idensity);
        return idensity;
    }

    /**
     * 获取图片资源地址
     *
     */
    public static String getPicAddress(Context context, String module, String pic) {
        String com = getUrlPrefix(AppConfigManager.Module.COMMON, SmartHomeConstant.COMMON_RES_URL_KEY);
        // Without a prefix no address can be built; callers hide or blank the image on "".
        if (com == null) {
            return "";
        }
        String url = com + SmartHomeConstant.SM_PIC_PREFIX;

        //服务器支持xn，n取值为1，2，3，没有其他值
        int density = getDeviceDensity(context);
        // After this check density is 0 to 3, so only a density of 0 reaches the else branch and
        // is raised to 1.
        if (density > 3 || density < 0) {
            density = 3;
        } else if (density < 1) {
            density = 1;
        }

        // With module "m", density 2 and pic "p" the tail is "m/x2/p.png"; with no module it is
        // "x2/p.png".
        if (TextUtils.isEmpty(module)) {
            url += ("x" + density + "/" + pic + ".png");
        } else {
            url += (module + "/x" + density + "/" + pic + ".png");
        }
        MyLogger.getLogger("ConfigUtil").d("address=" + url);
        return url;
    }

    /**
     * 获取URL地址 前缀
     *
     */
    public static String getUrlPrefix(AppConfigManager.Module module, String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            String data = AppConfigManager.getInstance().getModelJson(module);
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            JSONObject obj = JSONObject.parseObject(data);
            if (obj != null) {
                // A missing key returns null, the same as empty or unparsable config, so callers
                // cannot tell these cases apart.
                if (obj.containsKey(key)) {
                    return obj.getString(key);
                }
            }
        } catch (Exception e) {
            // Parse errors are only logged, and the method falls through to return null.
            MyLogger.getLogger("ConfigUtil").d("getUrlPrefix failed: " + e);
        }
        return null;
    }
}
