/*
 * Gives dialogs a shared base with a no-title window. The outside-touch and back-key cancel flags
 * are only stored by their setters and applied in onCreate, so they must be set before the dialog
 * is first created. The class also carries an arbitrary tag object and an empty onClick for
 * subclasses to override.
 */
package com.fenvato.common.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.fenvato.cmcc.R;

public class BaseDialog extends Dialog implements View.OnClickListener {
    protected Context context;
    private boolean isCancleOnTouchOutside = true;
    private boolean isCancelable = true;
    protected Object TAG;


    public BaseDialog(Context context, int style) {
        super(context, style);
        this.context = context;
    }

    public BaseDialog(Context context) {
        this(context, R.style.base_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(isCancleOnTouchOutside);
        setCancelable(isCancelable);
        // Must stay ahead of any setContentView; LoadingDialog, for one, sets its content only
        // after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 设置通用Tag值
     */
    public BaseDialog setTAG(Object tag) {
        TAG = tag;
        return this;
    }


    public Object getTAG() {
        return TAG;
    }

    /**
     * 是否点击外部关闭
     */
    public void isCanceledOnTouchOutside(boolean isCancleOnTouchOutside) {
        this.isCancleOnTouchOutside = isCancleOnTouchOutside;
    }

    /**
     * 是否点击返回键关闭
     */
    public void isCancelAble(boolean isCancelable) {
        this.isCancelable = isCancelable;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {

    }
}
