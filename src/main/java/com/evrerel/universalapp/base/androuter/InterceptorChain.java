/*
 * Runs the global interceptors followed by the request's own, one after another on a background
 * thread. A CountDownLatch is used to wait for them, bounded by the request timeout, and the
 * callback then gets continue or interrupt. Each interceptor advances the chain by calling
 * onContinue, which counts the latch down and calls the next one. onInterrupt marks the request
 * through its intercept tag and drains the latch, so the waiting thread wakes at once.
 */
package com.evrerel.universalapp.base.androuter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class InterceptorChain implements Interceptor.Chain {

    private final List<Interceptor> interceptors;

    public InterceptorChain(List<Interceptor> interceptors) {
        this.interceptors = interceptors;
    }

    @Override
    public void process(final RouterBuilder request, final InterceptorCallback callback) {
        // A fresh list is built so neither the global list nor the request's list is modified.
        List<Interceptor> totalIntercepts = new ArrayList<>();
        if (interceptors != null && interceptors.size() > 0) {
            totalIntercepts.addAll(interceptors);
        }
        if (request.getInterceptors() != null && request.getInterceptors().size() > 0) {
            totalIntercepts.addAll(request.getInterceptors());
        }
        // With nothing to run, or interception skipped, onContinue is called synchronously on the
        // caller's thread.
        if (request.isSkipIntercept() || totalIntercepts == null || totalIntercepts.size() == 0) {//如果执行拦截器flag是false,或者拦截器链为空，或者没有拦截器时。就继续下面流程，并且响应返回。
            callback.onContinue(request);
        } else {
            // A new pool serves each call; shutdown right after submitting lets the single task
            // finish and then lets the pool's threads end.
            ExecutorService service = Executors.newFixedThreadPool(3);
            service.execute(new Runnable() {
                @Override
                public void run() {
                    // One count per interceptor: with 3 interceptors, three onContinue calls bring
                    // it to 0.
                    CountDownLatch downLatch = new CountDownLatch(totalIntercepts.size());
                    try {
                        // Clears a tag left by an earlier run, so a builder reused after an
                        // interrupt is not treated as interrupted again.
                        request.setInterceptTag(null);
                        // The first interceptor runs on this thread, so if every interceptor calls
                        // back synchronously, the whole chain ends before await is reached.
                        realProcess(0, downLatch, request, totalIntercepts);
                        // The default timeout is 2000 ms; a value of 0 or less waits with no
                        // limit.
                        if (request.getTimeout() > 0) {
                            downLatch.await(request.getTimeout(), TimeUnit.MILLISECONDS);
                        } else {
                            downLatch.await();
                        }

                        // A count above zero means an interceptor did not call back before the
                        // timeout.
                        if (downLatch.getCount() > 0) { // Cancel the navigation this time, if it hasn't return anythings by timeout.
                            callback.onInterrupt(null);
                        } else if (null != request.getInterceptTag()) {    // Maybe some exception in the tag.
                            callback.onInterrupt(null);
                        } else { // Continue navigation.
                            callback.onContinue(request);
                        }

                    } catch (Exception e) {
                        callback.onInterrupt(e);
                    }
                }
            });
            service.shutdown();
        }
    }

    /**
     * Recursion ends once index reaches the list size, and each step passes on the builder handed
     * to onContinue.
     */
    private void realProcess(final int index, final CountDownLatch counter, final RouterBuilder routerBuilder, final List<Interceptor> interceptors) {
        if (index < interceptors.size()) {
            Interceptor iInterceptor = interceptors.get(index);
            iInterceptor.intercept(routerBuilder, new InterceptorCallback() {
                @Override
                public void onContinue(RouterBuilder postcard) {
                    counter.countDown();//等待计数器减一
                    realProcess(index + 1, counter, postcard, interceptors);
                }

                @Override
                public void onInterrupt(Throwable exception) {
                    // A non-null marker is always stored, even when no exception is given, so the
                    // tag check after await sees the interrupt.
                    routerBuilder.setInterceptTag(exception == null ? new Exception("") : exception);
                    cancelCountDown(counter);
                }
            });
        }
    }

    /**
     * Counting down to zero makes the waiting await return immediately.
     */
    public void cancelCountDown(CountDownLatch latch) {
        while (latch.getCount() > 0) {
            latch.countDown();
        }
    }
}
