/*
 * Robolectric tests that register a fresh account, log in through the splash and login screens,
 * and then drive HomeActivity and the screens reachable from it against a local AppBackend. Each
 * test starts its own backend in setUp, builds its starting point with home(...), and checks both
 * the UI and the server's side by calling the services directly. Those direct calls go through
 * Answer, which blocks the test until the asynchronous HttpCallback fires. Static app state such
 * as HeadInterceptor.token, AppDataManager, AppSp and ShadowToast is read and sometimes set across
 * the helpers, so the order of steps inside a test matters.
 */
package com.fenvato.smarthome.moudle.home;

import static com.fenvato.smarthome.TestServers.await;
import static com.fenvato.smarthome.TestServers.awaitIdle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.PackageUtils;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.TestServers;
import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.entity.EFamily;
import com.fenvato.smarthome.entity.db.DBMessage;
import com.fenvato.smarthome.entity.emun.MessageTypeEnum;
import com.fenvato.smarthome.entity.vo.CreateFamilyVo;
import com.fenvato.smarthome.entity.vo.LoginResultVo;
import com.fenvato.smarthome.event.MessageEvent;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.manager.AppMessageManager;
import com.fenvato.smarthome.moudle.family.address.FamilySetAddressActivity;
import com.fenvato.smarthome.moudle.family.member.FamilyMembersActivity;
import com.fenvato.smarthome.moudle.home.finder.FinderFragment;
import com.fenvato.smarthome.moudle.home.finder.IndoorCheckActivity;
import com.fenvato.smarthome.moudle.home.main.MainFragment;
import com.fenvato.smarthome.moudle.home.message.MessageFragment;
import com.fenvato.smarthome.moudle.home.message.MessageSettingActivity;
import com.fenvato.smarthome.moudle.home.mine.FeedbackHWActivity;
import com.fenvato.smarthome.moudle.home.mine.MineFragment;
import com.fenvato.smarthome.moudle.login.LoginActivity;
import com.fenvato.smarthome.moudle.main.MainActivity;
import com.fenvato.smarthome.moudle.mine.AboutActivity;
import com.fenvato.smarthome.moudle.mine.userinfo.ModifyPasswordActivity;
import com.fenvato.smarthome.moudle.mine.userinfo.UserInfoActivity;
import com.fenvato.smarthome.storage.AppSp;
import com.fenvato.smarthome.storage.szs.HeadInterceptor;
import com.fenvato.smarthome.storage.szs.HttpCallback;
import com.fenvato.smarthome.storage.szs.HttpUtils;
import com.fenvato.smarthome.storage.szs.services.CommenService;
import com.fenvato.smarthome.storage.szs.services.SzsFamilyService;
import com.fenvato.smarthome.storage.szs.services.SzsUserService;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import standin.backend.AppBackend;
import standin.backend.UserApi;

/**
 * The home jobs after a login from the start's login screen against the backend stand-in: the
 * four tabs, the unread badge, the back-twice exit, the finder and mine tabs, and the user's own
 * settings (nickname, avatar, password, logout, about).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Used for the SMS code, registration and every login, and also the nickname a new account
     * shows on the mine tab until it is changed.
     */
    private static final String PHONE = "13700137000";
    /**
     * Registration password; the password tests change it and then log in with the old and new
     * values to see which one the server accepts.
     */
    private static final String PASSWORD = "abc123";

    /**
     * Reassigned rather than final because the offline logout test stops it and puts a new started
     * backend in its place.
     */
    private AppBackend backend;

    @BeforeClass
    public static void startPlatform() throws Exception {
        TestServers.platform();
    }

    @Before
    public void setUp() throws Exception {
        backend = new AppBackend().start();
        TestServers.noSessionPastGuide();
        TestServers.bindDeviceStateService();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void tabsSwitchAndPushOpensMessages() throws Exception {
        HomeActivity home = home(false);
        assertShown(home, R.id.rb_one, MainFragment.class);
        int[] tabs = {R.id.rb_two, R.id.rb_three, R.id.rb_four, R.id.rb_one};
        Class<?>[] types = {MessageFragment.class, FinderFragment.class, MineFragment.class, MainFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            // Idling lets the fragment show/hide transaction commit before assertShown reads the
            // hidden flags.
            ShadowLooper.idleMainLooper();
            assertShown(home, tabs[i], types[i]);
        }
        // Calling onNewIntent directly stands for a push arriving while home is already open; the
        // "push" extra has to select the message tab.
        home.onNewIntent(new Intent(home, HomeActivity.class).putExtra("push", true));
        ShadowLooper.idleMainLooper();
        assertShown(home, R.id.rb_two, MessageFragment.class);
    }

    @Test
    public void badgeCountsUnreadAndClearsOnTheMessageTab() throws Exception {
        HomeActivity home = home(false);
        // Three unread messages stored, as a message sync stores them before it posts the event.
        for (int i = 0; i < 3; i++) {
            // The messages carry the logged-in user's id from AppDataManager, so they count toward
            // that user's unread total.
            AppMessageManager.getInstance().insertOrUpdate(new DBMessage(null, "Alarm", "Door open", null,
                    MessageTypeEnum.EQP_MSG, null, null, System.currentTimeMillis(), false, false,
                    AppDataManager.getUser().id));
        }
        // The badge is checked right after post returns, so this relies on home handling the event
        // before post returns.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.Message_Refresh));
        assertEquals("3", home.badgeView.getText().toString());
        assertEquals(View.VISIBLE, home.badgeView.getVisibility());

        // Opening the message tab hides the badge even though the three stored messages stay in
        // the store.
        home.findViewById(R.id.rb_two).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, home.badgeView.getVisibility());
        // On the message tab a resync leaves the badge cleared.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.Message_Refresh));
        assertEquals(View.GONE, home.badgeView.getVisibility());
    }

    @Test
    public void backTwiceWithinTwoSecondsCloses() throws Exception {
        HomeActivity home = home(false);
        String tip = home.getString(R.string.exit_app_tips);
        back(home);
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
        // Clearing the toasts makes the second tip check see a new toast rather than the one left
        // from the first press.
        ShadowToast.reset();
        // HomeActivity times the presses with the wall clock.
        Thread.sleep(2100);
        back(home);
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        back(home);
        assertTrue(home.isFinishing());
    }

    @Test
    public void finderListsIndoorCheck() throws Exception {
        HomeActivity home = home(false);
        home.findViewById(R.id.rb_three).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = tab(home, FinderFragment.class).getView().findViewById(R.id.rcl_content);
        // A RecyclerView creates its child views only during layout, so it is measured and laid
        // out at a fixed 480 by 800 before the children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        TextView entry = (TextView) list.getChildAt(0);
        assertEquals(home.getString(R.string.finder_indoor_check), entry.getText().toString());
        entry.performClick();
        assertTrue(start(next(home)) instanceof IndoorCheckActivity);
    }

    @Test
    public void mineShowsTheUserAndOpensItsScreens() throws Exception {
        HomeActivity home = home(true);
        // The current family is loaded after login, so the test waits for it before reading the
        // mine tab.
        await(() -> AppDataManager.currientFaimly != null);
        View mine = mineTab(home);
        // No nickname has been set yet, so mine shows the phone number.
        assertEquals(PHONE, ((TextView) mine.findViewById(R.id.tv_mine_nickname)).getText().toString());
        int[] rows = {R.id.ll_mine_user_info, R.id.tv_mine_family_members, R.id.tv_mine_family_address,
                R.id.tv_mine_message_setting, R.id.tv_mine_feedback, R.id.tv_mine_about};
        Class<?>[] screens = {UserInfoActivity.class, FamilyMembersActivity.class, FamilySetAddressActivity.class,
                MessageSettingActivity.class, FeedbackHWActivity.class, AboutActivity.class};
        // next() takes each started intent off the queue, so every row's click is checked against
        // its own screen.
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), next(home).getComponent().getClassName());
        }
    }

    @Test
    public void aboutShowsVersionQrCodeAndNoUpgradeWithoutOne() throws Exception {
        HomeActivity home = home(false);
        mineTab(home).findViewById(R.id.tv_mine_about).performClick();
        AboutActivity about = start(next(home));
        assertEquals(PackageUtils.getVersionName(), ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        // The QR code is read back with ZXing and must encode the app's package name.
        Bitmap qr = ((BitmapDrawable) ((ImageView) about.findViewById(R.id.ic_app_qrcode)).getDrawable()).getBitmap();
        assertEquals(about.getPackageName(), decode(qr));
        assertEquals(View.INVISIBLE, about.findViewById(R.id.bt_upgrage).getVisibility());
    }

    @Test
    public void nicknameChangeIsSavedAndShownOnMine() throws Exception {
        HomeActivity home = home(false);
        View mine = mineTab(home);
        mine.findViewById(R.id.ll_mine_user_info).performClick();
        // Kept so that the result from the user info screen can later be handed back to home
        // through receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        UserInfoActivity info = start(next(home));
        editNickname(info, "Alice");
        awaitToast(info.getString(R.string.set_userinfo_success));
        assertEquals("Alice", ((TextView) info.findViewById(R.id.tv_nickname)).getText().toString());
        // The saved login user JSON is rewritten asynchronously, so the test polls until it holds
        // the new nickname.
        await(() -> AppSp.getString("login_user_json").contains("\"nickName\":\"Alice\""));

        // Back on the user info screen has to set RESULT_OK, which home needs in order to refresh
        // the mine tab.
        info.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        // Delivers the result to home by hand, which makes mine show the new nickname.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals("Alice", ((TextView) mine.findViewById(R.id.tv_mine_nickname)).getText().toString());
        // A fresh login shows that the server stored the nickname as well.
        assertEquals("Alice", login(PASSWORD).user.nickName);
    }

    @Test
    public void emptyNicknameIsRefusedWithoutACall() throws Exception {
        UserInfoActivity info = userInfo(home(false));
        editNickname(info, "   ");
        assertEquals(info.getString(R.string.nickname_null_tips), ShadowToast.getTextOfLatestToast());
        // Waiting until no calls are pending makes sure that a request sent in error would have
        // reached the server before the nickname is checked there.
        awaitIdle();
        assertEquals(PHONE, login(PASSWORD).user.nickName);
    }

    @Test
    public void avatarIsUploadedToTheFileServerAndSet() throws Exception {
        UserInfoActivity info = userInfo(home(false));
        info.findViewById(R.id.view_head).performClick();
        // The picker intent is needed so the picked image can be returned as its result.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        // A 40 by 40 blue PNG in the cache dir serves as the picked image.
        Bitmap picked = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.BLUE);
        File image = new File(info.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        awaitToast(info.getString(R.string.set_userinfo_image_success));

        // The icon path the app saved for the user must match the one the server returns on login.
        String icon = AppDataManager.getUser().icon;
        assertEquals(icon, login(PASSWORD).user.icon);
        byte[] served;
        // Downloads the icon through the file API's absolute URL.
        try (InputStream in = new URL(HttpUtils.getFileApiByAbsoluteUrl(icon)).openStream()) {
            served = readAll(in);
        }
        // The test expects the server to return exactly the bytes of head.jpg that the app leaves
        // in its cache dir.
        assertArrayEquals(Files.readAllBytes(new File(info.getCacheDir(), "head.jpg").toPath()), served);
    }

    @Test
    public void passwordChangeLetsOnlyTheNewOneLogIn() throws Exception {
        ModifyPasswordActivity change = modifyPassword(home(false));
        fillPasswords(change, PASSWORD, "xyz789");
        // Save becomes enabled once the old, new and confirm fields are all filled.
        assertTrue(change.findViewById(R.id.userpwd_save).isEnabled());
        change.findViewById(R.id.userpwd_save).performClick();
        awaitToast(change.getString(R.string.change_password_success));
        // After a successful change the screen closes itself.
        assertTrue(change.isFinishing());
        assertNotNull(login("xyz789"));
        // login returns null when the server refuses, so the old password must now fail.
        assertNull(login(PASSWORD));
    }

    @Test
    public void wrongOldPasswordKeepsThePassword() throws Exception {
        ModifyPasswordActivity change = modifyPassword(home(false));
        fillPasswords(change, "abc999", "xyz789");
        change.findViewById(R.id.userpwd_save).performClick();
        awaitToast(change.getString(R.string.change_password_fail));
        assertFalse(change.isFinishing());
        assertNotNull(login(PASSWORD));
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() throws Exception {
        UserInfoActivity info = userInfo(home(false));
        // Read before logout clears it, so the ended session can be tried again afterwards.
        String token = HeadInterceptor.token;
        logOut(info);
        assertNull(AppDataManager.getUser());
        assertTrue(AppSp.getString("token").isEmpty());
        // The old token is ended on the server too.
        HeadInterceptor.token = token;
        Answer<DataResult<List<EFamily>>> families = new Answer<DataResult<List<EFamily>>>() { };
        SzsFamilyService.queryUserFamilys("1", families);
        assertNull(families.await());
    }

    @Test
    public void logoutWithoutTheServerStillOpensLogin() throws Exception {
        UserInfoActivity info = userInfo(home(false));
        // Stopped before logging out so that the logout call fails.
        backend.stop();
        logOut(info);
        assertNull(AppDataManager.getUser());
        // A new started backend is put back so that tearDown has one to stop.
        backend = new AppBackend().start();
    }

    // ---- helpers ----

    /**
     * A new account (with a family when asked) logged in from the start's login screen; returns
     * home once its first calls are answered.
     */
    private HomeActivity home(boolean withFamily) throws Exception {
        // Asking for an SMS code makes the backend record one, which lastCode then reads for
        // registration.
        Answer<DataResult<Void>> sent = new Answer<DataResult<Void>>() { };
        CommenService.sendSmsCheckCode(PHONE, "1", sent);
        sent.await();
        Answer<DataResult<Void>> registered = new Answer<DataResult<Void>>() { };
        SzsUserService.registerUser(PHONE, PASSWORD, backend.api(UserApi.class).lastCode(PHONE), registered);
        registered.await();
        // The family is created over the service with a token from a direct login, and the token
        // is cleared again so the UI login starts with no session.
        if (withFamily) {
            HeadInterceptor.token = login(PASSWORD).token;
            CreateFamilyVo family = new CreateFamilyVo();
            family.name = "Home";
            Answer<DataResult<EFamily>> created = new Answer<DataResult<EFamily>>() { };
            SzsFamilyService.crateFamily(family, created);
            created.await();
            HeadInterceptor.token = null;
        }
        // The splash screen starts the next screen asynchronously, so the test polls for it before
        // opening login.
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        LoginActivity login = start(next(splash));
        // The login form is the first fragment of the login screen.
        View form = login.getSupportFragmentManager().getFragments().get(0).getView();
        ((EditText) form.findViewById(R.id.et_account)).setText(PHONE);
        ((EditText) form.findViewById(R.id.et_password)).setText(PASSWORD);
        form.findViewById(R.id.bt_login).performClick();
        // Home is started only after the login call is answered, so the test waits for the next
        // started activity.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        HomeActivity home = start(next(login));
        // Waits through awaitAndlinkBound with this test's backend before handing home back.
        TestServers.awaitAndlinkBound(backend);
        return home;
    }

    /** Logs in through the service with the test's phone; null when refused. */
    private static LoginResultVo login(String password) throws Exception {
        Answer<DataResult<LoginResultVo>> answer = new Answer<DataResult<LoginResultVo>>() { };
        SzsUserService.login(PHONE, password, answer);
        DataResult<LoginResultVo> result = answer.await();
        // Answer leaves the result null after an error, so a refused login comes back as null
        // here.
        return result == null ? null : result.data;
    }

    private static View mineTab(HomeActivity home) {
        // Idling after the click lets the tab switch commit, so MineFragment has its view when it
        // is read.
        home.findViewById(R.id.rb_four).performClick();
        ShadowLooper.idleMainLooper();
        return tab(home, MineFragment.class).getView();
    }

    private static UserInfoActivity userInfo(HomeActivity home) throws Exception {
        mineTab(home).findViewById(R.id.ll_mine_user_info).performClick();
        return start(next(home));
    }

    private static ModifyPasswordActivity modifyPassword(HomeActivity home) throws Exception {
        // Reaches the password screen from home through mine and user info.
        UserInfoActivity info = userInfo(home);
        info.findViewById(R.id.view_password).performClick();
        return start(next(info));
    }

    /** Types into the three fields in the order a user does, moving the focus along. */
    private static void fillPasswords(ModifyPasswordActivity change, String old, String password) {
        int[] fields = {R.id.etw_old_pwd, R.id.etw_new_pwd, R.id.etw_confirm_newpsd};
        String[] texts = {old, password, password};
        for (int i = 0; i < fields.length; i++) {
            EditText field = change.findViewById(fields[i]);
            // Each field takes the focus before its text is set, in the same order a user goes
            // through them.
            field.requestFocus();
            field.setText(texts[i]);
        }
    }

    private static void editNickname(UserInfoActivity info, String name) {
        // The nickname row opens a dialog; its text is set and confirmed, and idling runs the work
        // posted from there.
        info.findViewById(R.id.view_nickname).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit)).setText(name);
        dialog.findViewById(R.id.positive_btn).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Confirms the logout dialog and waits for the login screen that replaces every screen. */
    private static void logOut(UserInfoActivity info) throws Exception {
        info.findViewById(R.id.bt_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        // Each poll moves the main looper on by 100 ms so the delayed and posted logout steps run;
        // peek leaves the intent queued for next().
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(info).peekNextStartedActivity() != null;
        });
        assertEquals(LoginActivity.class.getName(), next(info).getComponent().getClassName());
        // Login replaces the user info screen, which must be finishing.
        assertTrue(info.isFinishing());
    }

    private static void back(HomeActivity home) {
        // Only the key-down event is sent, which is all the back tests need.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static void assertShown(HomeActivity home, int id, Class<?> type) {
        // The checked radio button must match, and every fragment except the expected type must be
        // hidden.
        assertEquals(id, home.rgHome.getCheckedRadioButtonId());
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof SupportRequestManagerFragment) {
                continue; // Glide's own headless fragment, added once a tab loads an image
            }
            // The fragment's class name is the failure message; a fragment is expected hidden
            // exactly when it is not of the given type.
            assertEquals(f.getClass().getName(), !type.isInstance(f), f.isHidden());
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T tab(HomeActivity home, Class<T> type) {
        // Returns the first fragment of the type and fails the test if none is attached.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    private static Intent next(Activity from) {
        // Takes the next started intent off the queue and fails the test if none was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return intent;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent intent) throws Exception {
        // The activity class comes from the intent's component name; setup() takes it to the
        // resumed state, and idling runs what it posted on start.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void awaitToast(String text) throws Exception {
        // Polls until the latest toast has the given text, since toasts from network answers come
        // asynchronously.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // Copies the ARGB pixels into a luminance source, binarizes it and decodes it as a QR
        // code; ZXing throws when no code is found.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    private static byte[] readAll(InputStream in) throws Exception {
        // Copies the stream in 8192-byte chunks into memory.
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * A call's answer, or null after an error. Made as an anonymous subclass, so that its type
     * argument names the type that the callback parses.
     */
    private static class Answer<R extends DataResult<?>> extends HttpCallback<R> {
        /**
         * Volatile because the callbacks and the polling test may run on different threads.
         */
        volatile boolean done;
        volatile R result;

        @Override
        public void onResponse(R response) {
            result = response;
            done = true;
        }

        @Override
        public void onError(AppException exc) {
            // An error only marks the call done, so await returns a null result.
            done = true;
        }

        R await() throws Exception {
            // Blocks through TestServers.await until either callback has fired.
            TestServers.await(() -> done);
            return result;
        }
    }
}
