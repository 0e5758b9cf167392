/*
 * Caches the server's gateway list and runs connectivity checks. getRemoteGatewayList returns an
 * Observable that fetches only when subscribed; a successful result replaces the cached list that
 * getLocalGatewayList returns, and errors arrive as a result coded failed rather than as onError.
 * pingGateway starts a new PingConnection for each call. getNetDelayTime queries three hosts at
 * once and reports the first usable delay to an ICallback on the main thread.
 */
package com.evrerel.universalapp.gateway;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evrerel.universalapp.base.http.CommonHttpResult;
import com.evrerel.universalapp.base.http.retrofit.RetrofitService;
import com.evrerel.universalapp.gateway.connection.PingConnection;
import com.evrerel.universalapp.util.CommonUtil;
import com.evrerel.universalapp.util.MyLogger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GatewayManager {
    private static GatewayManager instance;

    /**
     * Replaced by a new list on each fetch, never changed in place, so a list returned by
     * getLocalGatewayList stays as it was while a caller reads it. Updates run on a computation
     * thread; volatile publishes the new reference.
     */
    private volatile List<GateWayModel> mGateways = new ArrayList<>();

    private static MyLogger sMyLogger = MyLogger.getLogger(GatewayManager.class.getSimpleName());

    /**
     * Creates the single manager lazily; the lock is taken only while instance is still null.
     */
    public static GatewayManager getInstance() {
        if (instance == null) {
            synchronized (GatewayManager.class) {
                if (instance == null) {
                    instance = new GatewayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Creates the Retrofit service once from the default Retrofit instance, with the same lazy
     * locking as getInstance.
     */
    public static GatewayApiService getApi() {
        if (mApiService == null) {
            synchronized (GatewayApiService.class) {
                if (mApiService == null) {
                    mApiService = RetrofitService.getDefaultRetrofit().create(GatewayApiService.class);
                }
            }
        }
        return mApiService;
    }

    private volatile static GatewayApiService mApiService;

    /**
     * 获取本地网关列表
     */
    public List<GateWayModel> getLocalGatewayList() {
        // Returns the current list, not a copy. It stays empty until a fetch succeeds.
        return mGateways;
    }

    /**
     * 获取远程网关设备列表
     */
    public Observable<CommonHttpResult<List<GateWayModel>>> getRemoteGatewayList(String passId) {
        // The network call runs on the io scheduler, and everything below observeOn, including the
        // cache update, runs on the computation scheduler.
        return getApi().getGatewayList(passId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .onErrorReturn(new Function<Throwable, CommonHttpResult<List<GateWayModel>>>() {
                    @Override
                    public CommonHttpResult<List<GateWayModel>> apply(Throwable throwable) throws Exception {
                        CommonHttpResult<List<GateWayModel>> result = new CommonHttpResult<>();
                        result.setCode("failed");
                        return result;
                    }
                })
                .doOnNext(new Consumer<CommonHttpResult<List<GateWayModel>>>() {
                    @Override
                    public void accept(CommonHttpResult<List<GateWayModel>> result) throws Exception {
                        // Only a result whose code matches and whose data is non-null replaces the
                        // cache, with a new copied list; a matching code with null data keeps the
                        // previous list.
                        if (result != null && "1000000".equals(result.getCode()) && result.getData() != null) {
                            mGateways = new ArrayList<>(result.getData());
                        }
                    }
                })
                .onErrorReturn(new Function<Throwable, CommonHttpResult<List<GateWayModel>>>() {
                    @Override
                    public CommonHttpResult<List<GateWayModel>> apply(@NonNull Throwable throwable) throws Exception {
                        CommonHttpResult<List<GateWayModel>> result = new CommonHttpResult<>();
                        // TODO 联网失败，后续再定
                        result.setCode("failed");
                        return result;
                    }
                });
    }

    /**
     * 和网关建立通信
     *
     * @param callback
     */
    public void pingGateway(PingConnection.GatewayPingCallback callback) {
        // Each call uses its own connection, and the callback is set before pingConnect so that no
        // result is missed.
        PingConnection pingConnection = new PingConnection();
        pingConnection.setCallBack(callback);
        pingConnection.pingConnect();
    }

    /**
     * getNetDelayTime calls onSuccess with a positive decimal delay and onFail with an empty
     * message.
     */
    public interface ICallback {
        void onSuccess(String s);

        void onFail(String msgInfo);
    }

    /**
     * 获取网络延迟，返回ms级
     */
    public void getNetDelayTime(final ICallback callback) {
        // Each host observable emits only a non-empty result and then completes, so a host that
        // fails contributes nothing; subscribeOn io lets the three run concurrently under merge.
        Observable<String> appleObser = Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {

                String result1 = CommonUtil.getNetDelayTime("www.apple.com");

                if (!TextUtils.isEmpty(result1)) {
                    e.onNext(result1);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
        Observable<String> baiduObser = Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {

                String result1 = CommonUtil.getNetDelayTime("www.baidu.com");

                if (!TextUtils.isEmpty(result1)) {
                    e.onNext(result1);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
        Observable<String> wangyiObser = Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {

                String result1 = CommonUtil.getNetDelayTime("www.163.com");

                if (!TextUtils.isEmpty(result1)) {
                    e.onNext(result1);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());

        // first("") takes whichever host first emits a result; if all three complete without one,
        // it emits an empty string. The callback then runs on the main thread.
        Observable.merge(appleObser, wangyiObser, baiduObser)
                .first("")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        sMyLogger.d("s-->" + s);

                        // Stays -1 when the string is empty or does not parse as an integer.
                        int delayTime = -1;
                        if (!TextUtils.isEmpty(s)) {
                            try {
                                delayTime = Integer.parseInt(s);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (callback != null) {
                            // Zero or negative counts as failure: 0 gives onFail with an empty
                            // message, while 35 gives onSuccess with 35.
                            if (delayTime <= 0) {
                                callback.onFail("");
                            } else {
                                callback.onSuccess(String.valueOf(delayTime));
                            }
                        }
                    }
                });
    }
}
