package com.evrerel.universalapp.base.androuter;

/**
 * Implementations must call onContinue or onInterrupt. Otherwise the chain waits out the timeout.
 */
public interface Interceptor {

    /**
     * Do something before intent.
     *
     * @param routerBuilder routeBuilder
     * @param callback cb
     */
    void intercept(final RouterBuilder routerBuilder, InterceptorCallback callback);

    interface Chain{
        void process(RouterBuilder routerBuilder, InterceptorCallback callback);
    }
}
