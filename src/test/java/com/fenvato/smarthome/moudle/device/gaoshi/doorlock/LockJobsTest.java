/*
 * Robolectric tests that drive the app's door lock screens from the splash and login screens,
 * against a backend started fresh for each test, and check results both on screen and through the
 * backend's DeviceApi and LockApi views. Each test calls home() first, which sets familyCode and,
 * for home(true), lockId; later helpers and assertions read both fields. home() sets things up
 * through the service classes with a token, clears it, and then logs in through the UI. Screens
 * are chained by taking the intent an activity started (next or awaitNext) and building that
 * activity with start(). Box turns the asynchronous HttpCallback into a blocking wait.
 */
package com.fenvato.smarthome.moudle.device.gaoshi.doorlock;

import static com.fenvato.smarthome.TestServers.await;
import static com.fenvato.smarthome.TestServers.awaitIdle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenvato.common.exception.AppException;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.TestServers;
import com.fenvato.smarthome.entity.DataPageResult;
import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.entity.EFamily;
import com.fenvato.smarthome.entity.emun.DeviceTypeEnums;
import com.fenvato.smarthome.entity.emun.IotPlatformTypeEnums;
import com.fenvato.smarthome.entity.vo.CreateFamilyVo;
import com.fenvato.smarthome.entity.vo.LoginResultVo;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.moudle.device.AddDeviceManagerActivity;
import com.fenvato.smarthome.moudle.device.gaoshi.bind.AddGaoshiDoorlock2Activity;
import com.fenvato.smarthome.moudle.device.gaoshi.bind.AddGaoshiDoorlockActivity;
import com.fenvato.smarthome.moudle.device.normal.BindLoadingActivity;
import com.fenvato.smarthome.moudle.device.xunsu.doorlock.AddDoorlockScanActivity;
import com.fenvato.smarthome.moudle.device.xunsu.doorlock.AddDoorlockThirdActivity;
import com.fenvato.smarthome.moudle.device.xunsu.doorlock.DoorlockDetailActivity;
import com.fenvato.smarthome.moudle.device.xunsu.doorlock.bean.DoorLockVo;
import com.fenvato.smarthome.moudle.home.HomeActivity;
import com.fenvato.smarthome.moudle.home.main.MainFragment;
import com.fenvato.smarthome.moudle.login.LoginActivity;
import com.fenvato.smarthome.moudle.main.MainActivity;
import com.fenvato.smarthome.storage.szs.HeadInterceptor;
import com.fenvato.smarthome.storage.szs.HttpCallback;
import com.fenvato.smarthome.storage.szs.services.CommenService;
import com.fenvato.smarthome.storage.szs.services.SzsDeviceService;
import com.fenvato.smarthome.storage.szs.services.SzsFamilyService;
import com.fenvato.smarthome.storage.szs.services.SzsUserService;
import com.fenvato.zxingscan.QRCodeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.backend.AppBackend;
import standin.backend.DeviceApi;
import standin.backend.LockApi;
import standin.backend.UserApi;

/**
 * The door lock jobs from the start's login screen, as the admin of a family, against the backend
 * stand-in playing the locks: bind a Gaoshi lock, its status, open records, temporary passwords,
 * users and settings, and the Xunsu lock's flow from its scan screen; and the rules beneath.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockJobsTest {

    private static final String PHONE = "13800138000";
    private static final String PASSWORD = "abc123";
    private static final String XUNSU = "66012345";
    /**
     * Milliseconds, so DAY is 86,400,000; the tests add and subtract these from
     * System.currentTimeMillis() to place lock events in time.
     */
    private static final long HOUR = 3600000L;
    private static final long DAY = 24 * HOUR;
    /**
     * The six one-digit code fields in screen order; the bind test reads them in this order and
     * type() fills them by index, so a code longer than six characters would run past the array.
     */
    private static final int[] CODE_BOXES = {R.id.tv_confirm_one, R.id.tv_confirm_two, R.id.tv_confirm_three,
            R.id.tv_confirm_four, R.id.tv_confirm_five, R.id.tv_confirm_six};

    /**
     * Built and started in setUp and stopped in tearDown, so no test sees another's accounts,
     * families or locks.
     */
    private AppBackend backend;
    private DeviceApi devices;
    private LockApi locks;
    /**
     * Written by home() from the created family; every devices.device lookup is keyed by it.
     */
    private String familyCode;
    /**
     * Only home(true) sets it, so tests that call home(false) must not read it.
     */
    private String lockId;

    /**
     * Runs once before any setUp in this class.
     */
    @BeforeClass
    public static void startPlatform() throws Exception {
        TestServers.platform();
    }

    @Before
    public void setUp() throws Exception {
        // start() comes before api(): both API views are taken from the running backend.
        backend = new AppBackend().start();
        devices = backend.api(DeviceApi.class);
        locks = backend.api(LockApi.class);
        TestServers.noSessionPastGuide();
        TestServers.bindDeviceStateService();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void bindGaoshiLockFromTheAddScreen() throws Exception {
        // false: this test binds the lock itself through the screens.
        HomeActivity home = home(false);
        mainTab(home).getView().findViewById(R.id.rl_add_device).performClick();
        AddDeviceManagerActivity add = start(next(home));
        add.findViewById(R.id.ll_lock_one).performClick();
        AddGaoshiDoorlockActivity first = start(next(add));
        ((CheckBox) first.findViewById(R.id.cb_next)).setChecked(true);
        first.findViewById(R.id.bt_next).performClick();
        // The second screen is started some time after the click, so its intent is polled for
        // rather than read at once.
        AddGaoshiDoorlock2Activity second = start(awaitNext(first));
        // Collects the security code the second screen shows, one digit per box, in CODE_BOXES
        // order.
        StringBuilder code = new StringBuilder();
        for (int box : CODE_BOXES) {
            code.append(((EditText) second.findViewById(box)).getText());
        }
        ((CheckBox) second.findViewById(R.id.cb_next)).setChecked(true);
        second.findViewById(R.id.bt_next).performClick();
        BindLoadingActivity loading = start(next(second));
        // The code has not been typed on the lock yet, so after the queue drains the success panel
        // must still be hidden.
        awaitIdle();
        assertEquals(View.GONE, loading.findViewById(R.id.ctl_success).getVisibility());

        // The code is typed on the lock; the next poll, 5 s later, finds it.
        String id = locks.typeCode(code.toString());
        // Moves the main looper's clock forward so the delayed poll runs without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> loading.findViewById(R.id.ctl_success).getVisibility() == View.VISIBLE);
        ((EditText) loading.findViewById(R.id.et_success_name)).setText("Front lock");
        loading.findViewById(R.id.bt_success).performClick();
        Intent main = awaitNext(loading);
        assertEquals(GaoshiDoorlockMainActivity.class.getName(), main.getComponent().getClassName());
        // The lock screen receives the bound lock's id in DEVICE_ID, and the name typed on the
        // success panel is stored under that id.
        assertEquals(id, main.getStringExtra("DEVICE_ID"));
        assertEquals("Front lock", devices.device(familyCode, id).deviceName);
        start(main);
    }

    @Test
    public void lockScreenShowsBatteryAndSignal() throws Exception {
        HomeActivity home = home(true);
        // The status is reported before the screen opens; the screen loads it asynchronously, so
        // the battery icon is awaited and the signal icon is then read once.
        locks.report(lockId, 30, 50);
        GaoshiDoorlockMainActivity lock = lockScreen(home);
        await(() -> R.drawable.battery_4 == drawable(lock, R.id.iv_battery));
        assertEquals(R.drawable.signal_3, drawable(lock, R.id.iv_wifi_power));
    }

    @Test
    public void openRecordsOfTheLastWeekPageByTwentyUntilTotalGroupedByDay() throws Exception {
        HomeActivity home = home(true);
        long now = System.currentTimeMillis();
        // The enrolment and the open 8 days back fall outside the last week. Three days of 15
        // opens each, at 1 to 15 seconds before the start of each day offset, give 45 records,
        // which load in pages of 20, 20 and 5, so the page number ends at 3.
        locks.enrol(lockId, "FINGER", "finger-1", now - 9 * DAY);
        assertTrue(locks.open(lockId, "finger-1", now - 8 * DAY));
        for (int day = 0; day < 3; day++) {
            for (int i = 1; i <= 15; i++) {
                assertTrue(locks.open(lockId, "finger-1", now - day * DAY - i * 1000));
            }
        }
        GaoshiDoorlockMainActivity lock = lockScreen(home);
        lock.findViewById(R.id.ll_open_door).performClick();
        GaoshiDoorLoockRecordActivity records = start(next(lock));
        RecyclerView list = records.findViewById(R.id.lv_open_door);
        // Each pass lets a page load finish and lays the list out again, so a scroll-triggered
        // request for the next page can fire; five passes leave room for the three pages.
        for (int i = 0; i < 5; i++) {
            awaitIdle();
            layout(list);
        }
        assertEquals(45, records.datas.size());
        assertEquals(3, records.queryOpenPwdVo.pageNumber);
        // Newest first: the first record is the open at now minus one second, formatted to the
        // second.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(now - 1000)),
                records.datas.get(0).creationDate);
        List<Integer> sections = new ArrayList<>();
        // A non-zero top decoration marks the first row of a day, so 15 rows per day put headers
        // at positions 0, 15 and 30.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getLayoutManager().getTopDecorationHeight(list.getChildAt(i)) > 0) {
                sections.add(list.getChildAdapterPosition(list.getChildAt(i)));
            }
        }
        assertEquals(Arrays.asList(0, 15, 30), sections);
    }

    @Test
    public void sendTemporaryPasswordBySms() throws Exception {
        HomeActivity home = home(true);
        GaoshiDoorlockMainActivity lock = lockScreen(home);
        lock.findViewById(R.id.ll_send_passwrod).performClick();
        GaoshiDoorlockSendPasswordActivity send = start(next(lock));
        // Drop-down position 1; the lock accepts the generated password right away.
        String password = generate(send, 1);
        assertTrue(locks.open(lockId, password, System.currentTimeMillis()));
        send.findViewById(R.id.btn_send_message).performClick();
        // The SMS screen is an ACTION_SENDTO intent with no recipient in its data and the password
        // somewhere in its body.
        Intent sms = next(send);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains(password));
    }

    @Test
    public void eachPasswordTypeEndsAfterItsTime() throws Exception {
        home(true);
        // Opened directly with DEVICE_ID instead of from the lock screen.
        GaoshiDoorlockSendPasswordActivity send = start(new Intent(RuntimeEnvironment.getApplication(),
                GaoshiDoorlockSendPasswordActivity.class).putExtra("DEVICE_ID", lockId));
        // Validity per drop-down position: 6 hours, 7 days, 30 days and 365 days.
        long[] validity = {6 * HOUR, 7 * DAY, 30 * DAY, 365 * DAY};
        for (int type = 0; type < 4; type++) {
            long start = System.currentTimeMillis();
            String password = generate(send, type);
            // A minute past the end fails and a minute before it opens. This order matters for
            // position 0: its single use is spent by the second open, so the third open, a minute
            // after the start, succeeds only for positions 1 to 3.
            assertFalse(locks.open(lockId, password, start + validity[type] + 60000));
            assertTrue(locks.open(lockId, password, start + validity[type] - 60000));
            // A one-time password opens once.
            assertEquals(type != 0, locks.open(lockId, password, start + 60000));
            Thread.sleep(510);
        }
    }

    @Test
    public void lockUsersByKindAndRename() throws Exception {
        HomeActivity home = home(true);
        long now = System.currentTimeMillis();
        // One password, two fingerprints and one card; the three tabs then show 1, 2 and 1 rows.
        locks.enrol(lockId, "PASSWORD", "135790", now);
        locks.enrol(lockId, "FINGER", "finger-1", now);
        locks.enrol(lockId, "FINGER", "finger-2", now);
        locks.enrol(lockId, "IC", "card-1", now);
        GaoshiDoorlockMainActivity lock = lockScreen(home);
        lock.findViewById(R.id.ll_user_manege).performClick();
        GaoshiDoorLockUserManegerActivity users = start(next(lock));
        awaitIdle();
        RecyclerView list = users.findViewById(R.id.lv_user_manegement);
        assertEquals(1, list.getAdapter().getItemCount());
        ((RadioButton) users.findViewById(R.id.btn_manegement_two)).setChecked(true);
        assertEquals(2, list.getAdapter().getItemCount());
        ((RadioButton) users.findViewById(R.id.btn_manegement_three)).setChecked(true);
        layout(list);
        // The row's settings icon opens a menu dialog; its first entry opens the rename dialog,
        // which then becomes the latest dialog.
        list.getChildAt(0).findViewById(R.id.iv_right_setting).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_base)).getChildAt(0).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.dialog_edit)).setText("Back door card");
        rename.findViewById(R.id.positive_btn).performClick();
        // The list refreshes after the rename's answer arrives, so each check lays it out again
        // before reading the first row's name.
        await(() -> {
            layout(list);
            return "Back door card".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        });
        // The name is the lock's: a new screen reads it back.
        lock.findViewById(R.id.ll_user_manege).performClick();
        GaoshiDoorLockUserManegerActivity again = start(next(lock));
        awaitIdle();
        ((RadioButton) again.findViewById(R.id.btn_manegement_three)).setChecked(true);
        RecyclerView list2 = again.findViewById(R.id.lv_user_manegement);
        layout(list2);
        assertEquals("Back door card", ((TextView) list2.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void lockSettingsSwitchMessagesRenameAndDelete() throws Exception {
        HomeActivity home = home(true);
        GaoshiDoorlockMainActivity lock = lockScreen(home);
        lock.findViewById(R.id.iv_right).performClick();
        GaoshiDetailActivity settings = start(next(lock));
        CheckBox push = settings.findViewById(R.id.cb_push_state);
        // The switch starts checked once the lock's settings load; clicking it turns messages off,
        // which the backend stores as "0".
        await(push::isChecked);
        push.performClick();
        await(() -> "0".equals(devices.device(familyCode, lockId).msgSwitch));

        settings.findViewById(R.id.tv_device_name).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.dialog_edit)).setText("Rear");
        rename.findViewById(R.id.positive_btn).performClick();
        await(() -> "Rear".equals(devices.device(familyCode, lockId).deviceName));
        // the app handles the rename's answer before the device is deleted
        awaitIdle();

        // Deleting asks for confirmation in a dialog, then returns to home, and the device is gone
        // from the family.
        settings.findViewById(R.id.btn_send_message).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        assertEquals(HomeActivity.class.getName(), awaitNext(settings).getComponent().getClassName());
        assertNull(devices.device(familyCode, lockId));
    }

    @Test
    public void bindXunsuLockFromItsScanScreen() throws Exception {
        home(false);
        AddDoorlockThirdActivity third = scanXunsu();
        // The code to type is the one the lock displays after its QR code has been scanned.
        type(third, locks.shownCode(XUNSU));
        third.findViewById(R.id.bt_next).performClick();
        BindLoadingActivity loading = start(next(third));
        await(() -> loading.findViewById(R.id.ctl_success).getVisibility() == View.VISIBLE);
        // Once the success panel shows, the device already exists under XUNSU with the DOOR_LOCK
        // type, before it is named.
        assertEquals(DeviceTypeEnums.DOOR_LOCK.name(), devices.device(familyCode, XUNSU).deviceType);
        ((EditText) loading.findViewById(R.id.et_success_name)).setText("Side lock");
        loading.findViewById(R.id.bt_success).performClick();
        DoorlockDetailActivity detail = start(next(loading));
        detail.findViewById(R.id.ll_open_door).performClick();
        // The record and user lists count whatever the backend holds for this lock; each screen is
        // started from the detail screen's tiles.
        assertEquals(7, ((ListView) start(next(detail)).findViewById(R.id.lv_open_door)).getCount());
        detail.findViewById(R.id.ll_user_manege).performClick();
        assertEquals(8, ((ListView) start(next(detail)).findViewById(R.id.lv_user_manegement)).getCount());
        detail.findViewById(R.id.ll_send_passwrod).performClick();
        Activity send = start(next(detail));
        ((EditText) send.findViewById(R.id.login_password)).setText("Cleaner");
        send.findViewById(R.id.btn_creat_code).performClick();
        // The purpose text typed before generating is shown back on the screen.
        await(() -> "Cleaner".equals(((TextView) send.findViewById(R.id.tv_code_useage)).getText().toString()));
    }

    @Test
    public void xunsuCodeShorterThanSixOrWrongDoesNotBind() throws Exception {
        home(false);
        AddDoorlockThirdActivity third = scanXunsu();
        String code = locks.shownCode(XUNSU);
        // Five digits leave the button disabled; six enable it even when the last digit is wrong.
        type(third, code.substring(0, 5));
        assertFalse(third.findViewById(R.id.bt_next).isEnabled());
        // Replaces the sixth digit with one that surely differs: a 9 becomes 0, anything else
        // becomes 9.
        type(third, code.substring(0, 5) + (code.charAt(5) == '9' ? '0' : '9'));
        assertTrue(third.findViewById(R.id.bt_next).isEnabled());
        third.findViewById(R.id.bt_next).performClick();
        BindLoadingActivity loading = start(next(third));
        await(() -> loading.findViewById(R.id.ctl_failed).getVisibility() == View.VISIBLE);
        // A failed bind leaves no device stored under XUNSU.
        assertNull(devices.device(familyCode, XUNSU));
    }

    // ---- helpers ----

    /**
     * A new account that creates a family (and, if asked, gets a Gaoshi lock typed in with the
     * family's security code), then the start's login screen up to home.
     */
    private HomeActivity home(boolean withLock) throws Exception {
        // Each Box is an anonymous subclass so the callback can read the answer type from its
        // superclass.
        Box<DataResult<Void>> sent = new Box<DataResult<Void>>() { };
        CommenService.sendSmsCheckCode(PHONE, "1", sent);
        sent.await();
        Box<DataResult<Void>> registered = new Box<DataResult<Void>>() { };
        // The registration code is the last one the backend sent to the phone by SMS.
        SzsUserService.registerUser(PHONE, PASSWORD, backend.api(UserApi.class).lastCode(PHONE), registered);
        registered.await();
        Box<DataResult<LoginResultVo>> login = new Box<DataResult<LoginResultVo>>() { };
        SzsUserService.login(PHONE, PASSWORD, login);
        // A static token makes the following service calls authenticated; it is cleared before the
        // screens start, so the UI login begins with no session.
        HeadInterceptor.token = login.await().data.token;
        CreateFamilyVo family = new CreateFamilyVo();
        family.name = "Home";
        Box<DataResult<EFamily>> created = new Box<DataResult<EFamily>>() { };
        SzsFamilyService.crateFamily(family, created);
        familyCode = created.await().data.familyCode;
        if (withLock) {
            DoorLockVo vo = new DoorLockVo();
            vo.familyCode = familyCode;
            vo.devicePlatform = IotPlatformTypeEnums.GAOSHI;
            Box<DataPageResult<DoorLockVo>> code = new Box<DataPageResult<DoorLockVo>>() { };
            SzsDeviceService.secCode(vo, code);
            // Typing the family's security code on the lock binds it to the family.
            lockId = locks.typeCode(code.await().data.secCode);
            // lockScreen() finds the lock's tile by this exact text.
            devices.device(familyCode, lockId).deviceName = "Front lock";
        }
        HeadInterceptor.token = null;

        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The splash screen moves on to login by itself after some delay, hence the poll.
        LoginActivity activity = start(awaitNext(splash));
        View form = null;
        // Keeps the last fragment that is both added and not hidden, and takes its view as the
        // login form.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            form = f.isAdded() && !f.isHidden() ? f.getView() : form;
        }
        ((EditText) form.findViewById(R.id.et_account)).setText(PHONE);
        ((EditText) form.findViewById(R.id.et_password)).setText(PASSWORD);
        form.findViewById(R.id.bt_login).performClick();
        HomeActivity home = start(awaitNext(activity));
        TestServers.awaitAndlinkBound(backend);
        // The current family is set asynchronously after home opens; tests read it indirectly
        // through the home screens.
        await(() -> AppDataManager.currientFaimly != null);
        awaitIdle();
        return home;
    }

    /** The lock's screen, opened from its tile in home's device grid. */
    private static GaoshiDoorlockMainActivity lockScreen(HomeActivity home) throws Exception {
        // Lays out home's device grid and clicks the first tile whose text views include "Front
        // lock" exactly.
        RecyclerView grid = mainTab(home).getView().findViewById(R.id.rcl_content);
        layout(grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (holds(grid.getChildAt(i), "Front lock")) {
                grid.getChildAt(i).performClick();
                GaoshiDoorlockMainActivity lock = start(next(home));
                awaitIdle();
                return lock;
            }
        }
        // Reached when no laid-out tile holds that name.
        throw new AssertionError("no lock tile");
    }

    /** The Xunsu lock's QR code scanned: the lock now shows its code. */
    private AddDoorlockThirdActivity scanXunsu() throws Exception {
        AddDoorlockScanActivity scan = start(new Intent(RuntimeEnvironment.getApplication(), AddDoorlockScanActivity.class));
        // Feeds the scan screen a generated QR bitmap of the XUNSU id, as if the camera had seen
        // it.
        assertTrue(scan.onScanFrame(QRCodeUtil.createQRCodeBitmap(XUNSU, 300)));
        AddDoorlockThirdActivity third = start(awaitNext(scan));
        // After the scan the lock displays a code, which the tests then read with shownCode.
        assertNotNull(locks.shownCode(XUNSU));
        return third;
    }

    /**
     * Puts one character in each box from the first; a shorter code leaves the later boxes
     * untouched.
     */
    private static void type(Activity activity, String code) {
        for (int i = 0; i < code.length(); i++) {
            ((EditText) activity.findViewById(CODE_BOXES[i])).setText(code.substring(i, i + 1));
        }
    }

    /** Picks the validity from the drop-down, asks for a password and reads it from the screen. */
    private static String generate(GaoshiDoorlockSendPasswordActivity send, int type) throws Exception {
        // The validity drop-down is a popup window; the click at position type selects that entry.
        send.findViewById(R.id.tv_code_time).performClick();
        ListView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_device_room);
        options.performItemClick(null, type, type);
        ((EditText) send.findViewById(R.id.login_password)).setText("Cleaner");
        TextView shown = send.findViewById(R.id.tv_sended_code);
        // Cleared first so the wait ends on the new password and not on one left from an earlier
        // call, as in the validity loop.
        shown.setText("");
        send.findViewById(R.id.btn_creat_code).performClick();
        await(() -> shown.getText().length() > 0);
        // Keeps only the digits of the shown text; for example, "Code: 482913" gives "482913".
        return shown.getText().toString().replaceAll("\\D", "");
    }

    /**
     * Returns the first MainFragment among home's fragments, or fails.
     */
    private static MainFragment mainTab(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) {
                return (MainFragment) f;
            }
        }
        throw new AssertionError("no main tab");
    }

    private static int drawable(Activity activity, int id) {
        // The resource id the ImageView's drawable was built from, so icons can be compared with
        // R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static Intent next(Activity from) {
        // Takes the intent off the activity's started queue, so a second call sees the next start
        // or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return intent;
    }

    private static Intent awaitNext(Activity from) throws Exception {
        // Peeks without taking, so the intent is still there when next() takes it.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent intent) throws Exception {
        // The activity class comes from the intent's component, so the caller's variable type must
        // match the screen started.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() creates, starts and resumes the activity with the intent; idling the main looper
        // then runs what that posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void layout(View view) {
        // A fixed 1080 by 20000 px size, so a RecyclerView lays out many rows at once and tests
        // can read them through getChildAt.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }

    private static boolean holds(View view, String text) {
        // Any TextView, including buttons and edit fields, matches on exact text; a ViewGroup
        // matches if any descendant does, and every other view is false.
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        boolean found = false;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found |= holds(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    /**
     * A call's answer; an error fails the test. Subclass it with the concrete type ({@code new
     * Box<DataResult<X>>() { }}): the callback reads the type to parse from its superclass.
     */
    private abstract static class Box<R> extends HttpCallback<R> {
        /**
         * Volatile so the polling in await sees an answer set by the callback on another thread.
         */
        private volatile R answer;

        @Override
        public void onResponse(R response) {
            answer = response;
        }

        @Override
        public void onError(AppException exc) {
            // An error answer fails the test with the server's message.
            throw new AssertionError(exc.getMessage());
        }

        R await() throws Exception {
            // Waits until an answer is set; a null response never ends this wait.
            TestServers.await(() -> answer != null);
            return answer;
        }
    }
}
