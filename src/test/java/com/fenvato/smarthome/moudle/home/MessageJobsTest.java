/*
 * Drives the message features end to end under Robolectric, from the splash and login screens into
 * HomeActivity, against a new AppBackend for each test. homeWithFamilies creates an account and
 * its families through the app's service classes, then logs in through the UI and keeps
 * HomeActivity and its controller in fields that the tests and helpers share. Tests post device
 * reports with report, which advances the shared time field, and feed the returned payload through
 * push, which runs PushIntentService by hand. Assertions read the message tab's adapter through
 * list, the unread count from AppMessageManager and notifications from the shadowed
 * NotificationManager. freshProcess has to run before each login because the app's static
 * singletons keep the previous test's state.
 */
package com.fenvato.smarthome.moudle.home;

import static com.fenvato.smarthome.TestServers.await;
import static com.fenvato.smarthome.TestServers.awaitIdle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.fenvato.common.base.BaseApplication;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.PackageUtils;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.TestServers;
import com.fenvato.smarthome.entity.DataPageResult;
import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.entity.EFamily;
import com.fenvato.smarthome.entity.db.DBMessage;
import com.fenvato.smarthome.entity.vo.CreateFamilyVo;
import com.fenvato.smarthome.entity.vo.LoginResultVo;
import com.fenvato.smarthome.event.FamilyEvent;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.manager.AppMessageManager;
import com.fenvato.smarthome.moudle.device.doorbell.IncommingCallActivity;
import com.fenvato.smarthome.moudle.home.message.MessageAdapter;
import com.fenvato.smarthome.moudle.home.message.MessageFragment;
import com.fenvato.smarthome.moudle.main.GuideActivity;
import com.fenvato.smarthome.moudle.main.MainActivity;
import com.fenvato.smarthome.push.MessageClientCallback;
import com.fenvato.smarthome.push.PushIntentService;
import com.fenvato.smarthome.storage.AppSp;
import com.fenvato.smarthome.storage.szs.HeadInterceptor;
import com.fenvato.smarthome.storage.szs.HttpCallback;
import com.fenvato.smarthome.storage.szs.services.CommenService;
import com.fenvato.smarthome.storage.szs.services.SzsFamilyService;
import com.fenvato.smarthome.storage.szs.services.SzsUserService;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;

import standin.backend.AppBackend;
import standin.backend.MessageApi;
import standin.backend.UserApi;

/**
 * The message jobs from the start's login screen against the backend stand-in: history sync,
 * reading, paging and deleting in the message tab, receiving pushes; and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    /**
     * The one account that every test registers, logs in with through the UI and uses for its
     * families.
     */
    private static final String PHONE = "13800138000";
    private static final String PASSWORD = "abc123";
    /**
     * LEAK is the subType these tests push as an alarm. SENSOR goes out as a JSON text held inside
     * the report's string property "data", not as a nested object.
     */
    private static final String LEAK = "WATER_LOGGING_SENSOR_WATER_LEAKAGE_ALARM";
    private static final String SENSOR = "{\"deviceUuid\":\"w1\",\"devicetype\":\"WATER_LOGGING_SENSOR\"}";

    private AppBackend backend;
    private MessageApi messages;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    /**
     * Base for eventTime. report adds 1000 before each use, so the first report carries
     * 1700000001000 and every later one is 1000 greater than the one before, which gives the
     * messages a strict order.
     */
    private long time = 1700000000000L;

    @BeforeClass
    public static void startPlatform() throws Exception {
        // Runs once for the class, before any test's AppBackend is started.
        TestServers.platform();
    }

    @Before
    public void setUp() throws Exception {
        backend = new AppBackend().start();
        messages = backend.api(MessageApi.class);
        // Written before any activity is built, so the MainActivity that homeWithFamilies starts
        // already finds this value.
        AppSp.putInt(GuideActivity.GuidUpdate, PackageUtils.getVersionCode());
        // Must come before the login in homeWithFamilies, so that the session and DAO left by the
        // previous test are not used.
        freshProcess();
        TestServers.bindDeviceStateService();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void historySyncsAfterAFamilyChangeAndIsReadInTheMessageTab() throws Exception {
        // Two families are created and the first is current. Two reports go to the current family
        // and one to the other.
        String[] families = homeWithFamilies(2);
        report(families[0], LEAK, SENSOR);
        report(families[0], "DEVICE_ADD", SENSOR);
        report(families[1], LEAK, SENSOR);
        Application app = RuntimeEnvironment.getApplication();
        long userId = AppDataManager.getUser().id;
        // Waits until the backend holds the same push client id that PushManager reports for this
        // app, before the sync below is triggered.
        await(() -> PushManager.getInstance().getClientid(app).equals(messages.clientId(userId)));

        // The FamilyEvent starts the history sync. The badge then reads "2": that is the count of
        // reports made to families[0], the current family, and leaves out the one report to
        // families[1].
        EventBus.getDefault().post(new FamilyEvent(1000));
        await(() -> home.badgeView.getVisibility() == View.VISIBLE);
        assertEquals("2", home.badgeView.getText().toString());
        // Opening the message tab shows the two synced rows and brings the stored unread count to
        // 0, which hides the badge.
        home.rgHome.check(R.id.rb_two);
        await(() -> list().size() == 2 && AppMessageManager.getInstance().queryNotReadCount() == 0);
        assertEquals(View.GONE, home.badgeView.getVisibility());

        // A later sync keeps the stored rows as they are (read) and adds only the new one.
        report(families[0], LEAK, SENSOR);
        // Without this logout the FamilyEvent that follows runs no second sync. After it, one
        // unread row and three stored rows show that the first two were neither duplicated nor
        // marked unread again.
        AppMessageManager.getInstance().logout();
        EventBus.getDefault().post(new FamilyEvent(1000));
        await(() -> AppMessageManager.getInstance().queryNotReadCount() == 1);
        assertEquals(3, AppMessageManager.getInstance().queryLoadMoreData(null, 100).size());
    }

    @Test
    public void messageTabPagesOlderMessagesAndDeletesTheSelected() throws Exception {
        String family = homeWithFamilies(1)[0];
        // Twelve reports are created, and opening the tab at rb_two marks all of them read.
        for (int i = 0; i < 12; i++) {
            report(family, "DEVICE_ADD", SENSOR);
        }
        home.rgHome.check(R.id.rb_two);
        await(() -> list().size() == 12 && AppMessageManager.getInstance().queryNotReadCount() == 0);
        // The test leaves the tab, syncs, and then pushes one new alarm. On return the list first
        // holds only that unread row, and the older read rows arrive only when the list is
        // scrolled.
        home.rgHome.check(R.id.rb_one);
        EventBus.getDefault().post(new FamilyEvent(1000));
        push(report(family, LEAK, SENSOR));
        home.rgHome.check(R.id.rb_two);
        await(() -> list().size() == 1);
        // Scrolling to the end loads the older, read messages ten at a time.
        await(() -> {
            // Each pass lays the list out 20000 px tall so that its end is on screen, which
            // fetches the next page: 1 row, then 11, then 13.
            layout();
            return list().size() == 13;
        });
        // A set of the same size shows that paging did not add any row twice, judged by
        // DBMessage's equals.
        assertEquals(13, new HashSet<>(list()).size());

        MessageFragment tab = (MessageFragment) home.getFragment(R.id.rb_two);
        View view = tab.getView();
        view.findViewById(R.id.tv_right).performClick();
        // Lays the list out again after the tv_right click, so that children 0 and 1 exist and
        // their cb_message boxes can be clicked.
        layout();
        RecyclerView rows = view.findViewById(R.id.rcl_content);
        rows.getChildAt(0).findViewById(R.id.cb_message).performClick();
        rows.getChildAt(1).findViewById(R.id.cb_message).performClick();
        view.findViewById(R.id.fbt_delete).performClick();
        // Lets the delete click show its confirm dialog, so that getLatestDialog returns that
        // dialog.
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        // The count falls from 13 to 11, for the two selected rows, both in the adapter and in the
        // local store.
        await(() -> list().size() == 11 && AppMessageManager.getInstance().queryLoadMoreData(null, 100).size() == 11);
        Reply<DataPageResult<DBMessage>> remote = new Reply<DataPageResult<DBMessage>>() {
        };
        // Reads the backend's record of the family's messages, to show that the delete also
        // reached the server.
        CommenService.queryMsgRecord(family, remote);
        assertEquals(11, remote.await().rows.size());
    }

    @Test
    public void pushedAlarmIsStoredCountedAndNotifiedAndItsTapOpensTheMessageTab() throws Exception {
        String family = homeWithFamilies(1)[0];
        // One pushed alarm for the current family becomes one stored unread row, a badge of "1"
        // and exactly one notification.
        push(report(family, LEAK, SENSOR));
        await(() -> "1".equals(home.badgeView.getText().toString()));
        assertEquals(1, AppMessageManager.getInstance().queryNotReadCount());
        List<Notification> shown = shadowOf(notifications()).getAllNotifications();
        assertEquals(1, shown.size());
        // The notification's channel id must name a channel that exists on NotificationManager.
        assertNotNull(notifications().getNotificationChannel(shown.get(0).getChannelId()));

        // The tap's saved intent is sent to the running HomeActivity through newIntent rather than
        // building a new one. Idling the main looper then lets the activity switch to the message
        // tab.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        controller.newIntent(tap);
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.rb_two, home.rgHome.getCheckedRadioButtonId());
        await(() -> list().size() == 1);
    }

    @Test
    public void otherFamilysAlarmAndDoorbellMotionAreNotNotifiedAndARingOpensTheCallScreen() throws Exception {
        String[] families = homeWithFamilies(2);
        // An alarm for the non-current family and a doorbell motion event for the current one
        // produce no notification, and the badge reads "1" for the two pushes.
        push(report(families[1], LEAK, SENSOR));
        push(report(families[0], "DOOR_BELL_PIR_ALARM", SENSOR));
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        assertEquals("1", home.badgeView.getText().toString());

        Application app = RuntimeEnvironment.getApplication();
        // A ring's data holds a nested description. The push starts IncommingCallActivity with
        // deviceID taken from deviceUuid, and it sets FLAG_ACTIVITY_NEW_TASK because the start
        // comes from outside any activity.
        push(report(families[0], "DOOR_BELL_RING",
                "{\"deviceUuid\":\"689650\",\"devicetype\":\"DOORBELL\",\"description\":{\"password\":\"246810\"}}"));
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(IncommingCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("689650", call.getStringExtra("deviceID"));
        assertTrue((call.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // A ring is not kept as a message.
        assertEquals(1, AppMessageManager.getInstance().queryNotReadCount());
    }

    // ---- helpers ----

    /**
     * A new account with the given number of families (the first is current), then the start's
     * login screen up to home.
     */
    private String[] homeWithFamilies(int count) throws Exception {
        // The account is made through the service classes first: an SMS code is requested,
        // registration uses the code that the backend reports through UserApi.lastCode, and the
        // login yields a token.
        UserApi users = backend.api(UserApi.class);
        Reply<DataResult<Void>> sent = new Reply<DataResult<Void>>() {
        };
        CommenService.sendSmsCheckCode(PHONE, "1", sent);
        sent.await();
        Reply<DataResult<Void>> registered = new Reply<DataResult<Void>>() {
        };
        SzsUserService.registerUser(PHONE, PASSWORD, users.lastCode(PHONE), registered);
        registered.await();
        Reply<DataResult<LoginResultVo>> login = new Reply<DataResult<LoginResultVo>>() {
        };
        SzsUserService.login(PHONE, PASSWORD, login);
        // The token is set on HeadInterceptor only for the crateFamily calls. It is cleared at the
        // end so that the UI login below starts without one.
        HeadInterceptor.token = login.await().data.token;
        String[] codes = new String[count];
        for (int i = 0; i < count; i++) {
            CreateFamilyVo family = new CreateFamilyVo();
            family.name = "Home " + i;
            Reply<DataResult<EFamily>> created = new Reply<DataResult<EFamily>>() {
            };
            SzsFamilyService.crateFamily(family, created);
            // familyCode of each created family, in creation order, so codes[0] belongs to the
            // first family created.
            codes[i] = created.await().data.familyCode;
        }
        HeadInterceptor.token = null;

        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the splash has started its next activity, which is expected to be the login
        // screen.
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        com.fenvato.smarthome.moudle.login.LoginActivity login2 = Robolectric.buildActivity(
                com.fenvato.smarthome.moudle.login.LoginActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        // The first fragment of LoginActivity is taken as the login form.
        View form = login2.getSupportFragmentManager().getFragments().get(0).getView();
        ((EditText) form.findViewById(R.id.et_account)).setText(PHONE);
        ((EditText) form.findViewById(R.id.et_password)).setText(PASSWORD);
        form.findViewById(R.id.bt_login).performClick();
        await(() -> shadowOf(login2).peekNextStartedActivity() != null);
        // HomeActivity is built from the intent that the login click started, and the controller
        // is kept so that a later test can pass it new intents.
        controller = Robolectric.buildActivity(HomeActivity.class, shadowOf(login2).getNextStartedActivity()).setup();
        home = controller.get();
        TestServers.awaitAndlinkBound(backend);
        // Returns only once the app has made the first family current, which the badge and
        // notification checks rely on.
        await(() -> codes[0].equals(AppDataManager.getFamilyCode()));
        return codes;
    }

    /** A device report to the backend; returns the message as its push carries it. */
    private String report(String familyCode, String subType, String data) {
        // The report uses the same fields for each device message. The title repeats subType, and
        // eventTime advances the shared time field.
        JsonObject message = new JsonObject();
        message.addProperty("msgType", "EQP_MSG");
        message.addProperty("subType", subType);
        message.addProperty("title", subType);
        message.addProperty("description", "Reported by w1");
        message.addProperty("data", data);
        message.addProperty("eventTime", time += 1000);
        // The string that the backend returns is the push payload that push hands to PushManager.
        return messages.report(familyCode, message);
    }

    /** Hands the payload to the push stand-in and runs the push receiver on what it was started with. */
    private static void push(String payload) {
        Application app = RuntimeEnvironment.getApplication();
        // deliver must accept the payload. The services it starts are then drained one by one,
        // because getNextStartedService removes each from the queue.
        assertTrue(PushManager.getInstance().deliver(app, payload.getBytes(StandardCharsets.UTF_8)));
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (PushIntentService.class.getName().equals(intent.getComponent().getClassName())) {
                // onHandleIntent is called directly on the test thread, so the message is handled
                // before push returns. Any service intent that is not for PushIntentService is
                // dropped.
                Robolectric.buildService(PushIntentService.class, intent).create().get().onHandleIntent(intent);
            }
        }
        // Runs the UI work that handling posted, such as badge and notification updates.
        ShadowLooper.idleMainLooper();
    }

    private List<DBMessage> list() {
        RecyclerView rows = home.getFragment(R.id.rb_two).getView().findViewById(R.id.rcl_content);
        // Reads the adapter's data rather than the visible children, so rows that are not laid out
        // are counted too.
        return ((MessageAdapter) rows.getAdapter()).getData();
    }

    /** Lays the message list out tall enough to show every row (the window here has no size). */
    private void layout() {
        ShadowLooper.idleMainLooper();
        View rows = home.getFragment(R.id.rb_two).getView().findViewById(R.id.rcl_content);
        // An exact 1080 x 20000 px size, tall enough that every row in these tests is laid out at
        // once.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 20000);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The app's process-wide singletons outlive a test here, unlike on a device: points them at
     * this test's application and database and drops the last test's session.
     */
    private static void freshProcess() throws Exception {
        set(AppDataManager.class, null, "user", null);
        HeadInterceptor.token = null;
        AppDataManager.currientFaimly = null;
        AppDataManager.familys.clear();
        AppDataManager.isBindPush = false;
        AppMessageManager messageManager = AppMessageManager.getInstance();
        // Clearing isSynchronized lets the next FamilyEvent sync history again.
        messageManager.isSynchronized = false;
        set(AppMessageManager.class, messageManager, "messageDao",
                BaseApplication.getInstance().getDaoSession().getDBMessageDao());
        set(MessageClientCallback.class, MessageClientCallback.getInstance(), "context", BaseApplication.getInstance());
    }

    /**
     * A null target sets a static field, and a non-null target sets the field on that instance.
     */
    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** A call's answer (subclassed where made, so that its type is known); an error fails the test. */
    private abstract static class Reply<R> extends HttpCallback<R> {
        /**
         * volatile, because the answer may be written on another thread while await polls it.
         * await waits for a non-null value, so a null response never ends the wait.
         */
        private volatile R result;

        @Override
        public void onResponse(R response) {
            result = response;
        }

        @Override
        public void onError(AppException exc) {
            throw new AssertionError(exc.getMessage());
        }

        R await() throws Exception {
            TestServers.await(() -> result != null);
            return result;
        }
    }
}
