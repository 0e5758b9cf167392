/*
 * Edit field that swallows every touch and turns a Back press into an OnResizeListener callback
 * before the input method can act on it; HardwareCommonDialog registers that callback to dismiss
 * itself.
 */
package com.evrerel.universalapp.smarthome.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class EditTextPreime extends AppCompatEditText {
	/**
	 * 输入法状态改变监听器回调接口
	 *
	 */
	public interface OnResizeListener {
		void OnResize();
	}
	private OnResizeListener mListener;
	
	public EditTextPreime(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	public EditTextPreime(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public EditTextPreime(Context context) {
		super(context);
	}
	
	public void setOnResizeListener(OnResizeListener l) {
		mListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true without calling super means the superclass touch handling never runs for
		// this field.
		return true;
	}
	
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			mListener.OnResize();
			// Returning true consumes Back here, so it reaches neither the input method nor later
			// key dispatch.
			return true;
		}
		return super.dispatchKeyEventPreIme(event);
	}
}
