/*
 * Shows a dialog with two tappable rows, one for video and one for pictures, and passes each tap
 * to the listener given to the constructor. Tapping the root layout cancels the dialog. The
 * constructor only stores the listener. onCreate inflates the layout, looks up the three rows,
 * widens the window to the display width, then attaches the click handlers. The listener is called
 * without a null check, so it must be non-null before any row is tapped.
 */
package com.fenvato.common.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.fenvato.cmcc.R;

/**
 * 查看存储内容（图片/视频）选择dialog
 */
public class CheckStorageDialog extends Dialog {
    private RelativeLayout rlReviewVedio;
    private RelativeLayout rlReviewPicture;
    private RelativeLayout rlCheckRoot;
    /**
     * Receives the row taps. It is assigned only in the constructor.
     */
    private OnReviewCheckedListener reviewCheckedListener;
    private Context mContext;

    public CheckStorageDialog(@NonNull Context context, int themeResId, OnReviewCheckedListener listener) {
        super(context, themeResId);
        reviewCheckedListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_storage);
        rlReviewVedio = (RelativeLayout) findViewById(R.id.rl_review_vedio);
        rlReviewPicture = (RelativeLayout) findViewById(R.id.rl_review_picture);
        rlCheckRoot = (RelativeLayout) findViewById(R.id.rl_check_dialog_root);
        setCancelable(true);
        // Both calls run after setContentView and the findViewById lookups, because initListener
        // attaches handlers to the fields filled just above.
        initData();
        initListener();
    }


    private void initData() {
        //dialog窗口宽度填满屏幕
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Only the width changes, to the default display's pixel width. The height keeps whatever
        // the window attributes already held.
        lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(lp);
    }


    private void initListener() {


        rlReviewPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after a choice, so closing it is up to the listener.
                reviewCheckedListener.OnReviewPicture();
            }
        });


        rlReviewVedio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reviewCheckedListener.OnReviewVedio();
            }
        });

        rlCheckRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() also runs any cancel listener set on the dialog before it dismisses.
                cancel();
            }
        });
    }


    public interface OnReviewCheckedListener {
        public void OnReviewVedio();
        public void OnReviewPicture();
    }


}
