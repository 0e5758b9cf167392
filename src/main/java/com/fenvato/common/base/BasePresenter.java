package com.fenvato.common.base;

import android.content.Context;

import com.fenvato.common.utils.Logger;

/**
 * Base of the app's presenters: holds the view it drives and the context it runs in.
 *
 * @param <V> the view contract
 */
public class BasePresenter<V extends BaseView> implements IBasePresenter {

    protected final String TAG = getClass().getSimpleName();
    protected V view;
    protected Context context;

    public BasePresenter(V view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onCreate() {
        Logger.debug(TAG, "onCreate");
    }

    /**
     * The view stays set: callbacks still in flight check view.isDistory() instead.
     */
    @Override
    public void onDestroy() {
        Logger.debug(TAG, "onDestroy");
    }
}
