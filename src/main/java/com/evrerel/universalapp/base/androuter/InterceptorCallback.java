package com.evrerel.universalapp.base.androuter;

/**
 * onInterrupt accepts null. The chain then records an empty Exception as the tag.
 */
public interface InterceptorCallback {

    /**
     * 继续执行 导航动作
     *Continue navigation.
     */
    void onContinue(RouterBuilder routerBuilder);

    /**
     * 截断结束
     * Interrupt navigation.
     *
     * @param exception ex
     */
    void onInterrupt(Throwable exception);
}
