/*
 * Loads images into ImageViews through Glide. String URLs first go through
 * HttpUtils.getFileApiByAbsoluteUrl, and Glide receives the result only when it starts with
 * "http"; resource ids are loaded directly. The shorter overloads fill in defaults and delegate to
 * the five-argument loadImage or the seven-argument loadRoundedImage, where the RequestOptions are
 * built.
 */
package com.fenvato.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fenvato.cmcc.R;
import com.fenvato.smarthome.storage.szs.HttpUtils;

public final class ImageLoadUtils {

    public static final void initImageLoade(Context context) {


    }

    //占位图和错误图为-1，即没有
    public static final void loadImage(Context context, ImageView imageView, String url) {
        loadImage( context,  imageView, url, -1, -1);
    }


    public static final void loadHeadImage(Context context, ImageView imageView, String url) {
        // The avatar resource serves as both placeholder and error image, so a user with no usable
        // URL still shows the default avatar.
        loadImage(context, imageView, url, R.mipmap.default_avatar,
                R.mipmap.default_avatar);
    }

    public static final void loadImage(Context context, ImageView imageView, int resourceid) {
        // No placeholder or error image is set; Glide shows the resource once it is decoded.
        Glide.with(context).load(resourceid).into(imageView);
    }

    /**
     * defalut is shown only while the resource loads; no error image is configured here.
     */
    public static final void loadImage(Context context, ImageView imageView, int resourceid, int defalut) {
        RequestOptions options = new RequestOptions().placeholder(defalut);
        Glide.with(context).load(resourceid).apply(options).into(imageView);
    }

    public static final void loadImage(Context context, ImageView imageView, String url, int defalutid, int errorid) {//比如失败显示、取消显示等
        // The caller's URL is converted before the check below, so the check applies to the
        // converted string rather than to url itself.
        String realUrl = HttpUtils.getFileApiByAbsoluteUrl(url);
        // Only a converted URL beginning with "http" (so "https" too) reaches Glide; otherwise any
        // pending request on the ImageView is replaced and the error or placeholder image, if
        // given, is shown.
        if (TextUtils.isEmpty(realUrl) || !realUrl.startsWith("http")) {
            Glide.with(context).load((String) null)
                    .apply(new RequestOptions().error(errorid).placeholder(defalutid)).into(imageView);
            return;
        }
        RequestOptions options = new RequestOptions().error(errorid).placeholder(defalutid);
        Glide.with(context).load(realUrl).apply(options).into(imageView);
    }

    public static final void loadRoundedImage(Context context, ImageView imageView, String url) {
        // Both radius and margin default to 5 dp converted to pixels by UIUtils.dip2px.
        loadRoundedImage(context, imageView, url, UIUtils.dip2px(5), UIUtils.dip2px(5));
    }

    public static final void loadRoundedImage(Context context, ImageView imageView, String url, int radius,
                                              int margin) {
        // Passes -1 for both ids, matching the "none" convention of the single-URL loadImage.
        loadRoundedImage(context, imageView, url, -1, -1, radius, margin);
    }

    public static final void loadRoundedImage(Context context, ImageView imageView, String url, int defalutid, int errorid,
                                              int radius, int margin) {
        String realUrl = HttpUtils.getFileApiByAbsoluteUrl(url);
        // A non-http result returns early and leaves the ImageView
        // unchanged.
        if (TextUtils.isEmpty(realUrl) || !realUrl.startsWith("http")) {
            return;
        }
        RequestOptions options = new RequestOptions().error(errorid).placeholder(defalutid);
        // A radius of zero or less skips RoundedCorners, so the image keeps square corners; for
        // example, radius 0 loads the plain image with only the placeholder and error options.
        if (radius > 0) {
            options = options.transform(new RoundedCorners(radius));
        }

        Glide.with(context).load(realUrl).apply(options).into(imageView);
    }

}
