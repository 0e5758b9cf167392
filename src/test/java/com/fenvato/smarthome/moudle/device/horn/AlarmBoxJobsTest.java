/*
 * Drives the alarm box jobs end to end through real activities under Robolectric. Each test logs
 * in through homeAsAdmin, moves between screens with next and start, and checks the outcome
 * against the backend's DeviceApi and the AndlinkBox. setUp makes a new backend and box for every
 * test, while the DevicePlatform is started once and shared by the whole class. The Radio and
 * Clock shadows let the SDK reach the box on this machine and shorten its waits. Waiting always
 * runs through await, which idles the main looper; tests that depend on the app's 10 s or 20 s
 * polls also move the looper's clock forward by those spans.
 */
package com.fenvato.smarthome.moudle.device.horn;

import static com.fenvato.smarthome.TestServers.awaitIdle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evrerel.universalapp.sdk.AndlinkConnection;
import com.evrerel.universalapp.smarthome.andlink.model.CoapServerService;
import com.evrerel.universalapp.sdk.model.SmartHomeDevice;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.PackageUtils;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.TestServers;
import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.entity.EFamily;
import com.fenvato.smarthome.entity.device.ECommDevice;
import com.fenvato.smarthome.entity.emun.DeviceTypeEnums;
import com.fenvato.smarthome.entity.emun.IotPlatformTypeEnums;
import com.fenvato.smarthome.entity.vo.CreateFamilyVo;
import com.fenvato.smarthome.entity.vo.LoginResultVo;
import com.fenvato.smarthome.manager.AndLinkDeviceManager;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.manager.AppDeviceManager;
import com.fenvato.smarthome.moudle.device.AddDeviceManagerActivity;
import com.fenvato.smarthome.moudle.device.horn.shuijin.BoxControlActivity;
import com.fenvato.smarthome.moudle.device.horn.shuijin.ShuijinControlActivity;
import com.fenvato.smarthome.moudle.device.horn.shuijin.bind.presenter.BoxLoadingPresenter;
import com.fenvato.smarthome.moudle.device.normal.BindLoadingActivity;
import com.fenvato.smarthome.moudle.home.HomeActivity;
import com.fenvato.smarthome.moudle.home.main.MainFragment;
import com.fenvato.smarthome.moudle.login.LoginActivity;
import com.fenvato.smarthome.moudle.main.GuideActivity;
import com.fenvato.smarthome.moudle.main.MainActivity;
import com.fenvato.smarthome.service.DeviceStateService;
import com.fenvato.smarthome.storage.AppSp;
import com.fenvato.smarthome.storage.szs.HeadInterceptor;
import com.fenvato.smarthome.storage.szs.HttpCallback;
import com.fenvato.smarthome.storage.szs.services.CommenService;
import com.fenvato.smarthome.storage.szs.services.SzsDeviceService;
import com.fenvato.smarthome.storage.szs.services.SzsFamilyService;
import com.fenvato.smarthome.storage.szs.services.SzsUserService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.backend.AppBackend;
import standin.backend.DeviceApi;
import standin.backend.UserApi;
import standin.device.AndlinkBox;
import standin.platform.AndlinkCloud;
import standin.platform.DevicePlatform;
import standin.platform.GuideApi;

/**
 * The alarm box jobs from the login screen, as a family's admin, against the box, the Wi-Fi, the
 * cloud and the backend stand-ins: binding a box over Wi-Fi and CoAP, binding a water-leak sensor
 * to it, the box's and the sensor's screens (status, rename, message switch, delete); and the
 * rules they rest on (no box in the time limit, three bind tries then the delete).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AlarmBoxJobsTest.Radio.class, AlarmBoxJobsTest.Clock.class})
public class AlarmBoxJobsTest {

    // Phone and password register and log in the admin. BOX and SENSOR are device ids used both on
    // the box and cloud side and in the backend's records.
    private static final String PHONE = "13900139000";
    private static final String PASSWORD = "abc123";
    // The box goes with type id 30531 and each sensor with 30534 wherever a device is started, put
    // online or told to wait to join.
    private static final String BOX = "CMCC30531B0X1";
    private static final String SENSOR = "CMCC30534S1";

    // Started once in startPlatform and shared by every test, unlike the backend and the box,
    // which setUp builds again for each test.
    private static DevicePlatform platform;
    private AppBackend backend;
    private DeviceApi devices;
    private AndlinkBox box;
    private Radio radio;
    // Null at the start of every test, because JUnit makes a new instance per test. homeAsAdmin
    // fills it when it first creates the family, and bind and every devices lookup depend on it.
    private String familyCode;

    /** The SDK's waits (search time limits, Wi-Fi switches) pass at a twentieth of real time. */
    @Implements(SystemClock.class)
    public static class Clock extends ShadowPausedSystemClock {
        /**
         * Used by the SDK's waits, such as search time limits and Wi-Fi switches.
         */
        @Implementation
        protected static void sleep(long millis) {
            try {
                // Blocks the real thread for a twentieth of the request, so 1000 ms becomes 50 ms.
                // Background threads still get some real time to run.
                Thread.sleep(millis / 20);
            } catch (InterruptedException e) {
                // Puts the interrupt flag back so the caller can still see the interrupt.
                Thread.currentThread().interrupt();
            }
            // Then moves the paused clock forward by the full amount, so code that reads uptime
            // sees the whole wait pass.
            ShadowPausedSystemClock.sleep(millis);
        }
    }

    /** The Wi-Fi radio (joining a network is Robolectric's): every network's gateway is this machine. */
    @Implements(WifiManager.class)
    public static class Radio extends ShadowWifiManager {
        /**
         * Whatever network has been joined, the gateway the SDK reads is loopback. This matches
         * the host property that setUp sets.
         */
        @Implementation
        protected DhcpInfo getDhcpInfo() {
            DhcpInfo dhcp = new DhcpInfo();
            dhcp.gateway = 0x0100007f; // 127.0.0.1, lowest byte first
            return dhcp;
        }

        /**
         * Only the SSID is set. setUp uses this to start on HomeNet, and the Wi-Fi screen later
         * shows that name in its account field.
         */
        void join(String ssid) {
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setSSID(ssid);
            setConnectionInfo(info);
        }
    }

    // Shared by the class; the per-test servers in setUp connect to it.
    @BeforeClass
    public static void startPlatform() throws Exception {
        platform = TestServers.platform();
    }

    @Before
    public void setUp() throws Exception {
        // Set before anything connects, and cleared again in tearDown.
        System.setProperty(AndlinkConnection.PROPERTY_ANDLINK_HOST, "127.0.0.1");
        // A fresh backend for each test; devices is its device view, used only for assertions.
        backend = new AppBackend().start();
        devices = backend.api(DeviceApi.class);
        box = new AndlinkBox(platform, BOX, 30531).start();
        Application app = RuntimeEnvironment.getApplication();
        ComponentName coap = new ComponentName(app, CoapServerService.class);
        // Robolectric does not bind services by itself. Registering each service's binder makes
        // the app's bindService calls for CoapServerService and DeviceStateService connect to
        // these instances.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, CoapServerService.class),
                coap, Robolectric.setupService(CoapServerService.class).onBind(null));
        ComponentName state = new ComponentName(app, DeviceStateService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DeviceStateService.class),
                state, Robolectric.setupService(DeviceStateService.class).onBind(null));
        radio = (Radio) shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE));
        // startScan reports failure, so getScanResults keeps returning the preset list below.
        radio.setStartScanSucceeds(false);
        // Both the home network and the box's own access point can be seen.
        // noBoxWithinTheTimeLimitFails narrows this list to HomeNet alone.
        radio.setScanResults(Arrays.asList(ap("HomeNet"), ap(box.accessPoint())));
        radio.join("HomeNet");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports an active, connected Wi-Fi network to any connectivity check the app makes.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        // Stops the box and backend started in setUp, then removes the host property.
        box.stop();
        backend.stop();
        System.clearProperty(AndlinkConnection.PROPERTY_ANDLINK_HOST);
    }

    @Test
    public void bindBoxOverWifiAndName() throws Exception {
        HomeActivity home = homeAsAdmin();
        mainTab(home).getView().findViewById(R.id.rl_add_device).performClick();
        AddDeviceManagerActivity add = start(next(home));
        // ll_shuij_two is the entry for the box. After it come two screens, each passed with
        // bt_next, before the Wi-Fi form.
        add.findViewById(R.id.ll_shuij_two).performClick();
        Activity noBox = start(next(add));
        noBox.findViewById(R.id.bt_next).performClick();
        Activity help = start(next(noBox));
        help.findViewById(R.id.bt_next).performClick();
        Activity wifi = start(next(help));
        // The Wi-Fi form is prefilled with the SSID that the Radio shadow joined in setUp.
        assertEquals("HomeNet", ((TextView) wifi.findViewById(R.id.et_account)).getText().toString());
        ((EditText) wifi.findViewById(R.id.et_password)).setText("home-secret");
        wifi.findViewById(R.id.bt_next).performClick();
        // The password is stored under the SSID as its key once the form is submitted.
        assertEquals("home-secret", AppSp.getString("HomeNet"));
        BindLoadingActivity loading = start(next(wifi));

        // The loading screen sends the network to the box and binds it with the backend; success
        // shows only after both steps.
        await(() -> loading.findViewById(R.id.ctl_success).getVisibility() == View.VISIBLE);
        // Proves that the Wi-Fi name reached the box.
        assertEquals("HomeNet", box.network());
        assertEquals(DeviceTypeEnums.HORN_BOX.toString(), devices.device(familyCode, BOX).deviceType);
        ((EditText) loading.findViewById(R.id.et_success_name)).setText("Siren");
        loading.findViewById(R.id.bt_success).performClick();
        // Lets the rename call finish before the backend is checked.
        awaitIdle();
        Intent control = next(loading);
        assertEquals(BoxControlActivity.class.getName(), control.getComponent().getClassName());
        // The control screen receives the box's id as its DEVICE_ID extra.
        assertEquals(BOX, control.getStringExtra("DEVICE_ID"));
        assertEquals("Siren", devices.device(familyCode, BOX).deviceName);
    }

    @Test
    public void bindSensorToTheOneBox() throws Exception {
        homeAsAdmin();
        // The box must be online in the cloud under the admin's api key for a sensor to join
        // beneath it.
        AndlinkCloud.online(platform, platform.apiKeyOf(PHONE), BOX, 30531);
        // Binds the box through the backend call directly, skipping the Wi-Fi screens.
        bind(BOX, DeviceTypeEnums.HORN_BOX);
        BindLoadingActivity loading = addWaterSensor(SENSOR);
        assertNotNull(devices.device(familyCode, SENSOR));
        // The sensor is recorded as a child of the box.
        assertEquals(BOX, devices.device(familyCode, SENSOR).deviceParentId);
        loading.findViewById(R.id.bt_success).performClick();
        awaitIdle();
        assertEquals(ShuijinControlActivity.class.getName(), next(loading).getComponent().getClassName());
    }

    @Test
    public void secondSensorIsBoundAndTheFirstLeftAsItIs() throws Exception {
        homeAsAdmin();
        AndlinkCloud.online(platform, platform.apiKeyOf(PHONE), BOX, 30531);
        bind(BOX, DeviceTypeEnums.HORN_BOX);
        // the first sensor joined under the box and was bound before
        GuideApi.join(platform, PHONE, SENSOR, 30534, BOX, false);
        bind(SENSOR, DeviceTypeEnums.WATER_LOGGING_SENSOR);
        addWaterSensor("CMCC30534S2");
        awaitIdle();
        assertEquals(BOX, devices.device(familyCode, "CMCC30534S2").deviceParentId);
        // Still one bind request: adding the second sensor did not bind the first one again.
        assertEquals(1, devices.bindRequests(SENSOR));
    }

    @Test
    public void noBoxWithinTheTimeLimitFails() throws Exception {
        // With the box stopped and its access point gone from the scan, the search finds nothing
        // before its time limit.
        box.stop();
        radio.setScanResults(Arrays.asList(ap("HomeNet")));
        // Opens the loading screen directly, with no login, as bindLoading sets it up.
        BindLoadingActivity loading = bindLoading();
        await(() -> loading.findViewById(R.id.ctl_failed).getVisibility() == View.VISIBLE);
        // The search failure text, as distinct from the bind failure text in
        // threeRefusedBindsDeleteTheCloudDevice.
        assertEquals("没有扫描到可添加的设备", ((TextView) loading.findViewById(R.id.tv_faield)).getText().toString());
        box.start();
    }

    @Test
    public void threeRefusedBindsDeleteTheCloudDevice() throws Exception {
        homeAsAdmin();
        // The box is bound to the family before the loading screen tries, and the screen then ends
        // on the bind failure.
        bind(BOX, DeviceTypeEnums.HORN_BOX);
        BindLoadingActivity loading = bindLoading();
        await(() -> loading.findViewById(R.id.ctl_failed).getVisibility() == View.VISIBLE);
        assertEquals("设备绑定失败,请重新绑定设备", ((TextView) loading.findViewById(R.id.tv_faield)).getText().toString());
        // One bind from this test plus three from the loading screen's tries.
        assertEquals(1 + 3, devices.bindRequests(BOX));
        List<String> ids = new ArrayList<>();
        // The callback adds every cloud device id and then the "read" marker, so await knows the
        // list has arrived. Only the marker should be left, meaning the device was deleted after
        // the third failure.
        AndLinkDeviceManager.getInstance().getRemoteDevices(list -> {
            for (SmartHomeDevice device : list) {
                ids.add(device.getId());
            }
            ids.add("read");
        });
        await(() -> ids.contains("read"));
        assertEquals(Arrays.asList("read"), ids);
    }

    @Test
    public void boxScreensShowStatusRenameAndDelete() throws Exception {
        // homeWith brings the box online and binds it; tile opens its control screen from the home
        // grid.
        Activity control = tile(homeWith(BOX, 30531, DeviceTypeEnums.HORN_BOX), BOX, BoxControlActivity.class);
        assertEquals(control.getString(R.string.online), ((TextView) control.findViewById(R.id.tv_status)).getText().toString());
        control.findViewById(R.id.iv_right).performClick();
        Activity detail = start(next(control));
        rename(detail, "Siren 2");
        assertEquals("Siren 2", devices.device(familyCode, BOX).deviceName);
        // Deleting from the detail screen must remove the box from the backend and from the app,
        // then return home.
        deleteGoesHome(detail, BOX);
    }

    @Test
    public void sensorScreensShowStatusSwitchMessagesRenameAndDelete() throws Exception {
        Activity control = tile(homeWith(SENSOR, 30534, DeviceTypeEnums.WATER_LOGGING_SENSOR), SENSOR,
                ShuijinControlActivity.class);
        assertEquals(control.getString(R.string.online), ((TextView) control.findViewById(R.id.tv_status)).getText().toString());
        control.findViewById(R.id.iv_right).performClick();
        Activity detail = start(next(control));
        awaitIdle();
        CheckBox messages = detail.findViewById(R.id.cb_push_state);
        // Messages start switched on for a newly bound sensor.
        assertTrue(messages.isChecked());
        messages.performClick();
        awaitIdle();
        // One click switches them off, and the backend stores "0".
        assertEquals("0", devices.device(familyCode, SENSOR).msgSwitch);
        rename(detail, "Cellar");
        assertEquals("Cellar", devices.device(familyCode, SENSOR).deviceName);
        deleteGoesHome(detail, SENSOR);
    }

    /** Home as the admin, with the device bound to the family and seen online in the cloud. */
    private HomeActivity homeWith(String id, int typeId, DeviceTypeEnums type) throws Exception {
        // Logs in first, so the family and the api key exist before the device is put online and
        // bound.
        homeAsAdmin();
        AndlinkCloud.online(platform, platform.apiKeyOf(PHONE), id, typeId);
        bind(id, type);
        // A second pass starts again from the splash, so home loads with the device that has just
        // been bound.
        HomeActivity home = homeAsAdmin();
        // The device state service's poll (every 20 s) reads the cloud's list.
        await(() -> {
            // Each round moves the looper's clock forward 1 s, so the 20 s poll fires after about
            // 20 rounds. That is well within await's 20 s of real time, since each round sleeps
            // only 20 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ECommDevice device = AppDeviceManager.getInstance().getDeviceById(id);
            return device != null && device.isOnline();
        });
        return home;
    }

    /** Opens the control screen from the device's tile (named after its id) in home's grid. */
    private static Activity tile(HomeActivity home, String id, Class<?> screen) throws Exception {
        // Measuring and laying out at 1080 by 4000 creates the item views. Without a layout, the
        // RecyclerView has no children to click.
        RecyclerView grid = mainTab(home).getView().findViewById(R.id.rcl_content);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        // Clicks each tile whose name equals the id; bind names every device after its id.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && id.equals(name.getText().toString())) {
                grid.getChildAt(i).performClick();
            }
        }
        // The next started screen must be the expected control screen.
        Intent intent = next(home);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    private static void rename(Activity detail, String name) throws Exception {
        detail.findViewById(R.id.tv_device_name).performClick();
        // The latest dialog is the one opened by clicking the device name.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit)).setText(name);
        dialog.findViewById(R.id.positive_btn).performClick();
        awaitIdle();
        // The detail screen shows the new name only after the rename call has come back.
        assertEquals(name, ((TextView) detail.findViewById(R.id.tv_device_name)).getText().toString());
    }

    private void deleteGoesHome(Activity detail, String id) throws Exception {
        // On these detail screens, btn_send_message opens the delete dialog, and positive_btn
        // confirms it.
        detail.findViewById(R.id.btn_send_message).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        awaitIdle();
        // The device must be gone both from the backend and from AppDeviceManager's local list.
        assertNull(devices.device(familyCode, id));
        assertNull(AppDeviceManager.getInstance().getDeviceById(id));
        assertEquals(HomeActivity.class.getName(), next(detail).getComponent().getClassName());
    }

    private BindLoadingActivity bindLoading() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindLoadingActivity.class);
        // The presenter class passed as an extra selects the box flow. SSID and password take the
        // place of the Wi-Fi screen's output.
        intent.putExtra("PresenterClass", BoxLoadingPresenter.class);
        intent.putExtra("SSID", "HomeNet");
        intent.putExtra("SSID_PWD", "home-secret");
        return start(intent);
    }

    private static ScanResult ap(String ssid) {
        // A fixed BSSID, WPA2 capabilities, -50 dBm and 2412 MHz, which is channel 1.
        return ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -50, 2412);
    }

    private HomeActivity homeAsAdmin() throws Exception {
        // Marks the guide as seen for this app version. The code below expects the splash to go on
        // to login or home.
        AppSp.putInt(GuideActivity.GuidUpdate, PackageUtils.getVersionCode());
        // Clears the static user by reflection, so no signed-in user carries over from an earlier
        // pass or test.
        Field user = AppDataManager.class.getDeclaredField("user");
        user.setAccessible(true);
        user.set(null, null);
        // Only the first call in a test registers the admin, logs in and creates the family, all
        // through the service calls. Later calls only open home again.
        if (familyCode == null) {
            Answer<Void> sent = new Answer<>();
            CommenService.sendSmsCheckCode(PHONE, "1", sent);
            sent.await();
            Answer<Void> registered = new Answer<>();
            // lastCode reads the SMS code that the backend issued for this phone.
            SzsUserService.registerUser(PHONE, PASSWORD, backend.api(UserApi.class).lastCode(PHONE), registered);
            registered.await();
            Answer<LoginResultVo> login = new Answer<>();
            SzsUserService.login(PHONE, PASSWORD, login);
            // The login answer comes as a map, as the Answer type explains; its token authorizes
            // the family creation below.
            HeadInterceptor.token = (String) ((Map<?, ?>) login.await()).get("token");
            CreateFamilyVo family = new CreateFamilyVo();
            family.name = "Home";
            Answer<EFamily> created = new Answer<>();
            SzsFamilyService.crateFamily(family, created);
            familyCode = (String) ((Map<?, ?>) created.await()).get("familyCode");
        }
        // The token served only the family call above; it is cleared before the splash starts.
        HeadInterceptor.token = null;
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent after = next(splash);
        // When the splash opens login, the form is filled in and submitted; otherwise the splash
        // has gone straight to home.
        if (after.getComponent().getClassName().equals(LoginActivity.class.getName())) {
            LoginActivity activity = start(after);
            List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
            // The form is taken from the last fragment added to the login screen.
            View form = fragments.get(fragments.size() - 1).getView();
            ((EditText) form.findViewById(R.id.et_account)).setText(PHONE);
            ((EditText) form.findViewById(R.id.et_password)).setText(PASSWORD);
            form.findViewById(R.id.bt_login).performClick();
            await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            after = next(activity);
        }
        HomeActivity home = start(after);
        // Waits until the SDK has been bound for the signed-in user.
        TestServers.awaitAndlinkBound(backend);
        // Home is returned only once a current family is loaded and the platform knows the phone's
        // api key.
        await(() -> AppDataManager.currientFaimly != null && platform.apiKeyOf(PHONE) != null);
        return home;
    }

    // Binds through SzsDeviceService with the id as the name, which tile relies on to find the
    // tile.
    private void bind(String id, DeviceTypeEnums type) throws Exception {
        ECommDevice device = new ECommDevice();
        device.deviceId = id;
        device.deviceName = id;
        device.familyCode = familyCode;
        device.deviceType = type;
        device.devicePlatform = IotPlatformTypeEnums.ANDLINK;
        Answer<Void> bound = new Answer<>();
        SzsDeviceService.bindDevice(device, bound);
        bound.await();
    }

    /**
     * Adds a water sensor from the home screen while it waits to join the box, and returns the bind
     * screen once it shows success.
     */
    private BindLoadingActivity addWaterSensor(String sensorId) throws Exception {
        HomeActivity home = homeAsAdmin();
        mainTab(home).getView().findViewById(R.id.rl_add_device).performClick();
        AddDeviceManagerActivity add = start(next(home));
        // ll_shuij_one is the entry for the water sensor.
        add.findViewById(R.id.ll_shuij_one).performClick();
        Activity sensor = start(next(add));
        // Puts the sensor in the cloud's waiting state, under BOX with type 30534, before the
        // screen asks the box to accept it.
        AndlinkCloud.waitToJoin(BOX, sensorId, 30534);
        sensor.findViewById(R.id.bt_next).performClick();
        BindLoadingActivity loading = start(next(sensor));
        // The box's answer arms the 10 s poll of the cloud's list.
        await(() -> "发送配网指令成功".equals(ShadowToast.getTextOfLatestToast()));
        // Moves the looper's clock 10 s so the poll of the cloud's list runs once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        await(() -> loading.findViewById(R.id.ctl_success).getVisibility() == View.VISIBLE);
        return loading;
    }

    private static MainFragment mainTab(HomeActivity home) {
        // Finds the home tab among home's fragments and fails the test if it is missing.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) {
                return (MainFragment) f;
            }
        }
        throw new AssertionError("no main tab");
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is real time, 20000 ms from now. With about 20 ms per round, that allows
        // roughly 1000 checks.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round runs the main looper's pending work, then sleeps so background threads
            // can progress.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private static Intent next(Activity from) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return intent;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent intent) throws Exception {
        // The class comes from the intent's component, so the intent must name an explicit
        // activity.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume with the given intent.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** A call's answer (the type is unresolved here, so objects come as maps); an error fails the test. */
    private static final class Answer<T> extends HttpCallback<DataResult<T>> {
        /**
         * Volatile, because the answer arrives on another thread while await polls on the test
         * thread.
         */
        private volatile boolean done;
        private volatile Object data;
        private volatile String error;

        @Override
        public void onResponse(DataResult<T> response) {
            // Only the payload is kept; the generic type is unresolved, so objects come as maps.
            data = response.data;
            done = true;
        }

        @Override
        public void onError(AppException exception) {
            error = exception.getMessage();
            done = true;
        }

        /**
         * Waits for either callback, then fails if an error arrived; otherwise returns the
         * payload.
         */
        Object await() throws Exception {
            AlarmBoxJobsTest.await(() -> done);
            assertNull(error);
            return data;
        }
    }
}
