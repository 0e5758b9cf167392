/*
 * Loads device-type and brand icons into ImageViews with Glide. The two public display methods
 * build a URL on the static server from SmartHomeConstant parts plus an id, and both pass through
 * displayImage. displayImage applies a shared placeholder, error colour and disk-cache policy.
 */
package com.evrerel.universalapp.smarthome.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evrerel.universalapp.R;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceBrand;
import com.evrerel.universalapp.smarthome.SmartHomeConstant;
import com.evrerel.universalapp.smarthome.SmartHomeModuleInterface;

public class DeviceIconUtil {
    /**
     * 显示设备图标
     * @param imageView
     * @param deviceTypeId
     */
    public static void displayDeviceIcon(ImageView imageView, String deviceTypeId) {
        String iconUrl = "";
        // Without an id the URL stays empty rather than being built around a missing segment.
        if (!TextUtils.isEmpty(deviceTypeId)) {
            iconUrl = SmartHomeConstant.SERVER_DOMAIN+":"+SmartHomeConstant.SERVER_PORT+"/"+ SmartHomeConstant.STATIC_PREFIX+"templates/"+deviceTypeId+"/thumbnail@3x.png";
        }
        displayImage(imageView, iconUrl, R.drawable.device_icon_moren);
    }

    public static void displayImage(ImageView imageView, String url,int defaultImageResId) {
        // The placeholder and the error state use the same background colour, so a failed load
        // looks the same as one still in progress.
        RequestOptions options = new RequestOptions()
                .placeholder(R.color.smart_home_background_1)
                .error(R.color.smart_home_background_1)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // The request is bound to the application context, so Glide ties it to the app's lifecycle
        // rather than to the screen showing the view.
        Glide.with(SmartHomeModuleInterface.getInstance()
                .getApplicationContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public static void displayBrandIcon(ImageView imageView, SmartHomeDeviceBrand deviceBrand) {
        String iconUrl = "";
        // deviceBrand must be non-null; only an empty brand id is handled.
        if (!TextUtils.isEmpty(deviceBrand.getBrandId())) {
            iconUrl = SmartHomeConstant.SERVER_DOMAIN+":"+SmartHomeConstant.SERVER_PORT+"/"+ SmartHomeConstant.STATIC_PREFIX+"appconfig/brands/"+deviceBrand.getBrandId()+".png";
        }
        displayImage(imageView, iconUrl, R.drawable.device_icon_moren);
    }
}
