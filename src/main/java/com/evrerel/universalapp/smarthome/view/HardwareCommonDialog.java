/*
 * Shows a bottom-anchored, full-width dialog with a title, one text field and confirm/cancel
 * buttons. Constructors and setters only store strings and listeners. onCreate inflates the layout
 * and runs initView, initData and initEvent in that order, so values set before show() are applied
 * once and later setTitle/setMessage calls do not change the screen. Confirm reaches its listener
 * only while the field holds text. Back pressed in the field closes the dialog through
 * EditTextPreime's callback. getMessage and showKeyboard depend on the views looked up in
 * onCreate.
 */
package com.evrerel.universalapp.smarthome.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.evrerel.universalapp.R;

public class HardwareCommonDialog extends Dialog {
	private TextView okButton, cancleButton;
	private TextView textTitle;
	private EditTextPreime msgEditView;
	private String noStr;// 取消文字
	private String yesStr;// 确定文字
	/**
	 * Zero or negative means no limit; only a positive value installs a LengthFilter in initView.
	 */
	private int maxLength=0;
	private OnNoOnclickListener noOnclickListener;// 取消按钮被点击了的监听器
	private OnYesOnclickListener yesOnclickListener;// 确定按钮被点击了的监听器
	private String titleStr;
	private String messageStr;
	private String hint;

	public HardwareCommonDialog(Context context) {
		super(context, R.style.Theme_CustomDialog);
	}

	public HardwareCommonDialog(Context context, String title, String message) {
		super(context, R.style.Theme_CustomDialog);
		this.titleStr = title;
		this.messageStr = message;

	}

	public HardwareCommonDialog(Context context, String title, String message, String hint) {
		super(context, R.style.Theme_CustomDialog);
		this.titleStr = title;
		this.messageStr = message;
		this.hint =  hint;
	}
	public HardwareCommonDialog(Context context, String title, String message, String hint, int maxLength) {
		super(context, R.style.Theme_CustomDialog);
		this.titleStr = title;
		this.messageStr = message;
		this.hint =  hint;
		this.maxLength = maxLength;
	}

	/**
	 * 设置取消按钮的显示内容和监听
	 * @param str
	 * @param onNoOnclickListener
	 */
	public void setNoOnclickListener(String str, OnNoOnclickListener onNoOnclickListener) {
		// A null label keeps the earlier label, or the layout text if none was set, but the
		// listener is replaced even when null.
		if (str != null) {
			noStr = str;
		}
		this.noOnclickListener = onNoOnclickListener;
	}

	/**
	 * 设置确定按钮的显示内容和监听
	 * @param str
	 * @param onYesOnclickListener
	 */
	public void setYesOnclickListener(String str, OnYesOnclickListener onYesOnclickListener) {
		// Same rule as the cancel setter: null keeps the label, while the listener is always
		// replaced.
		if (str != null) {
			yesStr = str;
		}
		this.yesOnclickListener = onYesOnclickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_add_room_name);
		setCanceledOnTouchOutside(false);

		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Pins the window to the screen bottom at full width and dims the content behind it by
		// half.
		lp.gravity = Gravity.BOTTOM;
		lp.alpha = 1f;
		lp.dimAmount = 0.5f;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		// initView must come first because initData and initEvent use the views it looks up.
		initView();
		initData();									   
		initEvent();

		msgEditView.setFocusable(true);
		msgEditView.setFocusableInTouchMode(true);
		msgEditView.requestFocus();
	}

	/**
	 * 初始化界面的确定和取消监听器
	 */
	private void initEvent() {
		setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
				// Only the first event of a held key (repeat count 0) cancels. Returning false
				// leaves the default Back handling in place. A Back press consumed by the focused
				// field before the input method never reaches this listener.
				if (i == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
					cancel();
				}
				return false;
			}
		});
		// 设置确定按钮被点击后，向外界提供监听
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The length check is required because setOnClickListener makes the button
				// clickable again after the watcher has switched it off. With no preset message
				// the button starts clickable, and an empty field would otherwise confirm.
				if (yesOnclickListener != null && msgEditView.getText().length() > 0) {
					yesOnclickListener.onYesClick();
				}
			}
		});
		// 设置取消按钮被点击后，向外界提供监听
		cancleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (noOnclickListener != null) {
					noOnclickListener.onNoClick();
				}
			}
		});
	}

	/**
	 * 初始化界面控件的显示数据
	 */
	private void initData() {
		// 如果用户自定了title和message
		if (titleStr != null) {
			textTitle.setText(titleStr);
		}
		if(messageStr !=null ){
			// setText fires the TextWatcher added in initView, so a preset message switches
			// confirm to its active colour.
			msgEditView.setText(messageStr);
		}
		if (hint != null) {
			this.msgEditView.setHint(hint);
		}


		// 如果设置按钮的文字
		if (yesStr != null) {
			okButton.setText(yesStr);
		}
		if (noStr != null) {
			cancleButton.setText(noStr);
		}
	}

	/**
	 * 初始化界面控件
	 */
	private void initView() {
		okButton = (TextView) findViewById(R.id.sm_scenes_confirm);
		cancleButton = (TextView) findViewById(R.id.sm_scenes_cancle);
		textTitle = (TextView) findViewById(R.id.sm_scenes_title);
		msgEditView = (EditTextPreime) findViewById(R.id.sm_scenes_edit);
		if(maxLength>0) {
			// setFilters replaces every filter from the layout; with maxLength 10, typed or pasted
			// text is cut at 10 characters.
			msgEditView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
		}
		msgEditView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty text sets the inactive colour and clears clickability; any character
				// restores both.
				if(s.length() == 0){
					okButton.setTextColor(Color.parseColor("#242424"));
					okButton.setClickable(false);
				}else{
					okButton.setTextColor(Color.parseColor("#31c0b1"));
					okButton.setClickable(true);
				}
			}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		msgEditView.setOnResizeListener(new EditTextPreime.OnResizeListener() {
			@Override
			public void OnResize() {
				// dismiss rather than cancel, so a Back press in the field runs no cancel
				// listener.
				dismiss();
			}
		});
	}

	/**
	 * Overloads Dialog.setTitle(CharSequence) and only stores the value; initData reads it once,
	 * during onCreate.
	 */
	public void setTitle(String title) {
		titleStr = title;
	}

	public void setMessage(String message) {
		messageStr = message;
	}

	/**
	 * Reads the live field contents; msgEditView is assigned in onCreate, so call only after the
	 * dialog has been shown.
	 */
	public String getMessage() {
		return msgEditView.getText().toString();
	}

	/**
	 * 确定键的监听器接口
	 *
	 */
	public interface OnYesOnclickListener {
		public void onYesClick();
	}

	/**
	 * 取消键的监听器接口
	 *
	 */
	public interface OnNoOnclickListener {
		public void onNoClick();
	}

	public void showKeyboard() {
		// Null until onCreate has run, so calling this before show() does nothing.
		if(msgEditView != null) {
			msgEditView.setFocusable(true);
			msgEditView.setFocusableInTouchMode(true);
			msgEditView.requestFocus();
			InputMethodManager inputManager =
					(InputMethodManager) msgEditView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(msgEditView, 0);
		}
	}

}
