/*
 * Routes navigation requests built by RouterBuilder to activities. getInstance lazily creates one
 * shared router, whose constructor builds the InterceptorChain with an empty global interceptor
 * list, so only interceptors added to a builder run. navigation either passes the builder through
 * that chain or, when interception is skipped, goes straight to realNavigation. realNavigation
 * builds an Intent from the builder and posts the start to the main looper, then reports onArrival
 * or onLost. init stores the application context that realNavigation falls back to when the caller
 * passes no context.
 */
package com.evrerel.universalapp.base.androuter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;

import com.evrerel.universalapp.resourcestore.CommonResource;

import java.util.ArrayList;
import java.util.List;

public final class AndRouter {//消息路由
    private static Context mContext;//上下文
    /**
     * volatile is needed for double-checked locking, so another thread never sees a partly built
     * instance.
     */
    private static volatile AndRouter instance = null;//单例
    /**
     * Static, but assigned in the constructor, so it stays null until getInstance first runs;
     * navigation is an instance method, so it always runs after that.
     */
    private static InterceptorChain interceptorChain;

    /**
     * 禁止实例化对象和子类实例化该 本类
     */
    private AndRouter() {
        List<Interceptor> interceptors = new ArrayList<>();
        interceptorChain = new InterceptorChain(interceptors);
    }

    /**
     * 初始化方法
     *
     * @param application 全局上下文
     * @return 初始化结果
     */
    public synchronized static boolean init(Application application) {
        // Each call replaces the stored context; realNavigation uses it when the caller's context
        // is null.
        mContext = application;
        return true;
    }

    /**
     * 获取实例对象
     *
     * @return 实例
     */
    public static AndRouter getInstance() {
        // The first null check avoids locking on every call, and the second, inside the lock,
        // stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (AndRouter.class) {
                if (instance == null) {
                    instance = new AndRouter();
                }
            }
        }
        return instance;
    }

    public RouterBuilder build(String path) {
        return new RouterBuilder(path);
    }

    /**
     * Build a navigation to destination
     *
     * @param destination destination
     * @return a navigation instance
     */
    public RouterBuilder build(Class<?> destination) {
        RouterBuilder routerBuilder = new RouterBuilder();
        routerBuilder.setDestination(destination);
        return routerBuilder;
    }

    /**
     * Navigation, running the interceptors first unless skipped.
     *
     * @param context     Activity and Context
     * @param routerBuilder     routerBuilder
     * @param requestCode startActivityForResult's param
     * @param callback    callback
     */
    public Object navigation(final Context context, final RouterBuilder routerBuilder, final int requestCode, final NavigationCallback callback) {
        // When interceptors run, this returns null at once and the outcome arrives later through
        // the callback, often from the chain's background thread; realNavigation still starts the
        // activity on the main thread because it posts there.
        if (!routerBuilder.isSkipIntercept()) {//检测是否需要执行拦截器，如果需要执行拦截器的话，那么就执行。
            interceptorChain.process(routerBuilder, new InterceptorCallback() {
                @Override
                public void onContinue(RouterBuilder postcard) {
                    realNavigation(context, postcard, requestCode, callback);//继续向下执行。
                }

                @Override
                public void onInterrupt(Throwable exception) {//截断了
                    if (callback != null) {
                        // The interceptor's Throwable is dropped; the callback receives only the
                        // builder.
                        callback.onInterrupt(routerBuilder);
                    }
                }
            });
        } else {
            return realNavigation(context, routerBuilder, requestCode, callback);
        }
        return null;
    }

    private Object realNavigation(final Context context, final RouterBuilder routerBuilder, final int requestCode, final NavigationCallback callback) {
        // Set context to mContext if need.
        if (mContext == null) {
            // Lets navigation work with a null context even when init was never called.
            mContext = CommonResource.getInstance().getAppContext();
        }
        // The chosen context also decides the flags below: a non-Activity context gets
        // FLAG_ACTIVITY_NEW_TASK.
        final Context currentContext = null == context ? mContext : context;//如果发送消息的上下文是null,那么将其置为应用默认的上下文。

        Intent intent;//目标意图
        // An explicit destination class wins over the URI; with neither set, the Intent is
        // ACTION_VIEW with null data.
        if (routerBuilder.getDestination() != null) {
            intent = new Intent(currentContext, routerBuilder.getDestination());
        } else {
            intent = new Intent(Intent.ACTION_VIEW, routerBuilder.getUri());
        }
        final Intent finalIntent = intent;
        if (routerBuilder.getExtras() != null) {
            finalIntent.putExtras(routerBuilder.getExtras());
        }
        int flags = routerBuilder.getFlags();//标志位
        // Flags set on the builder replace all Intent flags (setFlags, not addFlags). Otherwise a
        // non-Activity context gets NEW_TASK, which Android requires when an activity is started
        // from outside an Activity.
        if (-1 != flags) {
            finalIntent.setFlags(flags);
        } else if (!(currentContext instanceof Activity)) {
            finalIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Navigation in main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only a positive request code uses startActivityForResult, and it casts the
                    // context to Activity. The -1 passed by RouterBuilder.navigation(context)
                    // takes the plain path. A non-Activity context here throws ClassCastException,
                    // which is caught and reported as onLost.
                    if (requestCode > 0) {
                        ActivityCompat.startActivityForResult((Activity) currentContext, finalIntent, requestCode, routerBuilder.getOptionsBundle());
                    } else {
                        ActivityCompat.startActivity(currentContext, finalIntent, routerBuilder.getOptionsBundle());
                    }
                    // The transition applies only when both animation ids differ from the -1
                    // default and the context is an Activity.
                    if ((-1 != routerBuilder.getEnterAnim() && -1 != routerBuilder.getExitAnim()) && currentContext instanceof Activity) {
                        ((Activity) currentContext).overridePendingTransition(routerBuilder.getEnterAnim(), routerBuilder.getExitAnim());
                    }

                    if (null != callback) { // Navigation over.
                        callback.onArrival(routerBuilder);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != callback) {    // Navigation fail.
                        callback.onLost(routerBuilder);
                    }
                }
            }
        });

        return null;
    }
}
