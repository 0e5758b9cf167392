/*
 * Exercises the SDK's web view screen under Robolectric against a test platform that is started
 * once for the class, with a fresh login and host activity before every test. Each test opens
 * IndexWebViewActivity through an intent, then drives its JsBridge by calling dispatchFromPage
 * with a handler name and data, and reads the recorded reply through answer, which waits for the
 * callback. The tests share the static platform, the PersonalInfo and CommonResource singletons
 * filled by login, and system properties that redirect the gateway ping and delay checks; these
 * properties are set and cleared within a single test. No real page loads, so the page-finished,
 * title and file-chooser events are fired by hand through the clients the activity installed.
 */
package com.evrerel.universalapp.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.R;
import com.evrerel.universalapp.gateway.connection.PingConnection;
import com.evrerel.universalapp.index.presenter.web.WebViewFilePresenter;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.sdk.LoginCallback;
import com.evrerel.universalapp.sdk.LoginManager;
import com.evrerel.universalapp.smarthome.SmartHomeModuleInterface;
import com.evrerel.universalapp.util.CommonUtil;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CustomWebView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.Callable;

import com.fenvato.smarthome.TestServers;
import com.leadeon.cmcc.core.util.CmccPublicSdkBusiness;

import standin.device.HomeGateway;
import standin.platform.DevicePlatform;
import standin.platform.GatewayApi;
import standin.platform.GuideApi;

/**
 * The SDK's web view: a page opened from its callers with its URL's placeholders filled, the
 * JsBridge handlers as the page's script calls them, the gateway ping and the file chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewBridgeTest {

    /**
     * The account used for every login and platform record; handler answers such as phoneNumber
     * and mobileNumber are compared with it.
     */
    private static final String PHONE = "13800000014";
    /**
     * Shared by all tests; its url() is the base of every page the tests load.
     */
    private static DevicePlatform platform;

    /**
     * A plain activity created after each login; the mall test launches from it and reads the
     * intent it starts.
     */
    private Activity host;

    @BeforeClass
    public static void startPlatform() throws Exception {
        platform = TestServers.platform();
        // Registers the account's area, which later comes back as the city in the getInfomation
        // "area" answer.
        platform.area(PHONE, "Zhejiang", "42", "Hangzhou", "330100");
    }

    @Before
    public void logIn() throws Exception {
        // A one-element array lets the anonymous callback hand its outcome to the test; null means
        // no callback has arrived yet.
        final String[] result = new String[1];
        LoginManager.getInstance().oldHewoXinlogin(PHONE, new LoginCallback() {
            @Override
            public void onSuccess(String json) {
                result[0] = "ok";
            }

            @Override
            public void onFailed(String envst, String code) {
                result[0] = envst + " " + code;
            }

            @Override
            public void onException(String envst, String code) {
                result[0] = envst + " " + code;
            }
        });
        // The callbacks arrive asynchronously, so await polls until one of them writes; a failure
        // then shows as "envst code" in the assertion message.
        TestServers.await(() -> result[0] != null);
        assertEquals("ok", result[0]);
        // setup() takes the activity through create, start and resume.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void mallPageOpensAPageWithItsPlaceholdersFilled() throws Exception {
        SmartHomeModuleInterface.getInstance().realLaunchHYMall(host);
        // The launch is recorded asynchronously, so waitFor polls until the started intent
        // appears, and open checks that it resolves to the web view activity.
        IndexWebViewActivity mall = open(waitFor(() -> shadowOf(host).getNextStartedActivity()));
        assertTrue(loadedUrl(mall).startsWith(platform.url() + "/digitalhome/public/entry.html?type=mall"));

        // Every ${...} placeholder in this link must be replaced with the logged-in user's values
        // in the page that openUrl opens.
        String link = platform.url() + "/digitalhome/public/entry.html?userId=${passId}&mobile=${phoneNum}"
                + "&sid=${JSESSIONID}&city=${userCity}&v=${appversion}&token=${token}";
        // openUrl does not load the link in place: it starts a new activity with the deep-link
        // data and the link.
        webView(mall).dispatchFromPage("openUrl", link);
        Intent intent = shadowOf(mall).getNextStartedActivity();
        assertEquals("cmcc://digitalhome/index/webview", intent.getDataString());
        IndexWebViewActivity page = open(intent);
        String url = loadedUrl(page);
        PersonalInfo me = PersonalInfo.getInstance();
        // The stored session id carries a "JSESSIONID=" prefix that the filled sid omits, so the
        // expected value is the bare id.
        String session = CommonResource.getInstance().getSessionId().replace("JSESSIONID=", "");
        assertTrue(url, url.contains("userId=" + me.getPassId() + "&mobile=" + PHONE + "&sid=" + session
                + "&city=" + me.getCity() + "&v="));
        // The version value is not checked exactly; the token must be word characters at the end,
        // and no "${" may remain.
        assertTrue(url, url.matches(".*&token=\\w+$") && !url.contains("${"));

        // The page is fetched from the platform to obtain the title it really serves.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        String html;
        try (InputStream in = connection.getInputStream()) {
            // The "\\A" delimiter makes Scanner return the whole stream as one token.
            html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        // (?s) lets "." match newlines, so the title is extracted even from a multi-line document.
        String title = html.replaceAll("(?s).*<title>(.*)</title>.*", "$1");
        CustomWebView webView = webView(page);
        // Finish and title events are fired by hand, in the order a real load would send them.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, title);
        // The title bar must end up showing the served title, "Page entry.html".
        assertEquals("Page entry.html", ((TextView) page.findViewById(R.id.tvBarTitle)).getText().toString());
    }

    @Test
    public void pageHandlersDriveTheScreen() throws Exception {
        IndexWebViewActivity page = openPage();
        CustomWebView webView = webView(page);

        // Two items: the first has a title, icon and link; the second has only a title. The first
        // is shown, and the second slot stays GONE.
        webView.dispatchFromPage("setToolbarItems", "[{\"buttonTitle\":\"Help\",\"iconUrl\":\"i.png\","
                + "\"linkUrl\":\"" + platform.url() + "/digitalhome/help\"},{\"buttonTitle\":\"Broken\"}]");
        View first = page.findViewById(R.id.tv_toolbar_action1);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals("Help", ((TextView) first).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.tv_toolbar_action2).getVisibility());
        // Clicking an item opens its linkUrl as the "url" extra of a new activity.
        first.performClick();
        assertEquals(platform.url() + "/digitalhome/help",
                shadowOf(page).getNextStartedActivity().getStringExtra("url"));

        View titleBar = page.findViewById(R.id.layout_webview_titlebar);
        // Hiding the bar first proves that quitPostcardPreview makes it visible, instead of
        // finding it visible already.
        titleBar.setVisibility(View.GONE);
        webView.dispatchFromPage("quitPostcardPreview", "");
        assertEquals(View.VISIBLE, titleBar.getVisibility());

        // Unknown handler names are answered at once with this message, so the data is read
        // without waiting.
        assertEquals("not support this way to call native method !",
                webView.dispatchFromPage("noSuchCall", "{}").getData());
        // closeWebView finishes the hosting activity.
        webView.dispatchFromPage("closeWebView", "");
        assertTrue(page.isFinishing());
    }

    @Test
    public void informationHandlersAnswerWhiteListedHostsOnly() throws Exception {
        IndexWebViewActivity page = openPage();
        CustomWebView webView = webView(page);
        PersonalInfo me = PersonalInfo.getInstance();

        // Malformed JSON is answered with "" at once, before any page has finished loading.
        assertEquals("", webView.dispatchFromPage("getInfomation", "{key:").getData());
        // After a page from the platform's own host finishes, token and phone are withheld, so
        // that host does not count as white-listed.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, platform.url() + "/digitalhome/x");
        assertEquals("", answer(webView, "getInfomation", "{\"key\":\"token\"}"));
        assertEquals("", answer(webView, "getInfomation", "{\"key\":\"phoneNumber\"}"));

        // After a page from another host finishes, the same keys are answered, so the check
        // follows the host of the last finished page.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://avas.partner.example/page");
        assertTrue(answer(webView, "getInfomation", "{\"key\":\"token\"}").matches("\\w+"));
        // a second request before the first is answered: both get the token
        BridgeWebView.RecordingCallBack first = webView.dispatchFromPage("getInfomation", "{\"key\":\"token\"}");
        assertTrue(answer(webView, "getInfomation", "{\"key\":\"token\"}").matches("\\w+"));
        // The first request's reply is not read; the test only requires that its callback is
        // called eventually.
        TestServers.await(first::isCalled);
        assertEquals(PHONE, answer(webView, "getInfomation", "{\"key\":\"phoneNumber\"}"));
        // "area" is answered as a JSON object; its city comes from the area registered in
        // startPlatform.
        assertEquals("Hangzhou", JSON.parseObject(answer(webView, "getInfomation", "{\"key\":\"area\"}"))
                .getString("city"));

        // Keys other than the fixed ones are looked up on the platform; memberLevel is registered
        // just before it is asked for, and noValue is never registered.
        platform.info(PHONE, "memberLevel", JSON.parseObject("{\"level\":\"gold\"}"));
        assertEquals("gold", JSON.parseObject(answer(webView, "getInfomation", "{\"key\":\"memberLevel\"}"))
                .getString("level"));
        assertEquals("", answer(webView, "getInfomation", "{\"key\":\"noValue\"}"));
    }

    @Test
    public void deviceAndAppHandlersAnswer() throws Exception {
        IndexWebViewActivity page = openPage();
        CustomWebView webView = webView(page);
        String own = RuntimeEnvironment.getApplication().getPackageName();

        // Answers are the strings "1" and "0"; the test app's own package counts as installed
        // under Robolectric, and a body that is not JSON gets "".
        assertEquals("1", answer(webView, "isAppInstalled", "{\"androidFeature\":\"" + own + "\"}"));
        assertEquals("0", answer(webView, "isAppInstalled", "{\"androidFeature\":\"no.such.app\"}"));
        assertEquals("", answer(webView, "isAppInstalled", "not json"));
        assertTrue(JSON.parseObject(answer(webView, "wifiStatus", "")).containsKey("networkType"));
        assertEquals(platform.apiKeyOf(PHONE), answer(webView, "getApikey", ""));
        // An unknown device gets resultCode "1", and empty requests for current parameters and
        // startAndlink get "1002".
        JSONObject noDevice = JSON.parseObject(answer(webView, "fetchDeviceInfo", "{\"deviceId\":\"nope\"}"));
        assertEquals("1", noDevice.getString("resultCode"));
        assertEquals("1002", JSON.parseObject(answer(webView, "fetchDeviceCurrentParam", "{}")).getString("resultCode"));
        assertEquals("1002", JSON.parseObject(answer(webView, "startAndlink", "{}")).getString("resultCode"));
        // With no Wi-Fi network set up, readiness is "1"; the andlink test sets one up and gets
        // "8" or "0".
        assertEquals("1", JSON.parseObject(answer(webView, "checkIfReadyForAndlink", "")).getString("resultCode"));

        // logoutSDK replies with "" and logs the user out, so it comes last in this test.
        assertEquals("", answer(webView, "logoutSDK", ""));
        assertFalse(PersonalInfo.getInstance().isLogin());
    }

    @Test
    public void theHostAnswersScansTheUserAndTheCity() throws Exception {
        CustomWebView webView = webView(openPage());
        PersonalInfo me = PersonalInfo.getInstance();
        // Before anything is scanned, the status is "1"; once onScanText supplies a text, the
        // status is "0" and scanStr carries that text.
        assertEquals("1", JSON.parseObject(answer(webView, "scanQRCode", "")).getString("status"));
        CmccPublicSdkBusiness.onScanText("CMCC-30190-ab12");
        JSONObject scan = JSON.parseObject(answer(webView, "scanQRCode", ""));
        assertEquals("0", scan.getString("status"));
        assertEquals("CMCC-30190-ab12", scan.getString("scanStr"));

        JSONObject user = JSON.parseObject(answer(webView, "getUserInfo", ""));
        assertEquals(PHONE, user.getString("mobileNumber"));
        assertEquals(me.getPassId(), user.getString("passId"));
        JSONObject city = JSON.parseObject(answer(webView, "getCityInfo", ""));
        // The city is compared with getCityStatic, while the URL placeholder test uses getCity.
        assertEquals(me.getCityStatic(), city.getString("city"));
        assertEquals(me.getProvince(), city.getString("province"));

        // Once logged out, getUserInfo is answered with "".
        LoginManager.getInstance().sdkLogout();
        assertEquals("", answer(webView, "getUserInfo", ""));
    }

    @Test
    public void deviceRecordsAnswerTheQueryOfThePage() throws Exception {
        // The device is joined to the user before the page opens; every timestamp is relative to
        // now so that the date filters are deterministic.
        GuideApi.join(platform, PHONE, "rec1", 30190, "", false);
        CustomWebView webView = webView(openPage());
        long now = System.currentTimeMillis();
        platform.alert("rec1", "overheat", "kitchen", now - 3000);
        platform.alert("rec1", "overheat", "hall", now - 2000);
        platform.alert("rec1", "offline", "kitchen", now - 1000);
        // Start now-2500 with type overheat: the kitchen alert at -3000 is too early, the offline
        // alert at -1000 has the wrong type, and only the hall alert at -2000 remains.
        JSONArray alerts = JSON.parseObject(answer(webView, "fetchDeviceAlarmParam", "{\"deviceId\":\"rec1\",\"startDate\":"
                + (now - 2500) + ",\"alertType\":\"overheat\"}")).getJSONArray("alerts");
        assertEquals(1, alerts.size());
        assertEquals("hall", alerts.getJSONObject(0).getString("locationId"));
        // Window now-5000 to now at kitchen: overheat at -3000 and offline at -1000 match, and the
        // newer one is expected first.
        alerts = JSON.parseObject(answer(webView, "fetchDeviceAlarmParam", "{\"deviceId\":\"rec1\",\"startDate\":"
                + (now - 5000) + ",\"endDate\":" + now + ",\"locationId\":\"kitchen\"}")).getJSONArray("alerts");
        assertEquals(Arrays.asList("offline", "overheat"), Arrays.asList(alerts.getJSONObject(0).getString("alertType"),
                alerts.getJSONObject(1).getString("alertType")));

        platform.report("rec1", "temperature", "0", "21", now - 3000);
        platform.report("rec1", "humidity", "0", "40", now - 2000);
        platform.report("rec1", "temperature", "0", "23", now - 1000);
        // Start now-2500 for temperature: 21 at -3000 is too early and humidity is not asked for,
        // so only 23 at -1000 is returned.
        JSONArray readings = JSON.parseObject(answer(webView, "fetchDeviceHistoryParam", "{\"deviceId\":\"rec1\",\"startDate\":"
                + (now - 2500) + ",\"paramName\":[\"temperature\"]}")).getJSONArray("readings");
        assertEquals(1, readings.size());
        assertEquals("23", readings.getJSONObject(0).getJSONArray("params").getJSONObject(0).getString("value"));

        // Asks for humidity at index "0" and gets the latest reported value, 40.
        JSONArray current = JSON.parseObject(answer(webView, "fetchDeviceCurrentParam", "{\"deviceId\":\"rec1\","
                + "\"paramName\":[\"humidity\"],\"paramIndex\":[\"0\"]}")).getJSONArray("devices").getJSONObject(0)
                .getJSONArray("parameters");
        assertEquals(1, current.size());
        assertEquals("40", current.getJSONObject(0).getString("value"));
    }

    @Test
    public void andlinkReadinessFollowsTheHomeGatewaysVersion() throws Exception {
        CustomWebView webView = webView(openPage());
        ConnectivityManager connectivity = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Readiness is checked on an active, connected Wi-Fi network.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        GatewayApi.bind(platform, PHONE, "GW-web");
        HomeGateway gateway = new HomeGateway(platform, PHONE, "GW-web").firmware("2.0").start();
        try {
            // Firmware 2.0 gives resultCode "8"; after the gateway reports 2.1, it gives "0".
            assertEquals("8", JSON.parseObject(answer(webView, "checkIfReadyForAndlink", "")).getString("resultCode"));
            gateway.firmware("2.1");
            assertEquals("0", JSON.parseObject(answer(webView, "checkIfReadyForAndlink", "")).getString("resultCode"));
        } finally {
            // Stopping the gateway in finally keeps it from outliving a failed assertion.
            gateway.stop();
        }
    }

    @Test
    public void gatewayPingAndDelayReachTheirPorts() throws Exception {
        IndexWebViewActivity page = openPage();
        // Port 0 picks a free loopback port. Connections are queued in the backlog of up to 10, so
        // a connect succeeds without accept being called.
        ServerSocket gateway = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        String address = "127.0.0.1:" + gateway.getLocalPort();
        // Both the ping and the delay check are pointed at the listening port.
        System.setProperty(PingConnection.PROPERTY_GATEWAY_ADDRESS, address);
        System.setProperty(CommonUtil.PROPERTY_DELAY_ADDRESS, address);
        try {
            assertEquals("{\"pingResult\":\"true\"}", answer(webView(page), "gatewayPing", ""));
            assertEquals("true", JSON.parseObject(answer(webView(page), "wifiDelayMs", "")).getString("isSuccess"));
            // Once the socket is closed, connecting fails, so the ping answers false and the delay
            // is -1.
            gateway.close();
            assertEquals("{\"pingResult\":\"false\"}", answer(webView(page), "gatewayPing", ""));
            assertEquals(-1, JSON.parseObject(answer(webView(page), "wifiDelayMs", "")).getIntValue("delayMs"));
        } finally {
            // Closing an already closed ServerSocket has no effect; the properties are cleared so
            // that later tests use the normal addresses.
            gateway.close();
            System.clearProperty(PingConnection.PROPERTY_GATEWAY_ADDRESS);
            System.clearProperty(CommonUtil.PROPERTY_DELAY_ADDRESS);
        }
    }

    @Test
    public void gatewayPingWithoutAPortAnswersFalse() throws Exception {
        IndexWebViewActivity page = openPage();
        // An address with no port is answered false.
        System.setProperty(PingConnection.PROPERTY_GATEWAY_ADDRESS, "127.0.0.1");
        try {
            assertEquals("{\"pingResult\":\"false\"}", answer(webView(page), "gatewayPing", ""));
        } finally {
            System.clearProperty(PingConnection.PROPERTY_GATEWAY_ADDRESS);
        }
    }

    @Test
    public void chosenFileReachesThePage() throws Exception {
        IndexWebViewActivity page = openPage();
        CustomWebView webView = webView(page);
        // The file sits under filesDir/photo so that FileProvider can build a content address for
        // it.
        File picked = new File(page.getFilesDir(), "photo/picked.txt");
        picked.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write("hello".getBytes(StandardCharsets.UTF_8));
        }
        // Holds the array passed to the page's callback.
        final Uri[][] received = new Uri[1][];
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                received[0] = value;
            }
        }, new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[]{"text/*"};
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return null;
            }
        });
        // The chooser is started for a result, which is fed back below.
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A file provider's address, which has no media-store path.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(
                FileProvider.getUriForFile(page, "com.fenvato.smarthome.provider", picked)));
        // The address the page receives is a file path that can be read and holds the same
        // content.
        assertEquals("hello", new Scanner(new File(received[0][0].getPath())).next());

        // The pre-5.0 chooser path: a picked picture reaches the page as a compressed copy.
        File photo = new File(page.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final Uri[] single = new Uri[1];
        // The presenter is built on the fragment tagged "tag" inside the page.
        WebViewFilePresenter presenter = new WebViewFilePresenter(page.getSupportFragmentManager().findFragmentByTag("tag"), page);
        presenter.onFileChoose(value -> single[0] = value, "image/*", "");
        // The result is delivered with the presenter's own request code, as the activity would
        // deliver it.
        presenter.onChooseResult(presenter.getFileRequestCode(), Activity.RESULT_OK,
                new Intent().setDataAndType(Uri.fromFile(photo), "image/*"));
        File sent = new File(single[0].getPath());
        // The page receives a non-empty file in the cache's "compressed" folder instead of the
        // picked picture.
        assertEquals(new File(page.getCacheDir(), "compressed"), sent.getParentFile());
        assertTrue(sent.length() > 0);
    }

    private IndexWebViewActivity open(Intent intent) {
        // The intent must resolve to the web view activity before the class name is pinned, so
        // that Robolectric builds exactly that activity.
        assertEquals(IndexWebViewActivity.class.getName(), resolve(intent));
        intent.setClassName(RuntimeEnvironment.getApplication(), IndexWebViewActivity.class.getName());
        IndexWebViewActivity activity = Robolectric.buildActivity(IndexWebViewActivity.class, intent).setup().get();
        // Runs tasks posted during setup, such as the page load, before the test reads the screen.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String resolve(Intent intent) {
        // An explicit component wins; otherwise the package manager resolves the implicit deep
        // link to its activity.
        if (intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0)
                .activityInfo.name;
    }

    /** Opens a stand-in page through the intent that the page's openUrl sends. */
    private IndexWebViewActivity openPage() {
        // Uses the same deep link and "url" extra that openUrl produces, loading the mall entry
        // page.
        return open(new Intent(Intent.ACTION_VIEW, Uri.parse("cmcc://digitalhome/index/webview"))
                .putExtra("url", platform.url() + "/digitalhome/public/entry.html?type=mall"));
    }

    private static CustomWebView webView(Activity page) {
        // The generic findViewById returns the view cast to the target type.
        return page.findViewById(R.id.webView);
    }

    private static String loadedUrl(Activity page) throws Exception {
        // Loading may be posted, so the last loaded URL is polled until it is non-null.
        return waitFor(() -> shadowOf(webView(page)).getLastLoadedUrl());
    }

    private static String answer(BridgeWebView webView, String handler, String data) throws Exception {
        // dispatchFromPage records the handler's reply; handlers may answer later, so isCalled is
        // awaited before the data is read.
        BridgeWebView.RecordingCallBack callBack = webView.dispatchFromPage(handler, data);
        TestServers.await(callBack::isCalled);
        return callBack.getData();
    }

    @SuppressWarnings("unchecked")
    private static <T> T waitFor(Callable<T> value) throws Exception {
        // The lambda cannot assign a local, so the box keeps the polled value, and the first
        // non-null one is returned.
        Object[] box = new Object[1];
        TestServers.await(() -> (box[0] = value.call()) != null);
        return (T) box[0];
    }
}
