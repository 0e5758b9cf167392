/*
 * Builds a centred Toast with a custom view of a text line and an optional icon, and returns it
 * without showing it. The shorter overloads resolve string resources through the given context,
 * fill in Toast.LENGTH_SHORT and, where no icon is given, NO_ICON, then call the four-argument
 * form.
 */
package com.evrerel.universalapp.base.view;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.util.MyLogger;

/**
 * 生成带图标的居中Toast
 */
@Deprecated
public class ToastFactory {

    private static final MyLogger LOGGER = MyLogger.getLogger(ToastFactory.class.getSimpleName());

    public static final int NO_ICON = -1;

    @Deprecated
    public static Toast createToast(Context context, @StringRes int tipResId, int iconResId) {
        return createToast(context, context.getString(tipResId), iconResId, Toast.LENGTH_SHORT);
    }

    @Deprecated
    public static Toast createToast(Context context, @StringRes int tipResId, int iconResId, int duration) {
        return createToast(context, context.getString(tipResId), iconResId, duration);
    }

    @Deprecated
    public static Toast createToast(Context context, String tipText) {
        return createToast(context, tipText, NO_ICON, Toast.LENGTH_SHORT);
    }

    @Deprecated
    public static Toast createToast(Context context, @StringRes int tipResId) {
        return createToast(context, context.getString(tipResId), NO_ICON, Toast.LENGTH_SHORT);
    }

    /**
     * @param context   这里强烈建议使用ApplicationContext
     * @param tipText   显示的文字
     * @param iconResId 显示的图标，为NO_ICON或0时不显示
     * @param duration  Toast显示的时长
     */
    @Deprecated
    public static Toast createToast(Context context, String tipText, int iconResId, int duration) {
        Toast toast = new Toast(context);
        View toastView;
        // Inflated without a parent, so layout parameters on the layout's root are ignored.
        toastView = LayoutInflater.from(context).inflate(R.layout.layout_toast_common, null);
        TextView textViewTip = (TextView) toastView.findViewById(R.id.tv_tip);
        textViewTip.setText(tipText);
        ImageView imageViewTipIcon = (ImageView) toastView.findViewById(R.id.image_view_tip_icon);
        // Example: NO_ICON (-1) or 0 hides the icon and frees its space; any other value is used
        // as a drawable resource id and shown.
        if (NO_ICON != iconResId && iconResId != 0 ) {
            imageViewTipIcon.setImageResource(iconResId);
            imageViewTipIcon.setVisibility(View.VISIBLE);
        } else {
            imageViewTipIcon.setVisibility(View.GONE);
        }
        toast.setView(toastView);
        // Centred with zero offsets; the caller still has to call show on the returned toast.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        return toast;
    }

}
