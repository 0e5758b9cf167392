/*
 * Builds the app's standard dialogs on AppBasicDialog.Builder and posts loading-state changes for
 * a text and progress bar pair. The operation and simple variants create and show their dialog at
 * once. createLoadingDialog and the create...Dialog methods only return it, so the caller must
 * call show. Two-button dialogs here mostly wire the negative button to a plain dismiss and hand
 * the positive button to the caller's listener. The dataLoading pair drives a ProgressBar and a
 * TextView by a numeric mode.
 */
package com.fenvato.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvato.cmcc.R;
import com.fenvato.common.views.dialog.AppBasicDialog;
import com.fenvato.common.views.dialog.LoadingDialog;
import com.fenvato.common.views.dialog.ShowDialogParameter;

import java.lang.ref.WeakReference;

public class DialogUtils {

    /**
     * Shows at once with a title, a cancel button that only dismisses, and a positive button
     * handled by exitClickListener. Back and outside-touch cancelling are turned off, so only the
     * two buttons can close it.
     */
    public static void operationShowDialog(Context context, @StringRes int title, @StringRes int rightBtTitle, DialogInterface
            .OnClickListener exitClickListener) {
        AppBasicDialog.Builder dialogBuilder = new AppBasicDialog.Builder(context, false);
        dialogBuilder.setTitle(context.getString(title))
                .setNegativeButton(R.string.dialog_cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(context.getString(rightBtTitle), exitClickListener);
        AppBasicDialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Same as the title-only variant with a message added from msg. setMessage receives the
     * resource id, not a resolved string.
     */
    public static void operationShowDialog(Context context, @StringRes int title, @StringRes int msg, @StringRes int rightBtTitle,
                                           DialogInterface.OnClickListener exitClickLister) {
        AppBasicDialog.Builder dialogBuilder = new AppBasicDialog.Builder(context, false);
        dialogBuilder.setTitle(context.getString(title)).setMessage(msg).setNegativeButton(R.string.dialog_cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(context.getString(rightBtTitle), exitClickLister);
        AppBasicDialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Single-button variant whose texts are resolved from resources. Like the two-button variants
     * above, it turns off back and outside-touch cancelling.
     */
    public static void oneOperationShowDialog(Context context, @StringRes int title, @StringRes int msg,
                                              @StringRes int rightBtTitle, DialogInterface
                                                      .OnClickListener exitClickListener) {
        AppBasicDialog.Builder dialogBuilder = new AppBasicDialog.Builder(context, false);
        dialogBuilder.setMessage(context.getString(msg));
        dialogBuilder.setTitle(context.getString(title));
        dialogBuilder.setPositiveButton(context.getString(rightBtTitle), exitClickListener);
        AppBasicDialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Takes plain strings, labels the only button with R.string.sure, and leaves cancelling at the
     * dialog's defaults.
     */
    public static void oneOperationShowDialog(Context context, String title, String msg, DialogInterface.OnClickListener listener) {
        AppBasicDialog.Builder dialogBuilder = new AppBasicDialog.Builder(context, false);
        dialogBuilder.setMessage(msg);
        dialogBuilder.setTitle(title);
        dialogBuilder.setPositiveButton(context.getString(R.string.sure), listener);
        AppBasicDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Every text comes from ShowDialogParameter, both button listeners come from the caller, and
     * cancelling is left at the dialog's defaults.
     */
    public static void operationShowDialog(Context context, ShowDialogParameter showDialogParameter, DialogInterface.OnClickListener exitClickListener
            , DialogInterface.OnClickListener cancelClickLister) {
        AppBasicDialog.Builder dialogBuilder = new AppBasicDialog.Builder(context, false);
        dialogBuilder.setMessage(showDialogParameter.getMsg());
        dialogBuilder.setTitle(showDialogParameter.getTitle());
        dialogBuilder.setPositiveButton(showDialogParameter.getStrYes(), exitClickListener);
        dialogBuilder.setNegativeButton(showDialogParameter.getStrNo(), cancelClickLister);
        AppBasicDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    public static void simpleShowDialog(WeakReference<Context> thisContext, @StringRes int title, @StringRes int msg,
                                        @StringRes int strYes) {
        // Returns without showing anything when the referenced context has already been collected.
        Context context = thisContext.get();
        if (context == null) {
            return;
        }
        AppBasicDialog.Builder dialogBuilder = new AppBasicDialog.Builder(context, false);
        dialogBuilder.setMessage(context.getString(msg));
        dialogBuilder.setTitle(context.getString(title));
        // The only button just dismisses, so this dialog only informs the user.
        dialogBuilder.setPositiveButton(context.getString(strYes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AppBasicDialog dialog = dialogBuilder.create();
        dialog.show();

    }

    /**
     * Returns the dialog unshown; the caller is responsible for showing and dismissing it.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        Dialog loadingDialog = new LoadingDialog(context, msg);// 创建自定义样式dialog
        return loadingDialog;
    }

    /**
     * Mode 1 shows the bar, 2 shows it, 3 sets the text to result and hides the bar, and 4 hides
     * it. Any other value does nothing. new Handler() binds to the calling thread's Looper, so
     * this must run on a thread that has one, normally the main thread.
     */
    public static void dataLoading(final TextView textView, final String result, final ProgressBar progressBar, int ENUM) {
        switch (ENUM) {
            //初始化
            case 1:
                // A 0 ms delay still holds the change until the message currently running on that
                // thread finishes.
                final Handler handlerInit = new Handler();
                handlerInit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }, 0);
                final Handler handlesVisible = new Handler();
                // Repeats the VISIBLE change 10 ms later.
                handlesVisible.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }, 10);

                break;
            //加载中
            case 2:
                final Handler handlerLoading = new Handler();
                handlerLoading.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }, 0);
                break;
            //加载成功
            case 3:
                final Handler handlerOver = new Handler();
                handlerOver.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // textView is touched only in mode 3, so other modes may pass it as null.
                        textView.setText(result);
                        progressBar.setVisibility(View.GONE);
                    }
                }, 0);
                break;
            //加载失败
            case 4:
                final Handler handlerGone = new Handler();
                handlerGone.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Mode 4 hides the bar but leaves the text as it was.
                        progressBar.setVisibility(View.GONE);
                    }
                }, 0);
                break;
            default:
                break;
        }
    }

    public static void dataLoading(final TextView textView, final int results, final ProgressBar progressBar, int ENUM) {
        // The resource is resolved before the mode is checked, even for modes that never show the
        // text.
        String result = UIUtils.getString(results);
        dataLoading(textView, result, progressBar, ENUM);
    }

    /**
     * Edit dialog whose width is set in ems from edtTextLength. Cancel dismisses, and the positive
     * button goes to positiveListener. The dialog is returned unshown.
     */
    public static AppBasicDialog createDeaultEditDialog(Context context, @StringRes int title, @StringRes int editTips, int edtTextLength,
                                                        DialogInterface.OnClickListener positiveListener) {
        AppBasicDialog.Builder dialog = new AppBasicDialog.Builder(context, true);
        dialog.setTitle(title)
                .setHint(editTips)
                .setEdtTextEms(edtTextLength)
                .setNegativeButton(R.string.dialog_cancel, (dialog1, which) -> dialog1.dismiss())
                .setPositiveButton(R.string.dialog_sure, positiveListener);
        return dialog.create();
    }

    /**
     * Passes edtTextLength together with edtTextLengthTips to setEdtTextLength, instead of setting
     * an ems width.
     */
    public static AppBasicDialog createDeaultEditDialog(Context context, @StringRes int title, @StringRes int editTips, int edtTextLength, @StringRes
    int edtTextLengthTips, DialogInterface.OnClickListener positiveListener) {
        AppBasicDialog.Builder dialog = new AppBasicDialog.Builder(context, true);
        dialog.setTitle(title)
                .setHint(editTips)
                .setEdtTextLength(edtTextLength, edtTextLengthTips)
                .setNegativeButton(R.string.dialog_cancel, (dialog1, which) -> dialog1.dismiss())
                .setPositiveButton(R.string.dialog_sure, positiveListener);
        return dialog.create();
    }

    /**
     * Like the previous variant, plus an input type from edtType passed to setEdtTextInputType.
     */
    public static AppBasicDialog createDeaultEditDialog(Context context, @StringRes int title, @StringRes int editTips, int edtTextLength,
                                                        @StringRes int edtTextLengthTips, int edtType, DialogInterface.OnClickListener positiveListener) {
        AppBasicDialog.Builder dialog = new AppBasicDialog.Builder(context, true);
        dialog.setTitle(title)
                .setHint(editTips)
                .setEdtTextLength(edtTextLength, edtTextLengthTips)
                .setEdtTextInputType(edtType)
                .setNegativeButton(R.string.dialog_cancel, (dialog1, which) -> dialog1.dismiss())
                .setPositiveButton(R.string.dialog_sure, positiveListener);
        return dialog.create();
    }

    /**
     * Title-only confirm dialog built with the same builder flag as the edit dialogs, and returned
     * unshown.
     */
    public static AppBasicDialog createSureDialog(Context context, int title, DialogInterface.OnClickListener positiveListener) {
        AppBasicDialog.Builder dialog = new AppBasicDialog.Builder(context, true);
        dialog.setTitle(title)
                .setNegativeButton(R.string.dialog_cancel, (dialog1, which) -> dialog1.dismiss())
                .setPositiveButton(R.string.dialog_sure, positiveListener);
        return dialog.create();
    }

    /**
     * Same as createSureDialog, except the positive button reads R.string.save.
     */
    public static AppBasicDialog createSaveDialog(Context context, int title, DialogInterface.OnClickListener positiveListener) {
        AppBasicDialog.Builder dialog = new AppBasicDialog.Builder(context, true);
        dialog.setTitle(title)
                .setNegativeButton(R.string.dialog_cancel, (dialog1, which) -> dialog1.dismiss())
                .setPositiveButton(R.string.save, positiveListener);
        return dialog.create();
    }

}
