/*
 * Shows a bottom-anchored, screen-wide list of text buttons, one per string in args, plus the
 * cancel button from dialog_select. A click passes the position and the button's text to
 * DialogCallBack and then dismisses the dialog. Items come from string-resource ids or plain
 * strings in the constructors, or from addData. The window is sized and the buttons are built in
 * onCreate, which runs on the first show, and later show() calls rebuild the buttons only when the
 * item count has changed.
 */
package com.fenvato.common.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenvato.cmcc.R;
import com.fenvato.common.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Dialog的列表框
 *
 */
public class SelectDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private List<String> args = new ArrayList<String>();
    List<Button> bts = new ArrayList<Button>();
    private LinearLayout ll_dialog_base;
    private boolean isCreate;
    private DialogCallBack callback;

    public interface DialogCallBack {
        void dialogClickCallBack(int position, String value);
    }

    public SelectDialog(Context context) {
        super(context, R.style.dialog_select);
        this.context = context;
    }

    public SelectDialog(Context context, DialogCallBack callback) {
        super(context, R.style.dialog_select);
        this.context = context;
        this.callback = callback;
    }

    public SelectDialog(Context context, DialogCallBack callback, int... Rargs) {
        super(context, R.style.dialog_select);
        this.context = context;
        this.callback = callback;
        // Each id is resolved through getString at construction, so an unknown id throws here
        // rather than at show time.
        for (int i = 0; i < Rargs.length; i++) {
            args.add(context.getResources().getString(Rargs[i]));
        }
    }

    public SelectDialog(Context context, DialogCallBack callback, String... args) {
        super(context, R.style.dialog_select);
        this.context = context;
        this.callback = callback;
        // The strings are copied into args, so later changes to the caller's array do not affect
        // the list.
        this.args.addAll(Arrays.asList(args));
    }

    /**
     * 添加一条Data数据
     */
    public void addData(String data) {
        args.add(data);
    }

    /**
     * 获取当前集合的大小
     */
    public int getSize() {
        return args.size();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select);
        findViewById(R.id.bt_dialog_cancle).setOnClickListener(this);
        Window dialogWindow = getWindow();
        dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setGravity(Gravity.BOTTOM);
        // The cast means this dialog needs an Activity as its context, and the window width is
        // then set to the display width.
        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕
        dialogWindow.setAttributes(p);
        initView();
        isCreate = true;
    }

    @Override
    public void show() {
        // isCreate is false on the first show, when onCreate builds the buttons itself during
        // super.show().
        if (isCreate) {
            initView();
        }
        super.show();
    }

    private void initView() {
        // Returns early when the button and item counts match; otherwise every old button is
        // removed from ll_dialog_base and all are rebuilt. With no items, nothing is built.
        if (bts.size() > 0 && bts.size() == args.size()) {
            return;
        }
        ll_dialog_base = (LinearLayout) findViewById(R.id.ll_dialog_base);
        if (bts.size() > 0) {
            for (Button button : bts) {
                ll_dialog_base.removeView(button);
            }
        }
        bts.clear();
        if (args.size() > 0) {
            int j = args.size();
            for (int i = 0; i < j; i++) {
                final Button bt = new Button(context);
                bt.setText(args.get(i));
                final int position = i;
                bt.setOnClickListener((v) -> {
                    // The reported value is the button's displayed text, which equals
                    // args.get(position); with a null callback the click only dismisses.
                    if (callback != null) callback.dialogClickCallBack(position, ((Button) v).getText().toString());
                    dismiss();
                });
                // Example with 4 items: item 0 gets the bottom shape, items 1 and 2 the middle
                // shape, and item 3 the top shape.
                if (j > 2) {
                    if (i == 0) {
                        bt.setBackgroundResource(R.drawable.shape_dialog_bottom_selector);
                    } else if (i == j - 1) {
                        bt.setBackgroundResource(R.drawable.shape_dialog_top_selector);
                    } else {
                        bt.setBackgroundResource(R.drawable.shape_dialog_other_selector);
                    }
                } else if (j == 2) {
                    if (i == 0) {
                        bt.setBackgroundResource(R.drawable.shape_dialog_bottom_selector);
                    } else {
                        bt.setBackgroundResource(R.drawable.shape_dialog_top_selector);
                    }
                } else if (j == 1) {
                    bt.setBackgroundResource(R.drawable.btn_dialog_selector);
                }
                // Each button spans the full width and is 45 dp tall after conversion by
                // UIUtils.dip2px.
                bt.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(45)));
                bt.setTextColor(context.getResources().getColor(R.color.text_color_content_66));
                // Index 0 insertion stacks later items above earlier ones, so the first string
                // ends up lowest among the generated buttons.
                ll_dialog_base.addView(bt, 0);
                bts.add(bt);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_dialog_cancle:
                dismiss();
                break;

        }
    }

    public void setCallback(DialogCallBack callback) {
        this.callback = callback;
    }
}
