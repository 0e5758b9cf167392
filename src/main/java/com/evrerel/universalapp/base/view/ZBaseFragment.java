/*
 * Base for framework fragments that implements BaseView by delegating each show and hide call to
 * the lazy-fragment base class's toggle helpers, in the same way as ZBaseActivity. While the
 * fragment is attached to a ZBaseActivity, the host is kept in mListener, and onDetach clears it.
 * openFragment and closeFragment form a pair: the first adds a fragment over this one and records
 * the step on the back stack, and the second pops that step. bindUntilEvent2 accepts only a
 * FragmentEvent.
 */
package com.evrerel.universalapp.base.view;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.view.View;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

public abstract class ZBaseFragment extends BaseLazyFragment implements BaseView {

    /**
     * Null unless the host activity is a ZBaseActivity, and null again after onDetach, so callers
     * must check it before use.
     */
    protected FragmentInteractionListener mListener;

    @Override
    public <T> void onFragmentInteractionCallback(String from, T data) {
        // nothing
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ZBaseActivity) {
            mListener = (FragmentInteractionListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mListener != null) {
            mListener = null;
        }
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
    public void showEmpty(String emptyMsg, int emptyRes, View.OnClickListener listener) {
        toggleShowEmpty(true, emptyMsg, emptyRes, listener);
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
    public void showNetError(View.OnClickListener listener) {
        toggleNetworkError(true, listener);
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

    @CheckResult
    @NonNull
    @Override
    public final <T, R> LifecycleTransformer<T> bindUntilEvent2(@NonNull R event) {
        // Rejects an ActivityEvent, or any other value that is not a FragmentEvent, with
        // IllegalArgumentException.
        if (!(event instanceof FragmentEvent)) {
            throw new IllegalArgumentException("event must be instanceof FragmentEvent");
        }
        return bindUntilEvent((FragmentEvent) event);
    }


    @Override
    public void showTargetView() {
        restoreTargetView();
    }

    /**
     * 将Fragment打开，并隐藏当前Fragment
     */
    protected void openFragment(int containerViewId, Fragment fragment) {
        // Uses the manager this fragment belongs to, so the new fragment shares containerViewId
        // with its siblings. Adding, hiding this fragment and recording on the back stack in one
        // transaction means popBackStack removes the new fragment and shows this one again.
        // commitAllowingStateLoss avoids the exception when called after state is saved, but the
        // step may then be lost on restore.
        FragmentManager childFragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        fragmentTransaction.add(containerViewId, fragment);
        fragmentTransaction.hide(this);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    protected void closeFragment() {
        FragmentManager childFragmentManager = getFragmentManager();
        childFragmentManager.popBackStack();
    }

    /**
     * Empty hook for subclasses; the base class ignores both arguments.
     */
    public void refreshFragment(int category, boolean isCurrentTab) {
        // Override-able
    }
}
