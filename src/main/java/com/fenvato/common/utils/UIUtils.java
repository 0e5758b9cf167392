/*
 * Static UI helpers that get app resources, package info and the main-thread handler through the
 * BaseApplication instance returned by getContext, so each resource-reading helper depends on it.
 * Unit conversions and name-to-id lookups read the application's Resources, and the drawable and
 * color getters pick the overload that suits the running API level. Toast calls are passed to
 * ToastUtil, and the post helpers queue work on the application's main handler. The only mutable
 * state is the static timestamp that isFastClick reads and updates.
 */
package com.fenvato.common.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenvato.common.base.BaseApplication;

import java.util.List;

public class UIUtils {

    public UIUtils() {
    }
    /**
     * Time in ms of the last click that isFastClick accepted. It starts at 0, so the first call is
     * accepted, and every caller in the process shares it.
     */
    private static long lastClickTime;

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px( int dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: at density
        // 2.75, 10dp gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
    public static double dip2px( double dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // No cast follows, so the 0.5 offset stays in the returned value: 10dp at density 2.0
        // returns 20.5.
        return (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip( int pxValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Divides by density and rounds the same way: 28 px at density 2.75 is about 10.18, plus
        // 0.5 gives 10.68, cast to 10.
        return (int) (pxValue / scale + 0.5f);
    }

    private static Uri resourceIdToUri(int resourceId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                UIUtils.getContext().getPackageName() + "/" + resourceId);
    }

    //加载布局文件
    public static View inflate(Context context, int resId) {
        // With a null root the view is not attached to any parent, and the layout_* attributes on
        // the layout's root are not applied here.
        return LayoutInflater.from(context).inflate(resId, null);
    }

    //获取resource对象
    public static Resources getResources() {
        return getContext().getResources();
    }

    //获取字符串
    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    //获取字符串数组
    public static String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }

    //获取尺寸
    public static int getDimens(int resId) {
        // getDimensionPixelSize converts the dimension to whole pixels, rounding, and any nonzero
        // size comes out as at least one pixel.
        return getResources().getDimensionPixelSize(resId);
    }

    //获取图片
    public static Drawable getDrawable(int resId) {
        // API 21 and above use the theme-aware overload with a null theme; older releases only
        // have the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getResources().getDrawable(resId, null);
        } else {
            return getResources().getDrawable(resId);
        }
    }

    //获取颜色
    public static int getColor(int resId) {
        // The theme-aware getColor exists from API 23 (M); below that the one-argument form is
        // used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(resId, null);
        } else {
            return getResources().getColor(resId);
        }
    }

    //获取配置颜色的ColorStateList
    public static ColorStateList getColorStateList(int resId) {
        // Uses the same API 23 split as getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColorStateList(resId, null);
        } else {
            return getResources().getColorStateList(resId);
        }
    }

    public static void showToast(String tips) {
        ToastUtil.getInstance().showToast(tips);
    }

    public static void showToast(int resId) {
        // Resolves the string id to text here before passing it to ToastUtil.
        ToastUtil.getInstance().showToast(getString(resId));
    }

    public static void showToast(String tips, int duration) {
        ToastUtil.getInstance().showToast(tips, duration);
    }

    public static void showToast(int tips, int duration) {
        ToastUtil.getInstance().showToast(tips, duration);
    }

    /**
     * 设置ImageView的最大宽高
     */
    @SuppressLint("NewApi")
    public static void setImageViewMax(ImageView view, int maxWidth, int maxHeight) {
        // Above SDK 15 the getMaxWidth and getMaxHeight getters are available, so each limit is
        // set only when it differs; on older releases both are set every time.
        if (SystemUtils.getOSVersionSDKINT() > 15) {
            if (view.getMaxWidth() != maxWidth) {
                view.setMaxWidth(maxWidth);
            }
            if (view.getMaxHeight() != maxHeight) {
                view.setMaxHeight(maxHeight);
            }
        } else {
            view.setMaxWidth(maxWidth);
            view.setMaxHeight(maxHeight);
        }
    }

    /**
     * 防止重复点击
     *
     * @return 间隔时间500ms内再次点击返回true
     */

    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();

        // The gap is measured from the last accepted click, not from the last call. After a click
        // is accepted at t=1000, a call at 1300 returns true and leaves the stored time at 1000. A
        // call at 1600 (600 ms later) returns false and stores 1600.
        if (time - lastClickTime < 0.5 * 1000L) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 跳转到应用商店app详情页
     */
    public static Intent getIntent() {
        String packageName = "com.xinlianfeng.coolshow";
        // The market scheme with a details id is resolved by whatever app-store activity is
        // installed.
        Uri uri = Uri.parse("market://details?id=" + packageName);

        return new Intent(Intent.ACTION_VIEW, uri);
    }

    public static boolean judge(Intent intent) {
        PackageManager packageManager = getContext().getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent,
                PackageManager.GET_RESOLVED_FILTER);

        // Returns true when no activity can handle the intent and false when at least one can, so
        // true means the intent has no target to launch.
        return !(activities != null && activities.size() > 0);
    }

    /**
     * 遍历所有的应用，判断是否有应用商店存在
     */
    public static boolean hasAnyMarketInstalled() {
        Intent intent = new Intent();
        intent.setData(Uri.parse("market://details?id=android.browser"));
        // Counts activities that match a market details URI with MATCH_DEFAULT_ONLY; a non-empty
        // list is taken to mean a store is installed.
        List<ResolveInfo> list=getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() != 0;
    }

    public static BaseApplication getContext() {
        // Each helper here that needs a Context goes through this application instance.
        return BaseApplication.getInstance();
    }

    /**
     * 设置输入框焦点获取并处理一些安全不允许的操作
     */
    public static void applySecurityEditText(EditText editText) {
        if ((editText == null)) {
            return;
        }

        // 禁止长按获取焦点
        editText.setLongClickable(false);
        // setImeOptions replaces the whole options value, so an action set on the field earlier,
        // such as Done, is cleared and only the no-extract flag remains. That flag stops the IME
        // from opening its fullscreen extract editor.
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // 禁止复制
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        });
    }

    @StringRes
    public static int getStringResID(String idKey) {
        int idResId = 0;
        // A null or empty key skips the lookup and returns 0. getIdentifier also returns 0 when no
        // string has that name, and any exception is swallowed and gives the same 0.
        if (!TextUtils.isEmpty(idKey)) {
            try {
                idResId = UIUtils.getContext().getResources().getIdentifier(idKey, "string",
                        UIUtils.getContext().getPackageName());
            } catch (Exception ex) {
            }
        }
        return idResId;
    }

    @DrawableRes
    public static int getDrawableResID(String idKey) {
        int idResId = 0;
        if (!TextUtils.isEmpty(idKey)) {
            try {
                // Same lookup as getStringResID but in the drawable type, so 0 means not found.
                idResId = UIUtils.getContext().getResources().getIdentifier(idKey, "drawable",
                        UIUtils.getContext().getPackageName());
            } catch (Exception ex) {
            }
        }
        return idResId;
    }

    @DrawableRes
    public static int getDrawableResID(String idKey, int defaultResID) {
        int idResId = 0;
        if (!TextUtils.isEmpty(idKey)) {
            try {
                idResId = UIUtils.getContext().getResources().getIdentifier(idKey, "drawable",
                        UIUtils.getContext().getPackageName());
            } catch (Exception ex) {
            }
        }
        // Falls back to the caller's id for empty keys, unknown names and failed lookups alike: a
        // name with no matching drawable returns defaultResID.
        if (idResId == 0) {
            idResId = defaultResID;
        }
        return idResId;
    }

    public static int getMipmapResID(String idKey, int defaultResID) {
        // Starting from the default means an empty key returns it without any lookup; a lookup
        // that finds nothing (0) is replaced by the default below.
        int idResId = defaultResID;
        if (!TextUtils.isEmpty(idKey)) {
            try {
                idResId = UIUtils.getContext().getResources().getIdentifier(idKey, "mipmap",
                        UIUtils.getContext().getPackageName());
            } catch (Exception ex) {
            }
            if (idResId == 0) {
                idResId = defaultResID;
            }
        }
        return idResId;
    }

    public static void post(Runnable runnable) {
        // The runnable runs later, without delay, on the thread of the application's main handler.
        UIUtils.getContext().getMainHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        UIUtils.getContext().getMainHandler().postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        // Removes only pending posts of this exact Runnable instance, so callers must keep the
        // reference they posted.
        UIUtils.getContext().getMainHandler().removeCallbacks(runnable);
    }

}
