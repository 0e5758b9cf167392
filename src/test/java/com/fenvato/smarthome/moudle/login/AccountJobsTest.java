/*
 * Drives the account screens end to end under Robolectric, against a new AppBackend for each test.
 * Each test starts at MainActivity, follows the activities it starts with follow, and works the
 * login screen's fragments through top, type and click. When a test needs an account beforehand,
 * signUp creates it with the app's service classes and the code that UserApi reports for the
 * phone. forgetSession clears the in-memory session in setUp, and again inside a test to mimic a
 * new process, while what AppSp stored is kept. click keeps lastClicked and lastClickTime across
 * calls, so a repeated click on one view waits out the app's guard.
 */
package com.fenvato.smarthome.moudle.login;

import static com.fenvato.smarthome.TestServers.await;
import static com.fenvato.smarthome.TestServers.awaitIdle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.PackageUtils;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.TestServers;
import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.entity.vo.LoginResultVo;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.moudle.home.HomeActivity;
import com.fenvato.smarthome.moudle.login.main.LoginFragment;
import com.fenvato.smarthome.moudle.login.password.FindPasswordFragment;
import com.fenvato.smarthome.moudle.login.register.RegisterFragment;
import com.fenvato.smarthome.moudle.login.register.UserAgreementFragment;
import com.fenvato.smarthome.moudle.main.GuideActivity;
import com.fenvato.smarthome.moudle.main.MainActivity;
import com.fenvato.smarthome.storage.AppSp;
import com.fenvato.smarthome.storage.szs.HeadInterceptor;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;
import standin.backend.AppBackend;
import standin.backend.UserApi;

/**
 * The account jobs from the start's login screen against the backend stand-in: register, log in,
 * reset a password, restore a session, forced logout; and the input rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static final String PHONE = "13800138000";
    /**
     * The backend's error text, which the app shows after login_failed and a ":".
     */
    private static final String WRONG_PASSWORD = "Wrong phone number or password";

    private AppBackend backend;
    private UserApi users;
    /**
     * Shared by every call to click, which reads and updates both fields to space out repeated
     * clicks on one view.
     */
    private View lastClicked;
    private long lastClickTime;

    @BeforeClass
    public static void startPlatform() throws Exception {
        TestServers.platform();
    }

    @Before
    public void setUp() throws Exception {
        backend = new AppBackend().start();
        users = backend.api(UserApi.class);
        AppSp.putInt(GuideActivity.GuidUpdate, PackageUtils.getVersionCode());
        // Must run before any activity is built, so that a session left by the previous test does
        // not skip the login screen.
        forgetSession();
        TestServers.bindDeviceStateService();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void registerFromLoginScreen() throws Exception {
        LoginActivity activity = openLogin();
        // The register link leads to the agreement screen and back, and the test then returns to
        // the phone entry step.
        click(top(activity), R.id.tv_account_register);
        click(top(activity), R.id.tv_account_agreement);
        assertTrue(top(activity) instanceof UserAgreementFragment);
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        type(top(activity), R.id.et_account, PHONE);
        click(top(activity), R.id.bt_next);
        // bt_next both requests a code and moves on, so the test waits for the form and for a code
        // stored by the backend.
        await(() -> top(activity) instanceof RegisterFragment && users.lastCode(PHONE) != null);
        Fragment form = top(activity);
        // bt_next stays disabled while the code and password fields are empty.
        assertFalse(form.getView().findViewById(R.id.bt_next).isEnabled());
        View send = form.getView().findViewById(R.id.btn_code);
        // The send button is disabled after a code is sent. Advancing the main looper by 61 s
        // re-enables it, and clicking it again sends another code and disables it once more.
        await(() -> !send.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(send.isEnabled());
        click(form, R.id.btn_code);
        await(() -> !send.isEnabled());

        // The latest code and two matching passwords complete registration, which returns to
        // LoginFragment with the success toast.
        fill(form, users.lastCode(PHONE), "abc123", "abc123");
        click(form, R.id.bt_next);
        await(() -> top(activity) instanceof LoginFragment);
        assertEquals(string(R.string.register_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerRefusesBadPhoneTakenPhoneDifferentPasswordsAndWrongCode() throws Exception {
        // Registers the second number beforehand so that it can serve as the taken phone.
        signUp("13900139000", "abc123");
        LoginActivity activity = openLogin();
        click(top(activity), R.id.tv_account_register);
        Fragment one = top(activity);
        // An 11-digit number that the format check rejects. The toast appears on typing alone and
        // bt_next stays disabled.
        type(one, R.id.et_account, "12345678901");
        assertEquals(string(R.string.phone_format_error), ShadowToast.getTextOfLatestToast());
        assertFalse(one.getView().findViewById(R.id.bt_next).isEnabled());
        type(one, R.id.et_account, "13900139000");
        click(one, R.id.bt_next);
        awaitToast(string(R.string.phone_registered));
        // After a refused phone the same fragment stays on top.
        assertSame(one, top(activity));

        type(one, R.id.et_account, PHONE);
        click(one, R.id.bt_next);
        await(() -> top(activity) instanceof RegisterFragment && users.lastCode(PHONE) != null);
        awaitToast(string(R.string.sms_send_success));
        Fragment form = top(activity);
        String code = users.lastCode(PHONE);
        // The passwords differ, and the toast appears without waiting for the backend.
        fill(form, code, "abc123", "abc124");
        click(form, R.id.bt_next);
        assertEquals(string(R.string.input_password_differ), ShadowToast.getTextOfLatestToast());
        // The first digit of the issued code is swapped so the code is always wrong: "123456"
        // becomes "923456", and "912345" becomes "012345".
        fill(form, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1), "abc123", "abc123");
        click(form, R.id.bt_next);
        awaitToast(string(R.string.verify_code_error));
        assertSame(form, top(activity));
    }

    @Test
    public void loginOpensHomeWithTheToken() throws Exception {
        signUp(PHONE, "abc123");
        LoginActivity activity = openLogin();
        // With both fields empty, bt_login is disabled.
        assertFalse(top(activity).getView().findViewById(R.id.bt_login).isEnabled());
        logIn(activity, PHONE, "abc123");
        HomeActivity home = follow(activity, HomeActivity.class);
        assertTrue(activity.isFinishing());
        assertEquals(PHONE, AppDataManager.getUser().mobilePhone);
        // After login the token is stored in AppSp, and it is the same token that HeadInterceptor
        // sends.
        assertFalse(AppSp.getString("token").isEmpty());
        assertEquals(AppSp.getString("token"), HeadInterceptor.token);
        // Home's own calls carry the token, so the backend ends no session.
        TestServers.awaitAndlinkBound(backend);
        // No activity is started from home here; in signingInElsewhereEndsTheSession the activity
        // home starts is the login screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void loginRefusesBadPhoneAndWrongPassword() throws Exception {
        signUp(PHONE, "abc123");
        LoginActivity activity = openLogin();
        // Ten digits, which the format check rejects before a wrong password is tried.
        logIn(activity, "1380013800", "abc123");
        assertEquals(string(R.string.phone_format_error), ShadowToast.getTextOfLatestToast());
        logIn(activity, PHONE, "abc999");
        awaitToast(string(R.string.login_failed) + ":" + WRONG_PASSWORD);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A failed login neither starts an activity nor stores a token.
        assertTrue(AppSp.getString("token").isEmpty());
    }

    @Test
    public void resetPasswordThenOnlyTheNewOneWorks() throws Exception {
        signUp(PHONE, "abc123");
        LoginActivity activity = openLogin();
        click(top(activity), R.id.tv_forget_password);
        type(top(activity), R.id.et_account, PHONE);
        click(top(activity), R.id.bt_next);
        await(() -> top(activity) instanceof FindPasswordFragment && users.lastCode(PHONE) != null);
        Fragment form = top(activity);
        assertFalse(form.getView().findViewById(R.id.bt_next).isEnabled());
        // A reset with the latest code and a new password returns to the login screen.
        fill(form, users.lastCode(PHONE), "xyz789", "xyz789");
        click(form, R.id.bt_next);
        await(() -> top(activity) instanceof LoginFragment);

        // The old password is now refused with the backend's message, and the new one reaches
        // home.
        logIn(activity, PHONE, "abc123");
        awaitToast(string(R.string.login_failed) + ":" + WRONG_PASSWORD);
        logIn(activity, PHONE, "xyz789");
        follow(activity, HomeActivity.class);
        TestServers.awaitAndlinkBound(backend);
    }

    @Test
    public void resetRefusesUnregisteredPhone() throws Exception {
        LoginActivity activity = openLogin();
        click(top(activity), R.id.tv_forget_password);
        Fragment one = top(activity);
        type(one, R.id.et_account, PHONE);
        click(one, R.id.bt_next);
        // An unregistered phone is refused with a toast, and the entry step stays on top.
        awaitToast(string(R.string.phone_unregister));
        assertSame(one, top(activity));
    }

    @Test
    public void nextStartRestoresTheSession() throws Exception {
        signUp(PHONE, "abc123");
        LoginActivity login = openLogin();
        logIn(login, PHONE, "abc123");
        await(() -> shadowOf(login).getNextStartedActivity() != null);
        TestServers.awaitAndlinkBound(backend);
        // Waits until the user is stored in AppSp before clearing memory, since the restart below
        // has only storage to restore from.
        await(() -> !AppSp.getString("login_user_json").isEmpty());
        forgetSession();

        // A new splash acts as the next start of the app and, from the stored session, goes
        // straight to HomeActivity.
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeActivity home = follow(splash, HomeActivity.class);
        assertEquals(PHONE, AppDataManager.getUser().mobilePhone);
        // The stored token goes out again: no session is ended.
        await(() -> !AppDataManager.AndLink_Api_Key.isEmpty());
        // Lets pending work settle before checking that home started nothing.
        awaitIdle();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void signingInElsewhereEndsTheSession() throws Exception {
        signUp(PHONE, "abc123");
        LoginActivity activity = openLogin();
        logIn(activity, PHONE, "abc123");
        TestServers.awaitAndlinkBound(backend);
        // done is an array so that the anonymous callback can set it. This second login of the
        // same account comes from outside the UI.
        boolean[] done = {false};
        SzsUserService.login(PHONE, "abc123", new HttpCallback<DataResult<LoginResultVo>>() {
            @Override
            public void onResponse(DataResult<LoginResultVo> response) {
                done[0] = true;
            }

            @Override
            public void onError(AppException exc) {
                throw new AssertionError(exc.getMessage());
            }
        });
        await(() -> done[0]);

        // HomeActivity is built only after the second login, and it is then sent back to
        // LoginActivity with the toast. The user is cleared and the token is emptied.
        HomeActivity home = follow(activity, HomeActivity.class);
        follow(home, LoginActivity.class);
        assertEquals("Your account signed in on another device", ShadowToast.getTextOfLatestToast());
        assertNull(AppDataManager.getUser());
        assertTrue(AppSp.getString("token").isEmpty());
    }

    /** The splash of a start with no session, and the login screen that it opens. */
    private LoginActivity openLogin() throws Exception {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        return follow(splash, LoginActivity.class);
    }

    /** Waits for the activity that {@code from} starts, checks its class and starts it. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        // peek leaves the intent queued for the check, and get then takes it, so a later follow
        // sees only the activities started after it.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Built from the started intent, so the new activity gets that intent's extras. Idling the
        // main looper runs what its start posted.
        T activity = Robolectric.buildActivity(type, next).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private void logIn(LoginActivity activity, String phone, String password) throws Exception {
        // Fills both fields and clicks without waiting; callers wait for the result themselves.
        Fragment login = top(activity);
        type(login, R.id.et_account, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.bt_login);
    }

    private void fill(Fragment form, String code, String password, String password2) {
        type(form, R.id.et_code, code);
        type(form, R.id.et_password, password);
        type(form, R.id.et_password2, password2);
    }

    /** Creates an account through the app's own service calls, with the code the backend issued. */
    private void signUp(String phone, String password) throws Exception {
        // Each step waits for its answer, because registration needs the code that the backend
        // issued in the first step.
        Answer sent = new Answer();
        CommenService.sendSmsCheckCode(phone, "1", sent);
        await(() -> sent.done);
        Answer registered = new Answer();
        SzsUserService.registerUser(phone, password, users.lastCode(phone), registered);
        await(() -> registered.done);
    }

    /** Drops the session held in memory (not the stored one), as a new process starts. */
    private static void forgetSession() throws Exception {
        // user is private and static, so it is cleared by reflection. The token and
        // AndLink_Api_Key are reset too, and AppSp is left as it is.
        Field user = AppDataManager.class.getDeclaredField("user");
        user.setAccessible(true);
        user.set(null, null);
        HeadInterceptor.token = null;
        AppDataManager.AndLink_Api_Key = "";
    }

    /** The fragment on top of the activity's stack. */
    private static Fragment top(FragmentActivity activity) {
        // Scans from the end, so the latest added SupportFragment that is shown wins. Returns null
        // when none is shown.
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    private static void type(Fragment fragment, int id, String text) {
        ((EditText) fragment.getView().findViewById(id)).setText(text);
    }

    /** Clicks a view, waiting out the app's double-click guard when it was the last one clicked. */
    private void click(Fragment fragment, int id) throws Exception {
        View view = fragment.getView().findViewById(id);
        // Time left before the guard allows another click on the same view. For a click 200 ms
        // ago, wait is 310 and the thread sleeps 310 ms. A different view, or a click more than
        // 510 ms ago, does not wait.
        long wait = lastClickTime + 510 - System.currentTimeMillis();
        if (view == lastClicked && wait > 0) {
            // A real sleep, because the gap is measured with System.currentTimeMillis and not with
            // the looper's clock.
            Thread.sleep(wait);
        }
        lastClicked = view;
        lastClickTime = System.currentTimeMillis();
        view.performClick();
        // Runs what the click posted on the main looper before the caller checks the screen.
        ShadowLooper.idleMainLooper();
    }

    private static void awaitToast(String text) throws Exception {
        // Only the latest toast is compared, so a later toast with other text keeps this waiting.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A call's answer; an error fails the test. */
    private static final class Answer extends HttpCallback<DataResult<Void>> {
        /**
         * volatile, because the answer may be set on another thread while await polls it.
         */
        volatile boolean done;

        @Override
        public void onResponse(DataResult<Void> response) {
            done = true;
        }

        @Override
        public void onError(AppException exc) {
            throw new AssertionError(exc.getMessage());
        }
    }
}
