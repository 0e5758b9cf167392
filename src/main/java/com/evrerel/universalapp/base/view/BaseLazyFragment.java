/*
 * Base for fragments that inflate a layout, set up their views, and learn when they really become
 * visible or invisible to the user. A fragment counts as visible only when it is resumed, not
 * hidden, and its user-visible hint is true. Resume, pause, hide changes and hint changes all go
 * through updateUserVisibility. That method reports only changes, and it tells the first visible
 * moment apart from later ones. A ViewStateHelper is made on attach and bound to the target view
 * once the view exists. It swaps in loading, empty, error and progress states.
 */
package com.evrerel.universalapp.base.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.trello.rxlifecycle2.components.RxFragment;

/**
 * Base of the SDK's platform fragments: inflates the layout, starts the views, reports when the
 * fragment becomes visible to the user (first time and later) and invisible again, and shows
 * loading, empty, error and progress states.
 */
public abstract class BaseLazyFragment extends RxFragment {

    protected Context mContext;

    private ViewStateHelper mStateHelper;
    private boolean mResumed;
    private boolean mVisibleToUser;
    /**
     * Starts true and is never set back, so onFirstUserVisible runs once for the life of this
     * instance, even if its view is created again.
     */
    private boolean mFirstVisible = true;

    protected abstract int getContentViewLayoutID();

    /**
     * @return the view the loading, empty and error states stand in for, or null for none
     */
    protected abstract View getLoadingTargetView(View view);

    protected abstract void initViewsAndEvents(View view);

    /**
     * The fragment is seen for the first time: load its data here.
     */
    protected abstract void onFirstUserVisible();

    protected abstract void onUserVisible();

    protected abstract void onUserInvisible();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The helper is created here, so every toggle method needs onAttach to have run first, or
        // mStateHelper is still null.
        mContext = activity;
        mStateHelper = new ViewStateHelper(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout id of 0 means no layout of its own, and the superclass's default view is used
        // instead.
        if (getContentViewLayoutID() != 0) {
            return inflater.inflate(getContentViewLayoutID(), container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The target is bound before initViewsAndEvents, so a subclass can show a state, such as
        // loading, from inside that call.
        mStateHelper.setTarget(getLoadingTargetView(view));
        initViewsAndEvents(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set before the update, so the visibility check sees the new resumed state.
        mResumed = true;
        updateUserVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        updateUserVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateUserVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onResume. Since mResumed is still false then, nothing is
        // reported until the fragment resumes.
        updateUserVisibility();
    }

    @Override
    public void onDestroyView() {
        // Unbinding first takes the state view out and gives the target its old visibility back.
        // Release then closes any progress dialog, so it doesn't outlive the view.
        mStateHelper.setTarget(null);
        mStateHelper.release();
        super.onDestroyView();
    }

    private void updateUserVisibility() {
        boolean visible = mResumed && !isHidden() && getUserVisibleHint();
        // Example: the fragment is resumed, not hidden, with the hint true, so onFirstUserVisible
        // runs. On pause, onUserInvisible runs. On the next resume, onUserVisible runs. Repeated
        // calls that leave the value the same do nothing.
        if (visible == mVisibleToUser) {
            return;
        }
        mVisibleToUser = visible;
        if (!visible) {
            onUserInvisible();
        } else if (mFirstVisible) {
            mFirstVisible = false;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    protected void showToast(String msg) {
        // Before attach, or with a null or empty message, no toast is shown.
        if (mContext != null && msg != null && msg.length() > 0) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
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
