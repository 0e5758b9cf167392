package com.evrerel.universalapp.index.view;

/**
 * The web view screen as seen by its presenters and bridge handlers.
 */
public interface IWebView {

    void openUrl(String url);

    /**
     * @param isShow       show (true) or hide the error page
     * @param isFullScreen also clear the page content
     */
    void showErrorView(boolean isShow, boolean isFullScreen);

    void updateProgress(int progress);

    void updateTitle(String title);

    boolean getNetWorkState();

    void clearWebView();

    void stopLoadingAndClear(boolean isFullScreen);

    void reload();

    void canGoback();

    void hidden();

    /**
     * @return true when the back press was handled
     */
    boolean onBackPress();
}
