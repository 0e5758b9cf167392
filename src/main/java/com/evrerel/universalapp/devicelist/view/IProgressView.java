/*
 * Lets a presenter show and hide a progress indicator on its view.
 */
package com.evrerel.universalapp.devicelist.view;

public interface IProgressView {

    void showProgress();

    void hideProgress();
}
