/*
 * Base fragment for one step of the direct Wi-Fi add flow. It keeps the host's view and presenter,
 * which are injected through setters. It shows or hides a progress dialog and forwards back
 * presses to the presenter along with its section type. Subclasses identify themselves by
 * overriding getSectionType, which otherwise returns UNKNOWN.
 */
package com.evrerel.universalapp.smarthome.andlink.view;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;

import com.evrerel.universalapp.base.view.BackHandledFragment;
import com.evrerel.universalapp.base.view.DialogFactory;
import com.evrerel.universalapp.smarthome.andlink.model.AddFlowConstant;

public abstract class BaseSection extends BackHandledFragment {

    private IDirectConnectWifiDeviceContract.View mView;
    private IDirectConnectWifiDeviceContract.Presenter mPresenter;

    private DialogFragment mProgressDialog;

    public AddFlowConstant.SectionType getSectionType() {
        return AddFlowConstant.SectionType.UNKNOWN;
    }

    public IDirectConnectWifiDeviceContract.View getMainView() {
        return mView;
    }

    public void setMainView(IDirectConnectWifiDeviceContract.View mainView) {
        this.mView = mainView;
    }

    public IDirectConnectWifiDeviceContract.Presenter getMainPresenter() {
        return mPresenter;
    }

    public void setMainPresenter(IDirectConnectWifiDeviceContract.Presenter mainPresenter) {
        this.mPresenter = mainPresenter;
    }

    public void showProgress(String tip) {
        toggleShowProgress(true, tip);
    }

    public void hideProgress() {
        toggleShowProgress(false, null);
    }

    /**
     * The dialog is created once, with the tip from the first call, and reused afterwards, so
     * later tips are not shown. A first call to hideProgress creates it without displaying it. The
     * visibility and isAdded checks keep it from being added twice, and commitAllowingStateLoss
     * lets the transaction go through after the fragment state has been saved.
     */
    private void toggleShowProgress(boolean toggle, String tip) {
        if (mProgressDialog == null) {
            mProgressDialog = DialogFactory.createProcessDialog(false, tip);
        }
        if (toggle) {
            if (!mProgressDialog.isVisible() && !mProgressDialog.isAdded() && getFragmentManager() != null) {
                FragmentTransaction fts = getFragmentManager().beginTransaction();
                fts.add(mProgressDialog, getClass().getSimpleName());
                fts.commitAllowingStateLoss();
            }
        } else {
            if (mProgressDialog != null && mProgressDialog.isVisible() && getFragmentManager() != null) {
                FragmentTransaction fts = getFragmentManager().beginTransaction();
                fts.remove(mProgressDialog);
                fts.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Back presses do nothing until a presenter has been set.
     */
    @Override
    public void onBackPressed() {
        if (mPresenter != null) {
            mPresenter.onBackPressed(getSectionType());
        }
    }
}
