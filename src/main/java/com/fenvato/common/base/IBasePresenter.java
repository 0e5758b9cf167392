/*
 * Two lifecycle hooks a presenter implements, called onCreate and onDestroy.
 */
package com.fenvato.common.base;

public interface IBasePresenter {

    void onCreate();

    void onDestroy();

}
