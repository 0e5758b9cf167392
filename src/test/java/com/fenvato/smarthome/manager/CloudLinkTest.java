/*
 * Tests linking the account to the device cloud and unlinking it, plus the SDK storage and token
 * errors that linking depends on. Each test gets a fresh backend and a phone account registered
 * through the app's own SMS and register calls. One platform, started once for the run, is shared
 * by every test. The link tests sign in through the login screen and compare the key the platform
 * issued with what the app stores and what the backend received. The unlink test signs out through
 * the user page's confirm dialog.
 */
package com.fenvato.smarthome.manager;

import static com.fenvato.smarthome.TestServers.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.login.OnTokenGotCallback;
import com.evrerel.universalapp.login.TokenManager;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.smarthome.http.manager.SmartHomeDeviceManager;
import com.evrerel.universalapp.util.AESEncryptor;
import com.fenvato.common.exception.AppException;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.TestServers;
import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.moudle.login.LoginActivity;
import com.fenvato.smarthome.moudle.mine.userinfo.UserInfoActivity;
import com.fenvato.smarthome.storage.AppSp;
import com.fenvato.smarthome.storage.szs.HttpCallback;
import com.fenvato.smarthome.storage.szs.services.CommenService;
import com.fenvato.smarthome.storage.szs.services.SzsUserService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import standin.backend.AndlinkApi;
import standin.backend.AppBackend;
import standin.backend.UserApi;
import standin.platform.DevicePlatform;

/**
 * Linking the account to the device cloud: a login from the login screen links it (the platform's
 * api key reaches the app and the backend), a logout from the user's page unlinks it; and the
 * SDK's stored profile and token errors that the link rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudLinkTest {

    /**
     * Registered anew in each test's setUp against that test's fresh backend, and used as the
     * lookup key for the platform's issued api key.
     */
    private static final String PHONE = "13700137000";

    /**
     * Static because TestServers.platform() returns one instance for the whole run; apiKeyOf reads
     * the key it issued for a phone.
     */
    private static DevicePlatform platform;
    private AppBackend backend;

    @BeforeClass
    public static void startPlatform() throws Exception {
        platform = TestServers.platform();
    }

    @Before
    public void setUp() throws Exception {
        backend = new AppBackend().start();
        Answer sent = new Answer();
        CommenService.sendSmsCheckCode(PHONE, "1", sent);
        await(() -> sent.done);
        Answer registered = new Answer();
        // The register call needs the code the backend issued for this phone, so the SMS request
        // above must have finished before lastCode is read.
        SzsUserService.registerUser(PHONE, "abc123", backend.api(UserApi.class).lastCode(PHONE), registered);
        await(() -> registered.done);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void loginLinksTheAccount() throws Exception {
        logIn();
        String key = platform.apiKeyOf(PHONE);
        // The app's stored preference and the SDK's device manager must both hold exactly the key
        // the platform issued for this phone.
        assertEquals(key, AppSp.getString("andlink_key"));
        assertEquals(key, SmartHomeDeviceManager.getInstance().getLocalApiKey());
    }

    @Test
    public void logoutUnlinks() throws Exception {
        logIn();
        Activity page = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        page.findViewById(R.id.bt_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        // Unlinking is asynchronous; an empty local api key marks its end, and only then are the
        // login flag and session id checked.
        await(() -> SmartHomeDeviceManager.getInstance().getLocalApiKey().isEmpty());
        assertFalse(PersonalInfo.getInstance().isLogin());
        assertEquals("", CommonResource.getInstance().getSessionId());
        // The platform no longer lists the account's devices to this app.
        Object[] devices = {"pending"};
        // devices starts as a marker string; the callback replaces it with its answer, and null
        // means the platform listed no devices for this app.
        AndLinkDeviceManager.getInstance().getRemoteDevices(list -> devices[0] = list);
        // The check compares references, so any answer, null included, differs from the marker
        // literal.
        await(() -> devices[0] != "pending");
        assertNull(devices[0]);
    }

    @Test
    public void storedProfileAndSessionDecryptToTheLogin() throws Exception {
        logIn();
        String stored = CommonResource.getInstance().getSp().getString("PersonalInfo", null);
        String plain = AESEncryptor.decrypt(null, stored);
        JSONObject profile = JSONObject.parseObject(plain);
        assertEquals(PHONE, profile.getString("mobileNumber"));
        assertEquals(PersonalInfo.getInstance().getPassId(), profile.getString("passId"));
        // The stored text must not hold the phone number in clear. Encrypting the same text twice
        // must give different outputs.
        assertFalse(stored.contains(PHONE));
        assertNotEquals(AESEncryptor.encrypt(null, "same"), AESEncryptor.encrypt(null, "same"));
        // the key is this install's: another install, without its seed, does not read the text
        CommonResource.getInstance().getSp().edit().remove("sp_local_seed").commit();
        String elsewhere;
        try {
            // Without the seed, decryption may throw or may give other text; both count as
            // unreadable, so an exception is turned into null.
            elsewhere = AESEncryptor.decrypt(null, stored);
        } catch (Exception e) {
            elsewhere = null;
        }
        assertNotEquals(plain, elsewhere);
    }

    @Test
    public void failedTokenCallReachesItsCallback() throws Exception {
        String[] failure = new String[1];
        new TokenManager().getAccessToken("no-such-session", "P0", new OnTokenGotCallback() {
            @Override
            public void onTokenGot(String token) {
                failure[0] = "got " + token;
            }

            @Override
            public void onTokenGetFailed(String code, String message) {
                failure[0] = code;
            }
        });
        await(() -> failure[0] != null);
        // failure holds a bare code only if onTokenGetFailed ran; a token would give a text
        // starting with "got", so this equality also shows which callback fired.
        assertEquals("5101001", failure[0]);
        // A token refused inside the api key request ends in its listener too.
        CommonResource.getInstance().setSessionId("no-such-session");
        String[] key = {"pending"};
        AndLinkDeviceManager.getApiKey(result -> key[0] = result);
        await(() -> key[0] != "pending");
        assertNull(key[0]);
    }

    /** Logs in from the login screen and waits until the backend holds the account's api key. */
    private void logIn() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_account)).setText(PHONE);
        ((EditText) activity.findViewById(R.id.et_password)).setText("abc123");
        activity.findViewById(R.id.bt_login).performClick();
        // Runs the work that the click posted on the main thread before polling begins.
        ShadowLooper.idleMainLooper();
        // getUserId() is read inside the condition, because the user id exists only after the
        // login answer has been handled.
        await(() -> backend.api(AndlinkApi.class).apiKeyOf(AppDataManager.getUserId()) != null);
        assertEquals(AppSp.getString("andlink_key"), backend.api(AndlinkApi.class).apiKeyOf(AppDataManager.getUserId()));
    }

    /** A call's answer; an error fails the test. */
    private static final class Answer extends HttpCallback<DataResult<Void>> {
        /**
         * volatile so the polling test thread sees the write, whichever thread runs the callback.
         */
        volatile boolean done;

        @Override
        public void onResponse(DataResult<Void> response) {
            done = true;
        }

        @Override
        public void onError(AppException exc) {
            // An error never sets done, so await keeps polling until its ten-second limit unless
            // the thrown error ends the test first.
            throw new AssertionError(exc.getMessage());
        }
    }
}
