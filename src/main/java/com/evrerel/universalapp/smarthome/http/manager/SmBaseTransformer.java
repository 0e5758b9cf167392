/*
 * Adds result code checking and a bounded retry with API key refresh to a request observable. The
 * map step lets payloads through but throws ApiKeyInvalidException for result code 2. retryWhen
 * then fetches a token, requests a new API key, stores it in SmartHomeDeviceManager and
 * resubscribes, so the original request runs again. Any other error ends the stream, and at most
 * three resubscriptions happen per subscription.
 */
package com.evrerel.universalapp.smarthome.http.manager;

import android.support.annotation.NonNull;
import android.util.Log;

import com.evrerel.universalapp.base.AppConstant;
import com.evrerel.universalapp.smarthome.http.api.SmLoginByApikeyApi;
import com.evrerel.universalapp.smarthome.http.exception.ApiKeyInvalidException;
import com.evrerel.universalapp.smarthome.http.model.SmBaseEntity;
import com.evrerel.universalapp.smarthome.http.model.SmWrapperApiKeyEntity;
import com.evrerel.universalapp.util.MyLogger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Applied with compose by the device managers, with a fresh instance per call; it holds no state
 * of its own.
 */
public class SmBaseTransformer<T> implements ObservableTransformer<T, T> {

    private static final String TAG = "SmBaseTransformer";

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        // subscribeOn(io) makes the first request and each resubscription run on the IO scheduler.
        return upstream
                .subscribeOn(Schedulers.io())
                .map(new Function<T, T>() {
                    @Override
                    public T apply(@NonNull T t) throws Exception {
                        if (t == null) {
                            return null;
                        }

                        // Payloads that are not SmBaseEntity have no result code and pass through
                        // unchecked.
                        if (!(t instanceof SmBaseEntity)) {
                            return t;
                        }

                        SmBaseEntity resultEntity = (SmBaseEntity) t;
                        Log.e(TAG, "transform: " + resultEntity.getResultCode());
                        int resultCode = resultEntity.getResultCode();
                        // Only code 2 is handled here. 0, 1 and any other value are emitted
                        // unchanged and left to the observer, such as SmBaseObserver, to judge.
                        switch (resultCode) {
                            case 0:
                                return t;
                            case 1:
                                break;
                            case 2:
                                throw new ApiKeyInvalidException("wrong apikey");
                            default:
                                break;
                        }
                        return t;
                    }
                })
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(@NonNull Observable<Throwable> throwableObservable) throws Exception {
                        // Each error is paired with the next number from 1 to 4. Errors one to
                        // three go on to the flatMap below, and the fourth is rethrown, which ends
                        // the retries and delivers that error downstream. A key rejected four
                        // times therefore gives three refreshes and then an ApiKeyInvalidException
                        // at the subscriber.
                        return throwableObservable
                                .zipWith(Observable.range(1, 4), new BiFunction<Throwable, Integer, Throwable>() {
                                    @Override
                                    public Throwable apply(@NonNull Throwable throwable, @NonNull Integer integer) throws Exception {
                                        if (integer > 3) {
                                            if (throwable instanceof Exception) {
                                                throw (Exception) throwable;
                                            }
                                            throw (Error) throwable;
                                        }
                                        return throwable;
                                    }
                                })
                                .flatMap(new Function<Throwable, ObservableSource<?>>() {
                                    @Override
                                    public ObservableSource<?> apply(@NonNull final Throwable throwable) throws Exception {
                                        // Only an invalid API key triggers a refresh. For any
                                        // other error, Observable.error ends the retry handler and
                                        // forwards the error unchanged.
                                        if (throwable instanceof ApiKeyInvalidException) {
                                            MyLogger.getLogger(TAG).e("ApiKeyInvalidException start getTokenAndRemoteApiKey----------------------------------");
                                            return SmartHomeDeviceManager.getInstance().getTokenObservable().subscribeOn(Schedulers.io())
                                                    .flatMap(new Function<String, Observable<SmWrapperApiKeyEntity>>() {
                                                        @Override
                                                        public Observable<SmWrapperApiKeyEntity> apply(@NonNull String s) throws Exception {
                                                            MyLogger.getLogger(TAG).e(" getTokenAndRemoteApiKey----------------------------------");

                                                            // The key request argument is the token followed by
                                                            // the fixed ":010108:" part and
                                                            // AppConstant.ENVIRONMENT_ID.
                                                            String tempApiKey = s + ":010108:" + AppConstant.ENVIRONMENT_ID;
                                                            // 用token请求ApiKey
                                                            SmLoginByApikeyApi loginByApikeyApi = RetrofitManager.getInstance()
                                                                    .createReq(SmLoginByApikeyApi.class);
                                                            // If the token or key request fails, that error ends
                                                            // the retry handler and reaches the subscriber in
                                                            // place of the original error.
                                                            return loginByApikeyApi.loginByApiKey(tempApiKey, 0);
                                                        }
                                                    }).map(new Function<SmWrapperApiKeyEntity, Object>() {
                                                        @Override
                                                        public Object apply(@NonNull SmWrapperApiKeyEntity smWrapperApiKeyEntity) throws Exception {
                                                            // 请求ApiKey成功 保存ApiKey
                                                            final String tempKey = smWrapperApiKeyEntity.getKey();
                                                            MyLogger.getLogger(TAG).e(" cause of apikeyException so get apikey again:----------------------------------");
                                                            // The key is stored before the item below is
                                                            // emitted, because that emission is what
                                                            // resubscribes to the upstream request.
                                                            SmartHomeDeviceManager.getInstance().setApiKey(tempKey);
                                                            // retryWhen does not read the emitted value; any
                                                            // item causes the resubscription.
                                                            return Observable.just(throwable);
                                                        }
                                                    });
                                        } else {
                                            return Observable.error(throwable);
                                        }
                                    }
                                });
                    }
                });
    }

}
