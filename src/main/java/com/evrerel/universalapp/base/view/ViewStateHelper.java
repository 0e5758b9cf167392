/*
 * Keeps one state view, built on first use, that holds a spinner, an image, a text and a retry
 * button. It puts that view into the target's parent right after the target and hides the target.
 * restore takes it out again and gives the target its former visibility back. The toggle methods
 * choose which parts show, use default resource strings when the message is empty, and restore the
 * target when passed false. A separate ProgressDialog is made once and reused for messages or
 * percentages, and must be released with its screen. setTarget must come first, because showState
 * does nothing without a target inside a ViewGroup.
 */
package com.evrerel.universalapp.base.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrerel.universalapp.R;

/**
 * Shared by the base activity and fragments: puts a loading, empty, error or no-network view in
 * place of their target view and back, and shows a progress dialog over the screen.
 */
@SuppressWarnings("deprecation")
class ViewStateHelper {

    private final Activity mActivity;
    private View mTarget;
    /**
     * Saved when the state view goes in and given back when it comes out.
     */
    private int mTargetVisibility;
    private LinearLayout mStateView;
    private ProgressBar mStateProgress;
    private ImageView mStateImage;
    private TextView mStateText;
    private Button mStateButton;
    private ProgressDialog mProgressDialog;

    ViewStateHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * @param target the view the state views stand in for; null turns the state views off
     */
    void setTarget(View target) {
        // Restores first, so the old target is visible again and the state view is gone before the
        // new target takes over.
        restore();
        mTarget = target;
    }

    void toggleLoading(boolean show, String msg) {
        if (!show) {
            restore();
            return;
        }
        showState(true, 0, TextUtils.isEmpty(msg) ? mActivity.getString(R.string.sdk_base_loading) : msg, null);
    }

    void toggleEmpty(boolean show, String msg, int imageRes, View.OnClickListener listener) {
        if (!show) {
            restore();
            return;
        }
        showState(false, imageRes, TextUtils.isEmpty(msg) ? mActivity.getString(R.string.sdk_base_empty) : msg, null);
        // The empty state is clicked as a whole, not through the retry button. The listener is set
        // after showState because showState clears it on every call. The null check covers the
        // case where no state view has ever been built.
        if (mStateView != null) {
            mStateView.setOnClickListener(listener);
        }
    }

    void toggleError(boolean show, String msg, View.OnClickListener listener) {
        if (!show) {
            restore();
            return;
        }
        showState(false, 0, TextUtils.isEmpty(msg) ? mActivity.getString(R.string.sdk_base_error) : msg, listener);
    }

    void toggleNetworkError(boolean show, View.OnClickListener listener) {
        if (!show) {
            restore();
            return;
        }
        showState(false, 0, mActivity.getString(R.string.sdk_base_network_error), listener);
    }

    /**
     * Takes the state view away and shows the target view again.
     */
    void restore() {
        // Only acts while the state view is attached, so a target that was never hidden doesn't
        // get a stale saved visibility.
        if (mStateView != null && mStateView.getParent() != null) {
            ((ViewGroup) mStateView.getParent()).removeView(mStateView);
            if (mTarget != null) {
                mTarget.setVisibility(mTargetVisibility);
            }
        }
    }

    void toggleProgress(boolean show, String msg) {
        if (!show) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            return;
        }
        // No dialog is opened for a screen that is already closing.
        if (mActivity.isFinishing()) {
            return;
        }
        // Made once and not cancelable by back or an outside touch, so only toggleProgress(false)
        // or release closes it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(msg);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Closes the progress dialog, so that no window outlives its screen.
     */
    void release() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Cleared so the next toggleProgress(true) makes a fresh dialog.
        mProgressDialog = null;
    }

    /**
     * Shows the progress dialog with the share done, e.g. 25 of 100 as "25%".
     */
    void progress(float read, float count) {
        // A count of 0 or less gives 0%. The int cast cuts off the fraction, and the result is
        // kept between 0 and 100. For example, 33.9 of 100 gives "33%" and 150 of 100 gives
        // "100%".
        int percent = count > 0 ? (int) (read * 100 / count) : 0;
        toggleProgress(true, Math.max(0, Math.min(100, percent)) + "%");
    }

    private void showState(boolean loading, int imageRes, String text, View.OnClickListener retry) {
        if (mTarget == null || !(mTarget.getParent() instanceof ViewGroup)) {
            return;
        }
        if (mStateView == null) {
            createStateView();
        }
        // Added only once. A second toggle while a state is showing only changes its contents, so
        // the saved visibility stays the target's real one and not GONE.
        if (mStateView.getParent() == null) {
            ViewGroup parent = (ViewGroup) mTarget.getParent();
            mTargetVisibility = mTarget.getVisibility();
            // Placed right after the target, with a copy of its params, so it takes the target's
            // place in the parent's layout.
            parent.addView(mStateView, parent.indexOfChild(mTarget) + 1, copyParams(mTarget.getLayoutParams()));
            mTarget.setVisibility(View.GONE);
        }
        // Reset on every call, so an earlier empty state's click listener doesn't carry over into
        // loading or error.
        mStateView.setOnClickListener(null);
        mStateView.setClickable(false);
        mStateProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        mStateImage.setVisibility(imageRes != 0 ? View.VISIBLE : View.GONE);
        if (imageRes != 0) {
            mStateImage.setImageResource(imageRes);
        }
        mStateText.setText(text);
        // The retry button shows only when a listener is given. Loading and empty always pass
        // null.
        mStateButton.setVisibility(retry != null ? View.VISIBLE : View.GONE);
        mStateButton.setOnClickListener(retry);
    }

    /**
     * The state view takes the target's place with its own copy of the target's layout params.
     */
    private static ViewGroup.LayoutParams copyParams(ViewGroup.LayoutParams lp) {
        // The order matters, because Relative, Linear and Frame layout params are all
        // MarginLayoutParams and must be matched before the general case. Null params give
        // match_parent in both directions.
        if (lp instanceof RelativeLayout.LayoutParams) {
            return new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) lp);
        } else if (lp instanceof LinearLayout.LayoutParams) {
            return new LinearLayout.LayoutParams((LinearLayout.LayoutParams) lp);
        } else if (lp instanceof FrameLayout.LayoutParams) {
            return new FrameLayout.LayoutParams((FrameLayout.LayoutParams) lp);
        } else if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) lp);
        } else if (lp != null) {
            return new ViewGroup.LayoutParams(lp);
        }
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void createStateView() {
        mStateView = new LinearLayout(mActivity);
        mStateView.setOrientation(LinearLayout.VERTICAL);
        mStateView.setGravity(Gravity.CENTER);
        mStateProgress = new ProgressBar(mActivity);
        mStateImage = new ImageView(mActivity);
        mStateText = new TextView(mActivity);
        mStateText.setGravity(Gravity.CENTER);
        mStateButton = new Button(mActivity);
        mStateButton.setText(R.string.sdk_base_retry);
        // One wrap-content params object is shared by all four children. The vertical layout's
        // centre gravity stacks them in the middle in this order: spinner, image, text, button.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mStateView.addView(mStateProgress, params);
        mStateView.addView(mStateImage, params);
        mStateView.addView(mStateText, params);
        mStateView.addView(mStateButton, params);
    }
}
