/*
 * Builds a title bar inside a FrameLayout from an inflated layout with left, center and right text
 * and images, plus a second right image. The three-argument constructor reads text, icon, color
 * and size attributes from R.styleable.mytoolbar and recycles the array. It then inflates the
 * children through initView and applies each value through the setters, so no setter may run
 * before initView has filled the view fields. Empty text hides its view, and an icon becomes
 * visible only when a resource is set. Sizes of zero or less and int colors of 0 are ignored.
 * Getters and click-listener setters give callers the child views.
 */
package com.fenvato.common.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvato.common.utils.SystemUtils;
import com.fenvato.smarthome.R;

/**
 * 自定义的标题栏
 */
public class CustomTitleBar extends FrameLayout {
    /**
     * These fields are filled by initView and are null until it runs.
     */
    TextView tvLeft, tvTitle, tvRight;
    ImageView ivLeft, ivTitle, ivRight,ivRight2;

    public CustomTitleBar(Context context) {
        // Both shorter constructors chain to the three-argument one, so every instance reads
        // attributes and inflates its children the same way.
        this(context, null);
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }


    public CustomTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The indices in the get calls below are positions in the R.styleable.mytoolbar array.
        // When an attribute has no value, each call returns its given default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.mytoolbar);
        // getText gives null for an absent attribute. Null then reaches setViewText and hides that
        // text view.
        CharSequence mytoolbar_title = typedArray.getText(11);
        CharSequence mytoolbar_right_text = typedArray.getText(7);
        CharSequence mytoolbar_left_text = typedArray.getText(2);

        // Resource ids default to 0. The checks after initView only set an icon when the id is
        // non-zero, so the image otherwise keeps its layout state.
        int mytoolbar_center_drawable = typedArray.getResourceId(0, 0);
        int mytoolbar_right_drawable = typedArray.getResourceId(5, 0);
        int mytoolbar_right_drawable_2 = typedArray.getResourceId(6, 0);
        int mytoolbar_left_drawable = typedArray.getResourceId(1, 0);

        ColorStateList mytoolbar_title_color;
        Resources res = context.getResources();
        // hasValue chooses between the attribute's color list and the shared text_color_title
        // list. The right and left colors below use the same fallback.
        if (typedArray.hasValue(10)) {
            mytoolbar_title_color = typedArray.getColorStateList(10);
        } else {
            mytoolbar_title_color = res.getColorStateList(com.fenvato.cmcc.R.color.text_color_title);
        }

        //右侧文字颜色
        ColorStateList mytoolbar_right_text_color;
        if (typedArray.hasValue(8)) {
            mytoolbar_right_text_color = typedArray.getColorStateList(8);
        } else {
            mytoolbar_right_text_color = res.getColorStateList(com.fenvato.cmcc.R.color.text_color_title);
        }

        //左侧文字颜色
        ColorStateList mytoolbar_left_text_color;
        if (typedArray.hasValue(3)) {
            mytoolbar_left_text_color = typedArray.getColorStateList(3);
        } else {
            mytoolbar_left_text_color = res.getColorStateList(com.fenvato.cmcc.R.color.text_color_title);
        }

        // getDimensionPixelSize returns whole pixels, widened to float; for example, 18 becomes
        // 18.0f. The fallback is the text_size_title dimension in pixels.
        float mytoolbar_title_text_size = typedArray.getDimensionPixelSize(12,
                res.getDimensionPixelSize(com.fenvato.cmcc.R.dimen.text_size_title));

        float mytoolbar_left_text_size = typedArray.getDimensionPixelSize(4,
                res.getDimensionPixelSize(com.fenvato.cmcc.R.dimen.text_size_title));

        float mytoolbar_right_text_size = typedArray.getDimensionPixelSize(9,
                res.getDimensionPixelSize(com.fenvato.cmcc.R.dimen.text_size_title));

        // Every value is already copied into locals, since the array must not be read after
        // recycling.
        typedArray.recycle();
        // Must run before the setters below, which use the child views that initView looks up.
        initView();
        //属性值
        setTitle(mytoolbar_title);
        setTitleColor(mytoolbar_title_color);
        setTitleTextSize(mytoolbar_title_text_size);

        setLeftText(mytoolbar_left_text);
        setLeftTextColor(mytoolbar_left_text_color);
        setLeftTextSize(mytoolbar_left_text_size);

        setRightText(mytoolbar_right_text);
        setRightTextColor(mytoolbar_right_text_color);
        setRightTextSize(mytoolbar_right_text_size);

        if (mytoolbar_center_drawable != 0) {
            setCenterIcon(mytoolbar_center_drawable);
        }
        if (mytoolbar_right_drawable != 0) {
            setRightIcon(mytoolbar_right_drawable);
        }
        if (mytoolbar_right_drawable_2 != 0) {
            setRight2Icon(mytoolbar_right_drawable_2);
        }
        if (mytoolbar_left_drawable != 0) {
            setLeftIcon(mytoolbar_left_drawable);
        }
    }

    //设置左侧颜色
    private void setLeftTextColor(ColorStateList color) {
        // Unlike the public int overload, the color list is applied without any check. Only the
        // constructor calls this private overload.
        tvLeft.setTextColor(color);
    }

    //设置右侧侧颜色
    private void setRightTextColor(ColorStateList color) {
        tvRight.setTextColor(color);
    }

    private void initView() {
        // The children are inflated straight into this FrameLayout, so the findViewById calls
        // below search this view's own subtree.
        View.inflate(getContext(), com.fenvato.cmcc.R.layout.view_custom_title, this);
        tvLeft = findViewById(com.fenvato.cmcc.R.id.tv_left);
        ivLeft = findViewById(com.fenvato.cmcc.R.id.iv_left);
        tvTitle = findViewById(com.fenvato.cmcc.R.id.tv_title);
        ivTitle = findViewById(com.fenvato.cmcc.R.id.iv_center);
        tvRight = findViewById(com.fenvato.cmcc.R.id.tv_right);
        ivRight = findViewById(com.fenvato.cmcc.R.id.iv_right);
        ivRight2 = findViewById(com.fenvato.cmcc.R.id.iv_right_2);
        //顶部留出状态栏高度
        int statusBarHeight = SystemUtils.getDefaultStatusHeight(getContext());
        // The top padding is replaced by the status bar height, and any earlier top padding is
        // lost. If getDefaultStatusHeight returns 72, the children start 72 pixels below the top
        // edge.
        setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
    }

    private void setViewText(TextView textView, CharSequence text) {
        // TextUtils.isEmpty treats null and "" alike, so both set the view to GONE. The text is
        // assigned in either case.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
        textView.setText(text);
    }

    public void setTitle(@StringRes int resId) {
        // The resource id is resolved to a string first, then follows the same visibility rule as
        // the CharSequence overload.
        setViewText(tvTitle, getContext().getString(resId));
    }

    public void setTitle(CharSequence title) {
        setViewText(tvTitle, title);
    }


    public void setTitleTextSize(float titleTextSize) {
        if (titleTextSize > 0) {
            // The size is in raw pixels, not sp. A size of zero or less leaves the current size.
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        }
    }

    public void setTitleColor(@ColorInt int titleColor) {
        // A value of 0 leaves the current color unchanged.
        if (titleColor != 0) {
            tvTitle.setTextColor(titleColor);
        }
    }

    public void setTitleColor(ColorStateList color) {
        // The ColorStateList overload has no zero check.
        tvTitle.setTextColor(color);
    }

    //-----------------设置右侧文本-------------------------
    public void setRightText(@StringRes int resId) {
        setViewText(tvRight, getContext().getString(resId));
    }

    public void setRightText(CharSequence rightText) {
        setViewText(tvRight, rightText);
    }

    public void setRightTextSize(float titleTextSize) {
        if (titleTextSize > 0) {
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        }
    }

    /**
     * Follows the same zero rule as setTitleColor(int).
     */
    public void setRightTextColor(@ColorInt int titleColor) {
        if (titleColor != 0) {
            tvRight.setTextColor(titleColor);
        }
    }

    //-----------------设置左侧文本-------------------------
    public void setLeftText(CharSequence leftText) {
        setViewText(tvLeft, leftText);
    }

    public void setLeftTextSize(float titleTextSize) {
        if (titleTextSize > 0) {
            tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        }
    }

    public void setLeftTextColor(@ColorInt int titleColor) {
        if (titleColor != 0) {
            tvLeft.setTextColor(titleColor);
        }
    }

    public void setRightIcon(@DrawableRes int resId) {
        // Icons are only made visible here; nothing in this class hides them again.
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(resId);
    }

    public void setRight2Icon(@DrawableRes int resId){
        ivRight2.setVisibility(View.VISIBLE);
        ivRight2.setImageResource(resId);
    }


    public void setCenterIcon(@DrawableRes int resId) {
        ivTitle.setVisibility(View.VISIBLE);
        ivTitle.setImageResource(resId);
    }

    public void setLeftIcon(@DrawableRes int resId) {
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(resId);
    }

    public ImageView getIvLeft() {
        // The getters return the live child views, so callers can change them beyond what the
        // setters offer.
        return ivLeft;
    }

    public TextView getTvLeft() {
        return tvLeft;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public ImageView getIvTitle() {
        return ivTitle;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public ImageView getIvRight() {
        return ivRight;
    }

    public ImageView getIvRight2() {
        return ivRight2;
    }

    //点击左侧文字
    public void setTextLeftClickListener(View.OnClickListener onClickListener) {
        // The listener goes to the single child view only, not to the whole bar.
        tvLeft.setOnClickListener(onClickListener);
    }

    //左侧图片
    public void setIvLeftClickListener(View.OnClickListener onClickListener) {
        ivLeft.setOnClickListener(onClickListener);
    }

    //中间图片
    public void setIvCenterClickListener(View.OnClickListener onClickListener) {
        ivTitle.setOnClickListener(onClickListener);
    }

    //中间文字
    public void setTextCenterClickListener(View.OnClickListener onClickListener) {
        tvTitle.setOnClickListener(onClickListener);
    }

    //右侧文字点击
    public void setTextRightClickListener(View.OnClickListener onClickListener) {
        tvRight.setOnClickListener(onClickListener);
    }

    //右侧图片点击
    public void setIvRightClickListener(View.OnClickListener onClickListener) {
        ivRight.setOnClickListener(onClickListener);
    }

    //右侧图片2点击
    public void setIv2RightClickListener(View.OnClickListener onClickListener) {
        ivRight2.setOnClickListener(onClickListener);
    }
}
