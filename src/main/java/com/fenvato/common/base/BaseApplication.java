/*
 * Process-wide setup and access point for the app. In every process, onCreate publishes the
 * singleton, creates a main-thread Handler, sets logger debug mode, installs the crash handler and
 * configures the shared OkHttp client. Database, lifecycle tracking, SDK setup, the network
 * callback and Bugly run only when the current process is the main package process. The lifecycle
 * callbacks keep ActivityManager's activity stack and foreground activity in step with the system,
 * and they rerun push setup on each activity creation. Other classes reach the DAO session, the
 * main handler, a background check and exit through getInstance().
 */
package com.fenvato.common.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.evrerel.universalapp.sdk.SDKConfiguration;
import com.evrerel.universalapp.sdk.SDKInitializer;
import com.igexin.sdk.PushManager;
import com.fenvato.common.manager.NetObserverManager;
import com.fenvato.common.utils.ActivityManager;
import com.fenvato.common.utils.Logger;
import com.fenvato.common.utils.NetWorkUtil;
import com.fenvato.smarthome.BuildConfig;
import com.fenvato.smarthome.entity.db.DaoMaster;
import com.fenvato.smarthome.entity.db.DaoSession;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.manager.UserManager;
import com.fenvato.smarthome.moudle.home.HomeActivity;
import com.fenvato.smarthome.push.PushIntentService;
import com.fenvato.smarthome.push.PushService;
import com.fenvato.smarthome.storage.szs.HeadInterceptor;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.util.List;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public class BaseApplication extends Application {
    private static final String TAG = "BaseApplication";
    /**
     * Assigned at the start of onCreate, so getInstance() and getBaseApplication() return null
     * before the application is created.
     */
    protected static BaseApplication mInstance;
    /**
     * Stays null in any process other than the main one, because initGreenDao runs only when
     * shouldInit() is true.
     */
    private DaoSession daoSession;

    public static BaseApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        mainHandler = new Handler(Looper.getMainLooper()) {
        };
        // 日志debug
        Logger.setToDebug(BuildConfig.DEBUG);
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        initOKhttp();
        // Work below would otherwise repeat in every extra process the app spawns, such as push
        // service processes.
        if (shouldInit()) {
           initGreenDao();
            registerLifeCallBack();
            initHjq();
            addNetListenerByN();
            initBugLy();
        }
    }

    /**
     * All Beta settings are assigned before Bugly.init; debug mode comes from the build type name
     * being "debug", not from BuildConfig.DEBUG.
     */
    private void initBugLy()
    {
//        设置Bugly弹窗时延
        Beta.initDelay = 2 * 1000;
//        只让HomeActivity显示更新弹窗
        Beta.canShowUpgradeActs.add(HomeActivity.class);
//        是否显示消息通知
        Beta.enableNotification = true;
//        WiFi下是否自动下载
        Beta.autoDownloadOnWifi = false;
//        初始化
        boolean isDebug="debug".equals(BuildConfig.BUILD_TYPE);
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", isDebug);
    }
    private void initGreenDao() {
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version rises,
        // so stored rows do not survive an upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "cmcc-db");
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
        // SQL and bound values are logged only in debug builds.
        if (BuildConfig.DEBUG) {
            QueryBuilder.LOG_SQL = true;
            QueryBuilder.LOG_VALUES = true;
        }
    }


    private void initPush() {
        // Push is initialized when the flag is unset or the push client id is still empty;
        // otherwise, if a user is stored, the existing client id is bound to the server.
        if (!AppDataManager.isInitPush || TextUtils.isEmpty(PushManager.getInstance().getClientid(BaseApplication.this))) {
            Logger.debug(TAG, "initPush ....");
            PushManager.getInstance().initialize(this.getApplicationContext(), PushService.class);
            PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), PushIntentService.class);
        } else {
            if (AppDataManager.getUser() != null) {
                //绑定个推到服务器
                UserManager.getInstance().bindPushToService(null);
            }
        }
    }

    private void initHjq() {
        SDKConfiguration sdkConfiguration = new SDKConfiguration();
        sdkConfiguration.setChannelId("YOUR_CHANNEL_ID");
        sdkConfiguration.setEnv("online");
        // SDK debug output is switched on for every build type.
        sdkConfiguration.setDebugable(true);
        SDKInitializer.initialize(BaseApplication.this, sdkConfiguration);
    }

    private void registerLifeCallBack() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Every created activity is pushed onto the tracked stack, and push setup is
                // rechecked each time.
                ActivityManager.addActivity(activity);
                BaseApplication.this.initPush();
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The foreground activity is set on resume and cleared on pause, so it is null
                // while one activity hands over to the next.
                ActivityManager.ForegroundActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                ActivityManager.ForegroundActivity = null;
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing the activity on destroy keeps exit() from finishing activities that are
                // already gone.
                ActivityManager.removeActivity(activity);
            }
        });
    }

    private void initOKhttp() {
        // Application interceptors run in the order added, so the logger sees requests after
        // HeadInterceptor has added its headers; connect and read both time out after 10000 ms.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new HeadInterceptor())//自动添加头部参数
                .addInterceptor(new LoggerInterceptor("okhttp", true))
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }

    /**
     * Returns true only when a running process entry has this process's pid and is named exactly
     * the package name; a secondary process such as "package:push" yields false.
     */
    private boolean shouldInit() {
        android.app.ActivityManager am = ((android.app.ActivityManager) getSystemService(ACTIVITY_SERVICE));
        List<android.app.ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (android.app.ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so that classes in secondary dex files
        // can load.
        MultiDex.install(this);
    }


    public static Context getBaseApplication() {
        return mInstance;
    }

    /**
     * Finishes every activity tracked by the lifecycle callbacks, then ends the VM with status 0.
     */
    public void exit() {
        Stack<Activity> activities = ActivityManager.getAllActivity();
        for (Activity activity : activities) {
            activity.finish();
        }
        System.exit(0);
    }


    /**
     * 判断当前应用程序是否后台运行
     */
    public boolean isRunningBackground() {
        // Decides from the first process named after the package: importance FOREGROUND gives
        // false and any other importance gives true; a null list or no matching entry also gives
        // false.
        android.app.ActivityManager am = (android.app.ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningAppProcessInfo> appProcessInfo = am.getRunningAppProcesses();
        if (appProcessInfo == null) {
            Logger.error(TAG, "appProcessInfo is null");
            return false;
        }
        String packageName = getPackageName();
        for (android.app.ActivityManager.RunningAppProcessInfo appInfo : appProcessInfo) {
            if (packageName.equals(appInfo.processName)) {
                if (appInfo.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Bound to the main looper in onCreate, so runnables posted to it run on the UI thread.
     */
    private Handler mainHandler;

    /**
     * api > 23 添加网络变化监听
     */
    private void addNetListenerByN() {
        // registerDefaultNetworkCallback exists from API 24 (N); on older devices nothing is
        // registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onAvailable(Network network) {
                        //网络可用的回调
                        int netType = NetWorkUtil.getConnectionType(connectivityManager.getNetworkInfo(network));
                        // Observers are notified only when the manager instance exists.
                        if (NetObserverManager.getInstance() != null) {
                            NetObserverManager.getInstance().notifyNetObserver(netType);
                         }
                        Logger.debug(TAG, "onAvailable network:" + netType);
                    }

                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onLosing(Network network, int maxMsToLive) {
                        //网络即将丢失的回调
                        super.onLosing(network, maxMsToLive);
                        // getNetworkInfo may return null for a network being lost, so the log
                        // prints null for the type name.
                        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                        Logger.debug(TAG, "onLosing network:" + network + "," + (networkInfo != null ? networkInfo.getTypeName() : null));
                    }
                });
            }
        }
    }


    public DaoSession getDaoSession() {
        return daoSession;
    }
}
