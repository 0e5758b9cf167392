package com.evrerel.universalapp.base.androuter;

/**
 * onArrival and onLost run on the main thread; onInterrupt runs on a worker thread.
 */
public interface NavigationCallback {
    /**
     * 前往目的地的回调
     *Callback when find the destination.
     *
     */
    void onArrival(RouterBuilder routerBuilder);

    /**
     * 被拦截的回调
     *Callback when the intercept the navigation.
     *
     */
    void onInterrupt(RouterBuilder routerBuilder);

    /**
     * 没找到目的地
     *Callback when lost your way.
     *
     */
    void onLost(RouterBuilder routerBuilder);
}
