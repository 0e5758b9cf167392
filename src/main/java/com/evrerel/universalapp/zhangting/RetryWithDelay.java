/*
 * Used with retryWhen. Each upstream error becomes a timer whose emission triggers a
 * resubscription, until the count passes maxRetries; after that the error itself is emitted.
 */
package com.evrerel.universalapp.zhangting;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * For {@code retryWhen}: resubscribes after an error, up to maxRetries times with a fixed delay,
 * then passes the error on.
 */
public class RetryWithDelay implements Function<Observable<Throwable>, ObservableSource<?>> {

    private final int maxRetries;
    private final int retryDelayMillis;
    /**
     * Kept per instance and never reset, so reusing one instance across subscriptions adds all
     * their errors into one count.
     */
    private int retryCount;

    public RetryWithDelay(int maxRetries, int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) {
                // Pre-increment: with maxRetries 3, errors one to three each wait retryDelayMillis
                // and resubscribe, and the fourth passes on.
                if (++retryCount <= maxRetries) {
                    return Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
