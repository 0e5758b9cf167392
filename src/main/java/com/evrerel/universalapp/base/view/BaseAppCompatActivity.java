package com.evrerel.universalapp.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.evrerel.universalapp.R;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Base of the SDK's activities: reads the extras, sets the layout, starts the views, plays the
 * chosen open and close animation, and shows loading, empty, error and progress states.
 */
public abstract class BaseAppCompatActivity extends RxAppCompatActivity {

    /**
     * Where a screen comes in from when it opens and goes back to when it closes.
     */
    public enum TransitionMode {
        LEFT, BOTTOM
    }

    protected Context mContext;

    private ViewStateHelper mStateHelper;
    private View mStatusBarTintView;

    /**
     * Called with the intent's extras before the layout is set, only when there are extras.
     */
    protected abstract void getBundleExtras(Bundle extras);

    protected abstract int getContentViewLayoutID();

    /**
     * @return the view the loading, empty and error states stand in for, or null for none
     */
    protected abstract View getLoadingTargetView();

    protected abstract void initViewsAndEvents();

    /**
     * @return true to draw the layout under a translucent status bar
     */
    protected abstract boolean isApplyStatusBarTranslucency();

    /**
     * @return true to play the {@link #getOverridePendingTransitionMode()} animations
     */
    protected abstract boolean toggleOverridePendingTransition();

    protected abstract TransitionMode getOverridePendingTransitionMode();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (toggleOverridePendingTransition()) {
            if (getOverridePendingTransitionMode() == TransitionMode.BOTTOM) {
                overridePendingTransition(R.anim.sdk_base_enter_down_to_up, R.anim.enter_stay_still);
            } else {
                overridePendingTransition(R.anim.enter_right_to_left, R.anim.exit_right_to_left_less);
            }
        }
        super.onCreate(savedInstanceState);
        mContext = this;
        mStateHelper = new ViewStateHelper(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getBundleExtras(extras);
        }
        if (isApplyStatusBarTranslucency()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (getContentViewLayoutID() != 0) {
            setContentView(getContentViewLayoutID());
        }
        initViewsAndEvents();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mStateHelper.setTarget(getLoadingTargetView());
    }

    @Override
    public void finish() {
        super.finish();
        if (toggleOverridePendingTransition()) {
            if (getOverridePendingTransitionMode() == TransitionMode.BOTTOM) {
                overridePendingTransition(R.anim.enter_stay_still, R.anim.exit_up_to_down_z_top);
            } else {
                overridePendingTransition(R.anim.enter_left_to_right_less, R.anim.exit_left_to_right);
            }
        }
    }

    @Override
    protected void onDestroy() {
        mStateHelper.release();
        super.onDestroy();
    }

    /**
     * Paints the status bar with the drawable: a plain colour directly, anything else on a view
     * behind a transparent status bar.
     */
    protected void setSystemBarTintDrawable(Drawable drawable) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (drawable == null || drawable instanceof ColorDrawable) {
            window.setStatusBarColor(drawable == null ? Color.TRANSPARENT : ((ColorDrawable) drawable).getColor());
            return;
        }
        window.setStatusBarColor(Color.TRANSPARENT);
        ViewGroup decor = (ViewGroup) window.getDecorView();
        if (mStatusBarTintView == null) {
            int height = 0;
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (id != 0) {
                height = getResources().getDimensionPixelSize(id);
            }
            mStatusBarTintView = new View(this);
            decor.addView(mStatusBarTintView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        mStatusBarTintView.setBackground(drawable);
    }

    protected void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected void toggleShowLoading(boolean toggle, String msg) {
        mStateHelper.toggleLoading(toggle, msg);
    }

    protected void toggleShowEmpty(boolean toggle, String msg, int imageRes, View.OnClickListener listener) {
        mStateHelper.toggleEmpty(toggle, msg, imageRes, listener);
    }

    protected void toggleShowError(boolean toggle, String msg, View.OnClickListener listener) {
        mStateHelper.toggleError(toggle, msg, listener);
    }

    protected void toggleNetworkError(boolean toggle, View.OnClickListener listener) {
        mStateHelper.toggleNetworkError(toggle, listener);
    }

    protected void restoreTargetView() {
        mStateHelper.restore();
    }

    protected void toggleShowProgress(boolean toggle, String msg) {
        mStateHelper.toggleProgress(toggle, msg);
    }

    protected void toggleShowProgress(float read, float count) {
        mStateHelper.progress(read, count);
    }
}
