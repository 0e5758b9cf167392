/*
 * Bottom-sheet dialog that reports a long task in three stages. First a circular progress bar is
 * shown. showProcessTwo replaces it with a spinning image, and showFaildButton shows a close
 * button. Views are looked up in onCreate, so the progress and stage methods may only be called
 * after the dialog has been shown. The title is read once, when the dialog is created. After that
 * only the stage methods change the text.
 */
package com.evrerel.universalapp.smarthome.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrerel.universalapp.R;

public class ProcessDialog extends Dialog {
	private TextView textTitle;
	private String titleStr;
	private CircleProgressBar circleProgressBar;
	private ImageView processImage;
	/**
	 * Points at this dialog so that the anonymous click listener can dismiss it.
	 */
	private Dialog dialog;
	private Button buttonFailed;

	public ProcessDialog(Context context) {
		super(context, R.style.Theme_CustomDialog);
		dialog = this;
	}

	public ProcessDialog(Context context, String titleStr) {
		super(context, R.style.Theme_CustomDialog);
		this.titleStr = titleStr;
		dialog = this;
	}


	public ProcessDialog(Context context, String titleStr, String messageStr, String hint) {
		super(context, R.style.Theme_CustomDialog);
		this.titleStr = titleStr;
		dialog = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_download_process);
		setCanceledOnTouchOutside(false);

		Window window = getWindow();
		// Zeroing the decor padding lets the content reach the full width set on the next line.
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);

		initView();
		initData();
		initEvent();
	}


	private void initData() {
		// 如果用户自定了title
		if (titleStr != null) {
			textTitle.setText(titleStr);
		}
		// Sets the scale that later setCircleProgressBarProgress values are measured against.
		circleProgressBar.setMax(100);
	}

	private void initView() {
		textTitle = (TextView) findViewById(R.id.scene_edit_title_tv);
		circleProgressBar = (CircleProgressBar) findViewById(R.id.custom_progress_bar);
		processImage = (ImageView) findViewById(R.id.image_process);
		buttonFailed = (Button) findViewById(R.id.button_failed);
	}

	private void initEvent(){
		// 失败按钮被点击后关闭对话框
		buttonFailed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Overload that only stores the title; after onCreate the shown text changes only through the
	 * stage methods.
	 */
	public void setTitle(String title) {
		titleStr = title;
	}

	public void setCircleProgressBarProgress(final int process) {
		circleProgressBar.setProgress(process);
	}

	/**
	 * Swaps the progress ring for the image, turning about its centre once per 2000 ms without
	 * end, and shows the given text as the title.
	 */
	public void showProcessTwo(final String failedReason) {
		textTitle.setText(failedReason);
		circleProgressBar.setVisibility(View.GONE);
		processImage.setVisibility(View.VISIBLE);

		//设置动画
		RotateAnimation rotate = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		LinearInterpolator lin = new LinearInterpolator();
		rotate.setInterpolator(lin);
		rotate.setDuration(2000);//设置动画持续时间
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setFillAfter(true);
		rotate.setStartOffset(10);//执行前的等待时间
		// setAnimation starts the rotation on the image's next draw, which the switch to VISIBLE
		// above brings about.
		processImage.setAnimation(rotate);
	}

	public void showFaildButton(final String failedReason){
		textTitle.setText(failedReason);
		circleProgressBar.setVisibility(View.GONE);
		// Clearing the animation stops the rotation set by showProcessTwo before the image is
		// hidden.
		processImage.setAnimation(null);
		processImage.setVisibility(View.GONE);
		buttonFailed.setVisibility(View.VISIBLE);
	}
}
