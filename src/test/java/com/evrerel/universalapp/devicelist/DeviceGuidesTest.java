package com.evrerel.universalapp.devicelist;

import static com.fenvato.smarthome.TestServers.await;
import static com.fenvato.smarthome.TestServers.waitOutTapGuard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.gateway.GateWayModel;
import com.evrerel.universalapp.gateway.GatewayManager;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.sdk.AndlinkConnection;
import com.evrerel.universalapp.sdk.LoginCallback;
import com.evrerel.universalapp.sdk.LoginManager;
import com.evrerel.universalapp.sdk.model.SmCallBackListener;
import com.evrerel.universalapp.smarthome.SmartHomeModuleInterface;
import com.evrerel.universalapp.smarthome.andlink.model.CoapServerService;
import com.evrerel.universalapp.smarthome.andlink.view.AddDeviceFailedActivity;
import com.evrerel.universalapp.smarthome.andlink.view.NewDeviceDialogActivity2;
import com.evrerel.universalapp.smarthome.andlink.view.PublicDirectConnectWifiDeviceGuideActivity;
import com.evrerel.universalapp.smarthome.andlink.view.SectionConnectFailed2;
import com.evrerel.universalapp.smarthome.andlink.view.XMLGuideGatewaySelectActivity;
import com.evrerel.universalapp.smarthome.andlink.view.XMLGuideNoGatewayActivity;
import com.evrerel.universalapp.smarthome.andlink.view.XMLZigbeeGuideActivity;
import com.evrerel.universalapp.smarthome.guide.adddevice.domain.SmartHomeDeviceTypeManager2;
import com.evrerel.universalapp.smarthome.guide.adddevice.view.AddDeviceByFilterActivity;
import com.evrerel.universalapp.smarthome.guide.adddevice.view.AddDeviceMainActivity;
import com.evrerel.universalapp.smarthome.guide.andlink.view.AddAndlink3DeviceActivity;
import com.evrerel.universalapp.smarthome.http.manager.SmartHomeDeviceManager;
import com.fenvato.smarthome.TestServers;
import com.fenvato.smarthome.moudle.device.horn.AlarmBoxJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import standin.device.AndlinkBox;
import standin.device.HomeGateway;
import standin.platform.AndlinkCloud;
import standin.platform.DevicePlatform;
import standin.platform.GatewayApi;
import standin.platform.GuideApi;

/**
 * The SDK's add-device guides stepped through from the add flow until a found device is in the
 * account and named (or the guide gives up), against the platform, the Wi-Fi and the Andlink
 * device stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AlarmBoxJobsTest.Radio.class, AlarmBoxJobsTest.Clock.class})
public class DeviceGuidesTest {

    private static DevicePlatform platform;
    private static int accounts;
    private Application app;
    private String phone;
    private ServiceController<CoapServerService> coapService;
    private AndlinkBox device;

    @BeforeClass
    public static void startPlatform() throws Exception {
        platform = TestServers.platform();
    }

    @Before
    public void login() throws Exception {
        System.setProperty(AndlinkConnection.PROPERTY_ANDLINK_HOST, "127.0.0.1");
        app = RuntimeEnvironment.getApplication();
        // the plug takes the CoAP port first and moves the phone's server aside
        device = new AndlinkBox(platform, "CMCC30190PL01", 30190).start();
        Intent coap = new Intent(app, CoapServerService.class);
        coapService = Robolectric.buildService(CoapServerService.class, coap).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(coap, coap.getComponent(), coapService.get().onBind(coap));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        radio().setStartScanSucceeds(false);
        WifiInfo home = ShadowWifiInfo.newInstance();
        shadowOf(home).setSSID("HomeWifi");
        radio().setConnectionInfo(home);
        phone = "1370000" + (1000 + accounts++);
        final AtomicReference<String> result = new AtomicReference<>();
        LoginManager.getInstance().oldHewoXinlogin(phone, new LoginCallback() {
            public void onSuccess(String json) {
                result.set("ok");
            }

            public void onFailed(String envst, String code) {
                result.set("failed " + code);
            }

            public void onException(String envst, String code) {
                result.set("exception " + code);
            }
        });
        await(() -> result.get() != null);
        assertEquals("ok", result.get());
        await(() -> SmartHomeDeviceTypeManager2.getInstance().getDeviceBrandByDeviceTypeId(30190) != null);
    }

    @After
    public void tearDown() {
        device.stop();
        SmartHomeDeviceManager.getInstance().stopTimingRefreshDeviceList();
        coapService.destroy();
        System.clearProperty(AndlinkConnection.PROPERTY_ANDLINK_HOST);
    }

    @Test
    public void andlink3GuideConnectsAPlugAndNamesIt() throws Exception {
        wifiAround("HomeWifi", device.accessPoint());
        Activity guide = openGuideOfType(2);
        assertEquals(AddAndlink3DeviceActivity.class, guide.getClass());
        await(() -> guide.findViewById(R.id.sm_guide_confirm_cb) != null);
        ((CheckBox) guide.findViewById(R.id.sm_guide_confirm_cb)).setChecked(true);
        guide.findViewById(R.id.sm_guide_next_btn).performClick();
        await(() -> guide.findViewById(R.id.edit_text_wifi_password) != null);
        ((EditText) guide.findViewById(R.id.edit_text_wifi_password)).setText("home-secret");
        guide.findViewById(R.id.button_next_step).performClick();

        Intent naming = awaitStarted(guide);
        assertEquals(NewDeviceDialogActivity2.class.getName(), naming.getComponent().getClassName());
        assertEquals("HomeWifi", device.network());
        assertNotNull(SmartHomeDeviceManager.getInstance().findById("CMCC30190PL01"));
    }

    @Test
    public void andlink3GuideGoesThroughTheUsersOnlineGateway() throws Exception {
        HomeGateway gateway = homeGateway();
        try {
            wifiAround("HomeWifi", device.accessPoint());
            GatewayManager.getInstance().getRemoteGatewayList(PersonalInfo.getInstance().getPassId()).blockingFirst();
            // a fetch while the list is being read leaves that list as it was
            Iterator<GateWayModel> reading = GatewayManager.getInstance().getLocalGatewayList().iterator();
            GatewayManager.getInstance().getRemoteGatewayList(PersonalInfo.getInstance().getPassId()).blockingFirst();
            assertEquals("GW" + phone, reading.next().getDid());
            AddAndlink3DeviceActivity guide = (AddAndlink3DeviceActivity) openGuideOfType(2);
            RecyclerView steps = guide.findViewById(R.id.list_connecting_progress);
            await(() -> steps.getAdapter().getItemCount() == 2);
            TextView step = bind(steps, 1).itemView.findViewById(R.id.text_step_description);
            assertEquals(guide.getString(R.string.hardware_add_andlink3_progress_connecting_via_andlink), step.getText().toString());
            guide.finishActivity();
        } finally {
            gateway.stop();
        }
    }

    @Test
    public void directWifiGuideConnectsALampThroughTheHomeGateway() throws Exception {
        HomeGateway gateway = homeGateway();
        try {
            Activity guide = prepareDirectWifiGuide();
            gateway.waiting("CMCC30191LP01", 30191);
            Intent naming = awaitStarted(guide);
            assertEquals(NewDeviceDialogActivity2.class.getName(), naming.getComponent().getClassName());
            assertEquals("CMCC30191LP01", naming.getStringExtra("device.id"));
        } finally {
            gateway.stop();
        }
    }

    @Test
    public void directWifiGuideOffersARetryWhenTheLampDoesNotAnswer() throws Exception {
        HomeGateway gateway = homeGateway();
        try {
            Activity guide = prepareDirectWifiGuide();
            Intent failed = awaitStarted(guide);
            assertEquals(SectionConnectFailed2.class.getName(), failed.getComponent().getClassName());
            start(failed).findViewById(R.id.button_retry).performClick();
            assertEquals(PublicDirectConnectWifiDeviceGuideActivity.class.getName(), awaitStarted().getComponent().getClassName());
        } finally {
            gateway.stop();
        }
    }

    @Test
    public void directWifiGuideOpenedWithoutATypeTakesBack() throws Exception {
        // as from a link that lacks the type id: no extras, no address
        PublicDirectConnectWifiDeviceGuideActivity guide = Robolectric.buildActivity(
                PublicDirectConnectWifiDeviceGuideActivity.class, new Intent()).setup().get();
        guide.onBackPressed();
    }

    /** The lamp's direct Wi-Fi guide past the home gateway check and its prepare page, connecting. */
    private Activity prepareDirectWifiGuide() throws Exception {
        Activity guide = openGuideOfType(3);
        await(() -> guide.findViewById(R.id.check_ensure_to_next) != null);
        ((CheckBox) guide.findViewById(R.id.check_ensure_to_next)).setChecked(true);
        guide.findViewById(R.id.btn_add_next).performClick();
        await(() -> guide.findViewById(R.id.text_view_countdown_second) != null);
        return guide;
    }

    /** The account's home gateway, which the phone is on, in place of the plug on the CoAP port. */
    private HomeGateway homeGateway() {
        device.stop();
        GatewayApi.bind(platform, phone, "GW" + phone);
        return new HomeGateway(platform, phone, "GW" + phone).start();
    }

    @Test
    public void zigbeeGuideNamesASensorThatJoinsTheGateway() throws Exception {
        gatewayInAccount("gw1");
        AndlinkCloud.waitToJoin("gw1", "CMCC30188S1", 30188);
        Activity joining = pairOnZigbeeGuide();
        Intent naming = awaitStarted(joining);
        assertEquals(NewDeviceDialogActivity2.class.getName(), naming.getComponent().getClassName());
        assertEquals("CMCC30188S1", naming.getStringExtra("device.id"));
        assertEquals("gw1", SmartHomeDeviceManager.getInstance().findById("CMCC30188S1").getProxyId());
    }

    @Test
    public void zigbeeGuideGivesUpWhenNothingJoins() throws Exception {
        gatewayInAccount("gw2");
        Activity joining = pairOnZigbeeGuide();
        Intent failed = awaitStarted(joining);
        assertEquals(AddDeviceFailedActivity.class.getName(), failed.getComponent().getClassName());
        // the same screen opened without its guide model closes instead of crashing
        failed.removeExtra("tag_guide_model");
        assertTrue(start(failed).isFinishing());
    }

    @Test
    public void withoutAGatewayTheSensorLeadsToAddingOne() throws Exception {
        loadMyDevices();
        Activity noGateway = openGuideOfType(1);
        assertEquals(XMLGuideNoGatewayActivity.class, noGateway.getClass());
        noGateway.findViewById(R.id.button_add_top_device).performClick();
        Intent selecting = awaitStarted(noGateway);
        Activity select = start(selecting);
        assertEquals(XMLGuideGatewaySelectActivity.class, select.getClass());
        // the same screen opened without the parent types closes instead of crashing
        Intent withoutTypes = new Intent(selecting);
        withoutTypes.removeExtra(XMLGuideGatewaySelectActivity.EXTRA_TAG_TOP_DEVICE_TYPE_ID);
        assertTrue(start(withoutTypes).isFinishing());
        RecyclerView parents = select.findViewById(R.id.rv_gateway_list);
        parents.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        parents.layout(0, 0, 1080, 1920);
        waitOutTapGuard();
        parents.getChildAt(1).performClick();
        assertEquals(PublicDirectConnectWifiDeviceGuideActivity.class.getName(), awaitStarted(select).getComponent().getClassName());
    }

    /** The sensor's Zigbee guide from the add screen: its pairing page, then the page that waits for the join. */
    private Activity pairOnZigbeeGuide() throws Exception {
        Activity pair = openGuideOfType(1);
        assertEquals(XMLZigbeeGuideActivity.class, pair.getClass());
        ((CheckBox) pair.findViewById(R.id.check_ensure_to_next)).setChecked(true);
        pair.findViewById(R.id.btn_add_next).performClick();
        return start(awaitStarted(pair));
    }

    /** A Zigbee gateway in the account, as my devices has loaded it. */
    private void gatewayInAccount(String id) throws Exception {
        GuideApi.join(platform, phone, id, 30187, "", false);
        loadMyDevices();
    }

    /** The account's devices, as my devices loads them into the SDK's list. */
    private static void loadMyDevices() throws Exception {
        AtomicBoolean loaded = new AtomicBoolean();
        SmartHomeDeviceManager.getInstance().getDeviceList(new SmCallBackListener<Object>() {
            public void onSuccess(String json, Object devices) {
                loaded.set(true);
            }

            public void onFailure(String errorMsg, Object devices) {
            }
        });
        await(loaded::get);
    }

    /** From the SDK's add screen: the demo brand, then its type at this position, up to its guide screen. */
    private Activity openGuideOfType(int position) throws Exception {
        SmartHomeModuleInterface.getInstance().realLaunchHYAddDevices(app);
        Activity main = Robolectric.buildActivity(AddDeviceMainActivity.class, awaitStarted()).setup().get();
        RecyclerView brands = main.findViewById(R.id.hardware_list_device_brands);
        await(() -> brands.getAdapter().getItemCount() > 0);
        bind(brands, 0).itemView.performClick();
        Activity filter = Robolectric.buildActivity(AddDeviceByFilterActivity.class, awaitStarted()).setup().get();
        RecyclerView types = filter.findViewById(R.id.list_device_types);
        await(() -> types.getAdapter().getItemCount() == 5);
        waitOutTapGuard();
        bind(types, position).itemView.performClick();
        return start(awaitStarted());
    }

    private static Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    /**
     * The next activity started from the screen, or else from the SDK's context; waits up to 20 s
     * (a guide's window period, the device list refresh).
     */
    private static Intent awaitStarted(Activity... from) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Intent started = from.length > 0 ? shadowOf(from[0]).getNextStartedActivity() : null;
            if (started == null) {
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (started != null) {
                return started;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no screen started");
    }

    private AlarmBoxJobsTest.Radio radio() {
        return (AlarmBoxJobsTest.Radio) shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE));
    }

    private void wifiAround(String... ssids) {
        List<ScanResult> results = new ArrayList<>();
        for (String ssid : ssids) {
            results.add(ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -50, 2412));
        }
        radio().setScanResults(results);
    }

    private static RecyclerView.ViewHolder bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }
}
