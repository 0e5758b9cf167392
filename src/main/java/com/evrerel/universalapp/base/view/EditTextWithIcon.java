/*
 * Text input with a right-side icon that either clears the text or toggles password visibility,
 * depending on the mode read from the inputType style attribute or set later. init saves the right
 * compound drawable, hides it, and wires a text watcher and a focus listener that show it again:
 * in text mode when focused and non-empty, in password mode when focused. onTouchEvent detects a
 * release over the icon area and runs the current icon handler. By default that handler clears the
 * text or flips the transformation method and notifies the password listener.
 */
package com.evrerel.universalapp.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evrerel.universalapp.R;

/**
 * <关于通用图标输入框>
 * 清除图标、密码样式切换图标
 *
 */
public class EditTextWithIcon extends AppCompatEditText{
    private static final int INPUT_TYPE_TEXT=0;
    private static final int INPUT_TYPE_PASSWORD=1;
    /**
     * After setInputType runs, this is 0 or 1; the raw attribute value read in init is normalised
     * by the call that follows it.
     */
    private int inputType=INPUT_TYPE_TEXT;
    private boolean isShowPassword=false;
    /**
     * The drawable that the icon toggle puts back; hiding sets the right slot to null, so this
     * field is the only reference kept while the icon is hidden.
     */
    private Drawable mRightDrawable;
    private PasswordModeChangeListerner passwordChangeListerner;
    private OnFocusChangeListener mIconFocusListener;

    private IconClickListener iconClickListener=new IconClickListener() {
        @Override
        public void onClick() {
            // setInputType stores only 0 or 1, so one of the two cases always acts.
            switch (inputType){
                case INPUT_TYPE_TEXT:
                    setText(null);
                    break;
                case INPUT_TYPE_PASSWORD:
                    // Example: starting hidden (false), a tap sets true, marks the view activated,
                    // shows the text plainly and reports true to the listener; a second tap
                    // reverses all three.
                    isShowPassword=!isShowPassword;
                    setActivated(isShowPassword);
                    setTransformationMethod(isShowPassword?
                            HideReturnsTransformationMethod.getInstance():PasswordTransformationMethod.getInstance());
                    if(passwordChangeListerner!=null){
                        passwordChangeListerner.modeChange(isShowPassword);
                    }
                    break;
            }
        }
    };

    public EditTextWithIcon(Context context) {
        super(context);
        init(context,null);
    }

    public EditTextWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public EditTextWithIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 设置输入框类型
     * @param type  说明：当type!=1的时候默认是INPUT_TYPE_TEXT，且默认右边图标是remove
     */
    @Override
    public void setInputType(int type){
        // Never calls super, so the keyboard type is not changed here. Any value other than 1 is
        // stored as text mode and shows the text as plain.
        if(type==INPUT_TYPE_PASSWORD) {
            inputType=type;
            isShowPassword=false;
            setTransformationMethod(PasswordTransformationMethod.getInstance());
        }else{
            inputType=INPUT_TYPE_TEXT;
            setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditTextWithIcon);
            inputType = typedArray.getInt(R.styleable.EditTextWithIcon_inputType, INPUT_TYPE_TEXT);
            typedArray.recycle();
        }

        setFocusable(true);
        setFocusableInTouchMode(true);
        setInputType(inputType);

        //设置右图标
        setActivated(isShowPassword);
        // Read before setIconVisible(false) empties the right slot; reading it afterwards would
        // give null, and the icon could not come back.
        mRightDrawable = getCompoundDrawables()[2];
        setIconVisible(false);
        //长度改变的监听
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only while focused, so text set in code on an unfocused field does not bring the
                // icon back; in both modes, deleting to empty while focused hides it.
                if (hasFocus()) {
                    setIconVisible(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //原生焦点监听
        mIconFocusListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (inputType == INPUT_TYPE_PASSWORD) {
                    // In password mode the icon follows focus alone, so an empty field still shows
                    // the toggle when it gains focus.
                    setIconVisible();
                    setActivated(isShowPassword);
                } else {
                    if (hasFocus) {
                        setIconVisible(length() > 0);
                    } else {
                        setIconVisible(false);
                    }
                }
            }
        };
        // Set through super so the override below does not wrap this listener around itself.
        super.setOnFocusChangeListener(mIconFocusListener);
    }

    @Override
    public void setOnFocusChangeListener(final OnFocusChangeListener listener) {
        // Runs the icon handling set in init first, then the given listener, on focus change.
        super.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mIconFocusListener.onFocusChange(v,hasFocus);
                listener.onFocusChange(v,hasFocus);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Between the total right padding and the plain right padding lie the drawable and its
            // padding: width 300, total right padding 60 and right padding 10 make a release at x
            // between 240 and 290 a tap. With the icon hidden, both paddings are equal and the
            // range is empty.
            boolean isClean = (event.getX() > (getWidth() - getTotalPaddingRight())) &&
                    (event.getX() < (getWidth() - getPaddingRight()));
            if (isClean) {
                iconClickListener.onClick();
            }
        }
        return super.onTouchEvent(event);
    }
    /**
     *设置图标
     */
    public void setIcon(Drawable drawable){
        // setCompoundDrawables draws only drawables that already have bounds, so bounds are taken
        // from the drawable's minimum size first; the left, top and bottom slots are cleared.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        setCompoundDrawables(null,null,drawable,null);
    }

    /**
     * 设置右图标点击监听
     */
    public void setOnClickListener(IconClickListener listener) {
        // Replaces the default clear or toggle behaviour for taps on the icon.
        iconClickListener=listener;
    }

    private void setIconVisible() {
        setIconVisible(hasFocus());
    }

    public void setIconVisible(boolean isVisible) {
        // The other three slots are read back and kept; only the right slot changes.
        Drawable drawableRight = isVisible ? mRightDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],getCompoundDrawables()[1],
                drawableRight,getCompoundDrawables()[3]);
    }

    /**
     * 当密码输入框模式改变时的监听
     */
    public void setPasswordChangeListerner(PasswordModeChangeListerner passwordChangeListerner) {
        this.passwordChangeListerner = passwordChangeListerner;
    }

    public interface PasswordModeChangeListerner{
        void modeChange(boolean isShowPassword);
    }

    private interface IconClickListener {
        void onClick();
    }

    public Drawable getRightDrawable() {
        return mRightDrawable;
    }

    public void setRightDrawable(Drawable rightDrawable) {
        mRightDrawable = rightDrawable;
    }
}
