/*
 * Gives the same BaseView delegation, host tracking and open/close pairing as ZBaseFragment. It is
 * built on BaseLazyFragment2 and the support-library Fragment, FragmentManager and
 * FragmentTransaction types. The host activity is kept in mListener only while the fragment is
 * attached to a ZBaseActivity.
 */
package com.evrerel.universalapp.base.view;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

/**
 * support.v4的Fragments展示业务
 */


public abstract class ZBaseFragment2 extends BaseLazyFragment2 implements BaseView {
    /**
     * Set in onAttach only for a ZBaseActivity host and cleared in onDetach, so check it for null
     * before use.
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
        // Resolves the string resource through the inherited mContext before showing the toast.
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

    @Override
    public void showTargetView() {
        restoreTargetView();
    }

    protected void openFragment(int containerViewId, Fragment fragment) {
        // Adds the fragment to containerViewId, hides this one and records both on the back stack
        // in one step, so closeFragment's popBackStack reverses them together.
        // commitAllowingStateLoss does not throw after onSaveInstanceState, but the step may not
        // survive a restore.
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
     * Empty hook; the base class ignores category and isCurrentTab.
     */
    public void refreshFragment(int category, boolean isCurrentTab) {
        // Override-able
    }
}
