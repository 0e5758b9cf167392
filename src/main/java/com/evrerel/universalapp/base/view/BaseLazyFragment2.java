/*
 * Support-library fragment base that only handles state views. Its ViewStateHelper is made on
 * attach and bound to the subclass's target view once the view exists. When the view is destroyed,
 * the helper is unbound and released. The toggle methods pass straight to the helper, so onAttach
 * must have run before any of them. Unlike BaseLazyFragment, it inflates no layout and has no
 * visibility callbacks.
 */
package com.evrerel.universalapp.base.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

/**
 * Support-library twin of {@link BaseLazyFragment}'s state handling: shows loading, empty, error
 * and progress states in place of the fragment's target view.
 */
public abstract class BaseLazyFragment2 extends Fragment {

    protected Context mContext;

    private ViewStateHelper mStateHelper;

    /**
     * @return the view the loading, empty and error states stand in for, or null for none
     */
    protected abstract View getLoadingTargetView(View view);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        // Each attach makes a new helper, and any earlier one is simply dropped.
        mStateHelper = new ViewStateHelper(activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mStateHelper.setTarget(getLoadingTargetView(view));
    }

    @Override
    public void onDestroyView() {
        // The target is restored and the state view removed first. Then any progress dialog is
        // closed.
        mStateHelper.setTarget(null);
        mStateHelper.release();
        super.onDestroyView();
    }

    protected void showToast(String msg) {
        // Before attach, or with a null or empty message, nothing is shown.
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
