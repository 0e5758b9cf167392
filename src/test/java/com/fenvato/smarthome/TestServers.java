package com.fenvato.smarthome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.fenvato.common.utils.PackageUtils;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.moudle.main.GuideActivity;
import com.fenvato.smarthome.service.DeviceStateService;
import com.fenvato.smarthome.storage.AppSp;
import com.fenvato.smarthome.storage.szs.HeadInterceptor;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import standin.backend.AndlinkApi;
import standin.backend.AppBackend;
import standin.platform.DevicePlatform;

/**
 * Shared test helpers for the stand-in servers. The SDK keeps the platform's address once its
 * clients exist, so one platform serves every test of a run: call {@link #platform()} in
 * {@code @BeforeClass} (before the application is created) in each test that reaches the SDK.
 */
public final class TestServers {

    private static DevicePlatform platform;

    private TestServers() {
    }

    /** The run's platform stand-in, started on first use; points the SDK at it. */
    public static synchronized DevicePlatform platform() throws Exception {
        if (platform == null) {
            platform = new DevicePlatform().start();
        }
        System.setProperty(com.evrerel.universalapp.sdk.SDKInitializer.PROPERTY_PLATFORM_URL, platform.url());
        return platform;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // work already posted (e.g. ButterKnife turning clicks back on) runs before the first check
        ShadowLooper.idleMainLooper();
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the app's HTTP client has no call left, then handles the answers. */
    public static void awaitIdle() throws Exception {
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        await(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Waits until a sign-in's Andlink chain (the SDK's login, its api key, the key's binding on the
     * backend) has ended, so that its last call, which carries the session's token, reaches no later
     * test's backend.
     */
    public static void awaitAndlinkBound(AppBackend backend) throws Exception {
        await(() -> AppDataManager.getUserId() != null
                && backend.api(AndlinkApi.class).apiKeyOf(AppDataManager.getUserId()) != null);
        awaitIdle();
    }

    /** The SDK's add screens ignore a tap on a device type within a second (wall clock) of the last one. */
    public static void waitOutTapGuard() throws InterruptedException {
        Thread.sleep(1000);
    }

    /** Robolectric runs no bound service: home's bindService gets the real DeviceStateService's binder. */
    public static void bindDeviceStateService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DeviceStateService.class),
                Robolectric.setupService(DeviceStateService.class).onBind(null));
    }

    /** A later start with nobody signed in: the guide was seen, no user or token is held in memory. */
    public static void noSessionPastGuide() throws Exception {
        AppSp.putInt(GuideActivity.GuidUpdate, PackageUtils.getVersionCode());
        Field user = AppDataManager.class.getDeclaredField("user");
        user.setAccessible(true);
        user.set(null, null);
        HeadInterceptor.token = null;
    }
}
