/*
 * UI feedback contract a view offers: progress and loading dialogs with optional tips and
 * cancelability, short and long toasts, and a check whether the view is gone.
 */
package com.fenvato.common.base;

public interface BaseView {

    void showProgress(String tips, boolean isCanCancle);

    void showProgress();

    void closeProgress();

    void showLoading(String tips, boolean isCanCancle);

    void showLoading();

    void closeLoading();

    void showToast(String data);

    void showToast(int rid);

    void showLongToast(int rid);

    /**
     * 视图是否已销毁
     */
    boolean isDistory();
}
