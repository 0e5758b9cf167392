/*
 * Per-request UI options built through the nested Builder: the owning view, a click listener, the
 * URL, and flags for showing a loading indicator and checking the network, both true unless set
 * otherwise. The view is held through a WeakReference, so the tag does not keep an Activity or
 * Fragment alive. Builder.builder() copies the builder's current values into a new tag.
 */
package com.evrerel.universalapp.base.http.retrofit;

import android.view.View;

import com.evrerel.universalapp.base.view.BaseView;

import java.lang.ref.WeakReference;

/**
 * Observer Tag.
 */

public class ObserverTag {

    /**
     * Base View Activity or Fragment.
     */
    private WeakReference<BaseView> mBaseViewWeakReference;

    /**
     * Unlike the view, the listener is held strongly.
     */
    private View.OnClickListener mOnClickListener;

    /**
     * http request url.
     */
    private String url;

    /**
     * These defaults are always overwritten by the constructor with the builder's values.
     */
    private boolean showLoading = true;

    private boolean checkNetworkStatus = true;

    public ObserverTag(Builder builder) {
        // A WeakReference is made even when no view was set; get() then returns null, and it also
        // returns null once the view is collected, so callers must check it.
        mBaseViewWeakReference = new WeakReference<>(builder.mBaseView);
        mOnClickListener = builder.mOnClickListener;
        url = builder.url;
        showLoading = builder.showLoading;
        checkNetworkStatus = builder.checkNetworkStatus;
    }

    public WeakReference<BaseView> getBaseViewWeakReference() {
        return mBaseViewWeakReference;
    }

    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public boolean isCheckNetworkStatus() {
        return checkNetworkStatus;
    }

    /**
     * Builder.
     */
    public static final class Builder {

        /**
         * The builder holds the view strongly until it is built and discarded.
         */
        private BaseView mBaseView;

        private View.OnClickListener mOnClickListener;

        private String url;

        private boolean showLoading = true;

        private boolean checkNetworkStatus = true;

        public Builder setBaseView(BaseView baseView) {
            mBaseView = baseView;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            mOnClickListener = onClickListener;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setShowLoading(boolean showLoading) {
            this.showLoading = showLoading;
            return this;
        }

        public Builder setCheckNetworkStatus(boolean checkNetworkStatus) {
            this.checkNetworkStatus = checkNetworkStatus;
            return this;
        }

        /**
         * Each call makes a new tag from the builder's current values, so one builder can produce
         * several tags.
         */
        public ObserverTag builder() {
            return new ObserverTag(this);
        }
    }

}
