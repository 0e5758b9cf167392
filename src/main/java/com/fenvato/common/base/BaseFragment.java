/*
 * Base fragment on Fragmentation's SupportFragment that implements BaseView. It keeps two
 * independent dialog slots, a ProgressDialog and a loading dialog from DialogUtils. Each slot
 * dismisses its old dialog before showing a new one, and both close when the fragment is hidden or
 * paused. It also adds navigation helpers that set the target fragment's arguments before starting
 * it.
 */
package com.fenvato.common.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.fenvato.common.utils.DialogUtils;
import com.fenvato.common.utils.UIUtils;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment extends SupportFragment implements BaseView {
    ProgressDialog progressDialog;
    public static final String TAG = BaseFragment.class.getSimpleName();
    protected Dialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showProgress(String tips, boolean isCanCancle) {
        // Dismissing an old dialog that is still showing keeps at most one progress dialog on
        // screen per fragment.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle(tips);
        progressDialog.setCancelable(isCanCancle);
        progressDialog.show();
    }

    @Override
    public void showProgress() {
        // An empty title and a cancelable dialog are the defaults.
        showProgress("", true);
    }

    @Override
    public void closeProgress() {
        // The reference is kept after dismiss; the next showProgress replaces it anyway.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showToast(String data) {
        UIUtils.showToast(data);
    }

    @Override
    public void showToast(int rid) {
        UIUtils.showToast(rid);
    }

    @Override
    public void showLongToast(int rid) {
        UIUtils.showToast(rid, Toast.LENGTH_LONG);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Dialogs are closed when another fragment hides this one, so they do not linger over the
        // new screen.
        if (hidden) {
            closeProgress();
            closeLoading();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        closeLoading();
        closeProgress();
    }

    public void start(SupportFragment toFragment, Bundle bundle) {
        // The bundle replaces any arguments already on the target; passing null clears them.
        toFragment.setArguments(bundle);
        super.start(toFragment);
    }

    public void startForResult(SupportFragment toFragment, int requestCode, Bundle bundle) {
        toFragment.setArguments(bundle);
        super.startForResult(toFragment, requestCode);
    }

    @Override
    public void showLoading(String tips, boolean isCanCancle) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        // Same replace-then-show pattern as showProgress, but kept in the separate dialog field.
        dialog = DialogUtils.createLoadingDialog(getContext(), tips);
        dialog.setCancelable(isCanCancle);
        dialog.show();
    }

    @Override
    public void showLoading() {
        showLoading("", true);
    }

    @Override
    public void closeLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Fragment所在的Activity是否已销毁
     */
    @Override
    public boolean isDistory() {
        // True when the fragment is detached (no activity) or its activity is finishing or already
        // destroyed; callers can check it before touching the view after async work.
        return getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed();
    }
}
