/*
 * Base activity that wires a shared title bar into each screen and routes the BaseView display
 * calls to the base class's toggle helpers. setContentView inflates the layout, looks up the
 * title, back, right-text and right-image views by id and caches them in fields. setToolbarTitle,
 * setBackView, setRightImageView and setRightTextView then reconfigure those views, and each does
 * nothing while its view is null. So they only take effect after setContentView, and only for
 * layouts that contain the ids. bindUntilEvent2 checks that the generic event is an ActivityEvent
 * before handing it to RxLifecycle's bindUntilEvent.
 */
package com.evrerel.universalapp.base.view;

import android.os.Bundle;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.util.AppUtil;
import com.evrerel.universalapp.util.ResourceUtil;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

public abstract class ZBaseActivity extends BaseAppCompatActivity implements BaseView {

    /**
     * Title-bar views cached by setContentView; each stays null when the current layout lacks the
     * matching id.
     */
    private TextView mTitleView;
    private ImageView mBackView;
    private TextView mRightTitleView;
    private ImageView mRightImageView;

    /**
     * Lets a subclass decide whether onCreate tints the system bar with the sr_primary drawable;
     * it is checked once, after super.onCreate.
     */
    protected abstract boolean isApplyKitKatTranslucency();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isApplyKitKatTranslucency()) {
            setSystemBarTintDrawable(ResourceUtil.getDrawable(getResources(), R.drawable.sr_primary));
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mTitleView = (TextView) findViewById(R.id.text_title_title);
        mBackView = (ImageView) findViewById(R.id.image_title_back);
        mRightTitleView = (TextView) findViewById(R.id.text_title_right);
        mRightImageView = (ImageView) findViewById(R.id.image_title_more);
        // getOverridePendingTransitionMode returns LEFT here, so the back icon is swapped to
        // bar_icon_set_nor only in subclasses that override the mode to BOTTOM.
        if (getOverridePendingTransitionMode() == TransitionMode.BOTTOM && mBackView != null) {
            mBackView.setImageResource(R.drawable.bar_icon_set_nor);
        }

        // Default back behaviour closes the activity; a later setBackView call replaces this
        // listener.
        if (mBackView != null) {
            mBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // Runs after the lookups so the title view already exists; the title starts as the value
        // from AppUtil.getActivityLabel until setToolbarTitle changes it.
        setToolbarTitle(AppUtil.getActivityLabel(this));
    }

    protected void setToolbarTitle(String title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    /**
     * An image id of 0 keeps the current back icon, and a null listener falls back to finish(), so
     * a call with (0, null) keeps the default look and behaviour.
     */
    protected void setBackView(int backViewImageResId, final View.OnClickListener listener) {
        if (mBackView != null) {
            if (backViewImageResId != 0) {
                mBackView.setImageResource(backViewImageResId);
            }
            mBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Id 0 hides the right image with GONE and leaves any earlier click listener attached; a
     * non-zero id shows it and installs a listener that ignores clicks when listener is null.
     */
    protected void setRightImageView(int rightActionImageResId, final View.OnClickListener listener) {
        if (mRightImageView == null) {
            return;
        }
        if (rightActionImageResId != 0) {
            mRightImageView.setVisibility(View.VISIBLE);
            mRightImageView.setImageResource(rightActionImageResId);
            mRightImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        } else {
            mRightImageView.setVisibility(View.GONE);
        }
    }

    protected void setRightTextView(boolean clickable, String rightText, final View.OnClickListener listener) {
        if (mRightTitleView == null) {
            return;
        }
        // Null or empty text hides the right label. When clickable, the label is coloured cor1 and
        // forwards clicks; otherwise it is marked unclickable and dimmed to cor1_30.
        if (!TextUtils.isEmpty(rightText)) {
            mRightTitleView.setVisibility(View.VISIBLE);
            mRightTitleView.setText(rightText);
            if (clickable) {
                mRightTitleView.setClickable(true);
                mRightTitleView.setTextColor(getResources().getColor(R.color.cor1));
                mRightTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                });
            } else {
                mRightTitleView.setClickable(false);
                mRightTitleView.setTextColor(getResources().getColor(R.color.cor1_30));
            }
        } else {
            mRightTitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Both transition hooks are plain overrides that subclasses can change; the mode returned
     * below decides the back-icon branch in setContentView.
     */
    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.LEFT;
    }

    /**
     * Each BaseView call below maps to a base-class helper, passing true to show or false with
     * null to hide; showException reuses the error view with no retry listener.
     */
    @Override
    public void showEmpty(String emptyMsg, int emptyRes, View.OnClickListener listener) {
        toggleShowEmpty(true, emptyMsg, emptyRes, listener);
    }

    @Override
    public void showError(String errorMsg, View.OnClickListener listener) {
        toggleShowError(true, errorMsg, listener);
    }

    @Override
    public void showException(String errorMsg) {
        toggleShowError(true, errorMsg, null);
    }

    @Override
    public void showNetError(View.OnClickListener listener) {
        toggleNetworkError(true, listener);
    }

    @Override
    public void showMsgToast(String toastMsg) {
        showToast(toastMsg);
    }

    @Override
    public void showMsgToast(int toastResId) {
        showToast(mContext.getString(toastResId));
    }

    @Override
    public void showLoading(String currentContent) {
        toggleShowLoading(true, currentContent);
    }

    @Override
    public void hideLoading() {
        toggleShowLoading(false, null);
    }

    @Override
    public void showProgress(String currentContent) {
        toggleShowProgress(true, currentContent);
    }

    @Override
    public void hideProgress() {
        toggleShowProgress(false, null);
    }

    @Override
    public void inProgress(float read, float count) {
        toggleShowProgress(read, count);
    }

    @Override
    public void showTargetView() {
        restoreTargetView();
    }

    @Override
    public <T> void onFragmentInteractionCallback(String from, T data) {
        // nothing
    }

    @CheckResult
    @NonNull
    @Override
    public final <T, R> LifecycleTransformer<T> bindUntilEvent2(@NonNull R event) {
        // The generic signature accepts any event type, so anything that is not an ActivityEvent,
        // such as a FragmentEvent, is rejected here with IllegalArgumentException before the cast.
        if (!(event instanceof ActivityEvent)) {
            throw new IllegalArgumentException("event must be instanceof ActivityEvent");
        }
        return bindUntilEvent((ActivityEvent) event);
    }
}
