/*
 * Shows a loading dialog with a progress bar and a tip text, falling back to the dialog_loading
 * string when no usable text is given. The views are bound in onCreate, which the platform runs
 * during the first super.show(), so show() sets the tip only after that call. Each show() also
 * starts a thread: if a callback is registered, it reports loadDataBegin on that thread, waits two
 * seconds and posts loadDataFinish through UIUtils.post. Back presses can be swallowed by
 * installing keylistener through setOnkey.
 */
package com.fenvato.common.views.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvato.cmcc.R;
import com.fenvato.common.utils.UIUtils;

/**
 * 加载弹出框
 *
 */
public class LoadingDialog extends BaseDialog {
    private TextView tv_loading_tips;
    private ProgressBar pb_ol;
    private String value;
    private String defaultValue;
    private LoadingCallBackListener callback;

    public LoadingDialog(Context context, String tipsValue) {
        super(context, R.style.Translucent_NoTitle);
        defaultValue = context.getResources().getString(R.string.dialog_loading);
        if (TextUtils.isEmpty(tipsValue)) {
            value = defaultValue;
        } else {
            value = tipsValue;
        }
    }


    /**
     * A missing resource id makes getString throw, and the catch falls back to the default text.
     */
    public LoadingDialog(Context context, int RtipsValue) {
        super(context, R.style.Translucent_NoTitle);
        defaultValue = context.getResources().getString(R.string.dialog_loading);
        try {
            value = context.getResources().getString(RtipsValue);
        } catch (Exception e) {
            value = defaultValue;
        }
    }

    public LoadingDialog(Context context) {
        super(context, R.style.Translucent_NoTitle);
        defaultValue = context.getResources().getString(R.string.dialog_loading);
        value = defaultValue;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View conentView = View.inflate(context, R.layout.dialog_loading, null);
        setContentView(conentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_loading_tips = (TextView) findViewById(R.id.tv_loading_tips);
        pb_ol = (ProgressBar) findViewById(R.id.pb_ol);

    }

    public void setCallBackListener(LoadingCallBackListener callback) {
        this.callback = callback;
    }

    public void show(String value) {
        this.value = value;
        show();
    }

    @Override
    public void show() {
        super.show();
        // An empty value leaves whatever text the view already shows.
        if (!TextUtils.isEmpty(value)) {
            tv_loading_tips.setText(value);
        }
        // The callback is read when the thread runs and again inside the posted task, so clearing
        // it with setCallBackListener(null) during the two-second wait suppresses loadDataFinish.
        // With no callback at start the thread does nothing, and nothing here dismisses the
        // dialog.
        new Thread(() -> {
            LoadingCallBackListener listener = callback;
            if (listener != null) {
                listener.loadDataBegin();// 在子线程中回调开始加载
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                UIUtils.post(() -> {
                    LoadingCallBackListener current = callback;
                    if (current != null) {
                        current.loadDataFinish();
                    }
                });
            }
        }).start();
    }

    public void setText(String text) {
        // The text is stored even while hidden, so the next show() uses it; while showing, the
        // view update is posted to the view's thread.
        value = TextUtils.isEmpty(text) ? defaultValue : text;
        if (isShowing()) {
            tv_loading_tips.post(() -> tv_loading_tips.setText(value));
        }
    }


    private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            // Consumes back events with repeat count 0, so a single back press does not cancel the
            // dialog, while held-key repeats fall through.
            if ((keyCode == KeyEvent.KEYCODE_BACK)
                    && (event.getRepeatCount() == 0)) {
                return true;
            }
            return false;
        }
    };

    public interface LoadingCallBackListener {
        void loadDataBegin();

        void loadDataFinish();
    }

    public void setOnkey() {
        this.setOnKeyListener(keylistener);
    }
}
