/*
 * Builds progress dialogs as AlertDialogFragment instances set up entirely through their arguments
 * bundle. The one-argument form reads the default tip text from the app context held by
 * CommonResource and passes it to the two-argument form.
 */
package com.evrerel.universalapp.base.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.util.MyLogger;

/**
 * <关于dialog生成的工厂>
 */

public class DialogFactory {

    private static MyLogger sMyLogger = MyLogger.getLogger(DialogFactory.class.getSimpleName());

    public static final int WARNING = 1;
    public static final int PROMPT = 2;
    public static final int THEME = 3;

    /**
     * 处理请求过程中弹出的过程框
     *
     * @param cancelable 是否可取消
     */
    public static DialogFragment createProcessDialog(boolean cancelable) {
        Resources resource = CommonResource.getInstance().getAppContext().getResources();
        return createProcessDialog(cancelable, resource.getString(R.string.processing));
    }

    /**
     * 处理请求过程中弹出的过程框
     *
     * @param cancelable 是否可取消
     * @param tipText    提示文字
     */
    public static DialogFragment createProcessDialog(boolean cancelable, String tipText) {
        // Type and text go into the arguments, not fields, so the dialog can read them back after
        // it is recreated; the bundle has to be set before the fragment is added.
        Bundle bundle = new Bundle();
        bundle.putInt(AlertDialogFragment.TYPE, AlertDialogFragment.TYPETOPPROCESS);
        bundle.putString(AlertDialogFragment.TIPTEXT, tipText);
        AlertDialogFragment dialogFragment = new AlertDialogFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.setCancelable(cancelable);
        return dialogFragment;
    }
}
