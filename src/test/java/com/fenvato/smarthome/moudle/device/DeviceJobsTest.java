/*
 * Drives the device features the way a user would: each test starts a fresh backend, clears any
 * held session so the splash leads to login, and signs in through the screens to home. homeAsAdmin
 * creates the account and family with direct service calls and records familyCode, which bind and
 * the backend lookups then use, so it comes first in every test. Screens are reached by taking the
 * intent the previous activity started with next and building it with start. List rows are found
 * by their exact text after forcing a layout, and server answers are awaited by polling the main
 * looper.
 */
package com.fenvato.smarthome.moudle.device;

import static com.fenvato.smarthome.TestServers.await;
import static com.fenvato.smarthome.TestServers.awaitIdle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.TimeUtil;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.TestServers;
import com.fenvato.smarthome.config.Constant;
import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.entity.EFamily;
import com.fenvato.smarthome.entity.device.ECommDevice;
import com.fenvato.smarthome.entity.emun.DeviceTypeEnums;
import com.fenvato.smarthome.entity.emun.IotPlatformTypeEnums;
import com.fenvato.smarthome.entity.emun.RelativeEnum;
import com.fenvato.smarthome.entity.vo.CreateFamilyVo;
import com.fenvato.smarthome.entity.vo.LoginResultVo;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.moudle.device.doorbell.AddDoorbellActivity;
import com.fenvato.smarthome.moudle.device.doorbell.AddDoorbellScanActivity;
import com.fenvato.smarthome.moudle.device.doorbell.PhotoDetailActivity;
import com.fenvato.smarthome.moudle.device.doorbell.PhotoListActivity;
import com.fenvato.smarthome.moudle.device.doorbell.StayNotifyActivity;
import com.fenvato.smarthome.moudle.device.doorbell.StorageMangementActivity;
import com.fenvato.smarthome.moudle.device.doorbell.VedioDetailActivity;
import com.fenvato.smarthome.moudle.device.doorbell.VedioListActivity;
import com.fenvato.smarthome.moudle.device.doorbell.VedioReviewActivity;
import com.fenvato.smarthome.moudle.device.horn.shuijin.BoxControlActivity;
import com.fenvato.smarthome.moudle.device.normal.BindLoadingActivity;
import com.fenvato.smarthome.moudle.device.xunsu.doorlock.DeviceDetailActivity;
import com.fenvato.smarthome.moudle.home.HomeActivity;
import com.fenvato.smarthome.moudle.home.main.MainFragment;
import com.fenvato.smarthome.moudle.login.LoginActivity;
import com.fenvato.smarthome.moudle.main.MainActivity;
import com.fenvato.smarthome.storage.AppSp;
import com.fenvato.smarthome.storage.szs.HeadInterceptor;
import com.fenvato.smarthome.storage.szs.HttpCallback;
import com.fenvato.smarthome.storage.szs.services.CommenService;
import com.fenvato.smarthome.storage.szs.services.SzsDeviceService;
import com.fenvato.smarthome.storage.szs.services.SzsFamilyService;
import com.fenvato.smarthome.storage.szs.services.SzsUserService;
import com.fenvato.zxingscan.QRCodeUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.common.HybridBinarizer;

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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import standin.backend.AppBackend;
import standin.backend.DeviceApi;
import standin.backend.UserApi;

/**
 * The device jobs from the start's login screen, as the admin of a family, against the backend
 * stand-in: the device grid, online polling, binding, watching and setting up a doorbell; and the
 * rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceJobsTest {

    private static final String PHONE = "13800138000";
    private static final String PASSWORD = "abc123";
    /**
     * Also parsed as a long for the player's event calls, so it must stay numeric.
     */
    private static final String BELL = "689650";
    /**
     * Sent as the security code on every bind, whatever the device type, and read back as the
     * devicePwd extra and the backend's secCode.
     */
    private static final String BELL_PWD = "246810";

    private AppBackend backend;
    private DeviceApi devices;
    /**
     * Set by homeAsAdmin from the created family and null until then, so bind and devices.device
     * lookups need homeAsAdmin to have run in the same test.
     */
    private String familyCode;

    @BeforeClass
    public static void startPlatform() throws Exception {
        TestServers.platform();
    }

    @Before
    public void setUp() throws Exception {
        backend = new AppBackend().start();
        devices = backend.api(DeviceApi.class);
        // Clears any user and token left by an earlier test and marks the guide as seen, so the
        // splash goes straight to login.
        TestServers.noSessionPastGuide();
        // Registered before any home screen is built, so home's bind call finds the service's
        // binder.
        TestServers.bindDeviceStateService();
    }

    @After
    public void tearDown() {
        // Lets ButterKnife's click guard re-enable clicks for the next test.
        ShadowLooper.idleMainLooper();
        backend.stop();
    }

    @Test
    public void gridShowsTheFamilysDevicesAndOpensTheirScreens() throws Exception {
        HomeActivity home = homeAsAdmin();
        MainFragment main = mainTab(home);
        // With nothing bound yet the grid shows its empty view, and tapping that view must open
        // the add-device screen.
        RecyclerView grid = main.getView().findViewById(R.id.rcl_content);
        ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getEmptyView().performClick();
        assertEquals(AddDeviceManagerActivity.class.getName(), next(home).getComponent().getClassName());

        // Devices are bound through service calls, not through the grid, so the grid shows them
        // only after the refresh below.
        bind(BELL, "Front door", DeviceTypeEnums.DOORBELL, IotPlatformTypeEnums.HECHANG);
        bind("30531001", "Siren", DeviceTypeEnums.HORN_BOX, IotPlatformTypeEnums.ANDLINK);
        bind("77001", "Side lock", DeviceTypeEnums.DOOR_LOCK, IotPlatformTypeEnums.HIT);
        ShadowLooper.idleMainLooper();
        main.getView().findViewById(R.id.rl_add_device).performClick();
        assertEquals(AddDeviceManagerActivity.class.getName(), next(home).getComponent().getClassName());
        // Pull to refresh reloads families and devices.
        refresh(main);
        // A doorbell tap opens the player with the device id and the password given at bind as
        // extras.
        tile(grid, "Front door").performClick();
        Intent bell = next(home);
        assertEquals(VedioDetailActivity.class.getName(), bell.getComponent().getClassName());
        assertEquals(BELL, bell.getStringExtra("DEVICE_ID"));
        assertEquals(BELL_PWD, bell.getStringExtra("devicePwd"));
        tile(grid, "Siren").performClick();
        assertEquals(BoxControlActivity.class.getName(), next(home).getComponent().getClassName());
        // A door lock off the GAOSHI platform has no screen: the tap opens nothing.
        tile(grid, "Side lock").performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void onlineStateIsPolledWhileTheTabShows() throws Exception {
        HomeActivity home = homeAsAdmin();
        bind(BELL, "Front door", DeviceTypeEnums.DOORBELL, IotPlatformTypeEnums.HECHANG);
        MainFragment main = mainTab(home);
        refresh(main);
        RecyclerView grid = main.getView().findViewById(R.id.rcl_content);
        // Right after binding, before the backend sees any connection, the row's state text is 离线.
        assertEquals("离线", state(grid, "Front door"));

        devices.connect(BELL, BELL_PWD);
        // Advances the paused main looper's clock by 21 seconds and runs every post that falls due
        // in that span, so the tab's delayed poll fires without a real wait; await then lets its
        // HTTP answer arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        await(() -> "在线".equals(state(grid, "Front door")));
        // The state must also fall back after a disconnect, which shows the row keeps being
        // updated by later polls and not only on the first connect.
        devices.disconnect(BELL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        await(() -> "离线".equals(state(grid, "Front door")));
    }

    @Test
    public void bindDoorbellFromTheAddScreen() throws Exception {
        // Set before the add flow, so the Wi-Fi step reads HomeNet as the current network and
        // fills it into the account field.
        connectWifi("HomeNet");
        HomeActivity home = homeAsAdmin();
        mainTab(home).getView().findViewById(R.id.rl_add_device).performClick();
        AddDeviceManagerActivity add = start(next(home));
        add.findViewById(R.id.ll_menling_one).performClick();
        AddDoorbellScanActivity scan = start(next(add));
        // The QR bitmap is generated from the doorbell's JSON with both DEVICEID and DEVICEPWD;
        // true means the frame was read and accepted, and the steps screen is started next.
        assertTrue(scan.onScanFrame(QRCodeUtil.createQRCodeBitmap(
                "{\"DEVICEID\":" + BELL + ",\"DEVICEPWD\":\"" + BELL_PWD + "\"}", 300)));
        AddDoorbellActivity steps = start(next(scan));
        // Reset the doorbell, then give the Wi-Fi password.
        click(content(steps), R.id.btn_add_device);
        // content is fetched again after each click because the step that is shown changes; the
        // fragment from before the click would hold stale views.
        View first = content(steps);
        assertEquals("HomeNet", ((TextView) first.findViewById(R.id.et_account)).getText().toString());
        ((EditText) first.findViewById(R.id.et_password)).setText("wifi-pass");
        click(first, R.id.btn_add_device);
        ImageView qr = content(steps).findViewById(R.id.iv_doorbell_qrcode);
        // The Wi-Fi QR image is set asynchronously; a BitmapDrawable in the view marks it ready to
        // decode.
        await(() -> qr.getDrawable() instanceof BitmapDrawable);
        // The doorbell reads the Wi-Fi QR code and comes online.
        String wifi = decode(((BitmapDrawable) qr.getDrawable()).getBitmap());
        // The decoded text must carry the SSID and the typed password as JSON fields.
        assertTrue(wifi.contains("\"SSID\":\"HomeNet\"") && wifi.contains("\"PWD\":\"wifi-pass\""));
        // The doorbell is connected before the last step so the bind that follows finds it online;
        // the offline test below shows the bind fails otherwise.
        devices.connect(BELL, BELL_PWD);
        click(content(steps), R.id.btn_add_device);

        BindLoadingActivity loading = start(next(steps));
        // The success panel appears once the bind has finished.
        await(() -> loading.findViewById(R.id.ctl_success).getVisibility() == View.VISIBLE);
        ((EditText) loading.findViewById(R.id.et_success_name)).setText("Front door");
        loading.findViewById(R.id.bt_success).performClick();
        // peek waits without consuming the intent, so next below can still take it.
        await(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent player = next(loading);
        assertEquals(VedioDetailActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Front door", player.getStringExtra("deviceName"));
        // The backend keeps the name typed on the success page, and the scanned password as
        // secCode.
        assertEquals("Front door", devices.device(familyCode, BELL).deviceName);
        assertEquals(BELL_PWD, devices.device(familyCode, BELL).secCode);
    }

    @Test
    public void scanRefusesCodesWithoutPasswordAndTheBoundDoorbell() throws Exception {
        homeAsAdmin();
        // A new scan activity is used for each case, because a refused code finishes the screen.
        AddDoorbellScanActivity scan = Robolectric.setupActivity(AddDoorbellScanActivity.class);
        // A JSON code with DEVICEID alone is refused: a toast, no next screen, and the screen
        // finishes.
        scan.onScanText("{\"DEVICEID\":" + BELL + "}");
        assertEquals("扫描的二维码非门铃设备", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertTrue(scan.isFinishing());

        // Both key names, but not JSON.
        ShadowToast.reset();
        scan = Robolectric.setupActivity(AddDoorbellScanActivity.class);
        scan.onScanText("DEVICEID=" + BELL + ";DEVICEPWD=" + BELL_PWD);
        assertEquals("扫描的二维码非门铃设备", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertTrue(scan.isFinishing());

        // A doorbell id saved under bindedDoorbell makes the same valid code count as already
        // added; this case does not check finishing.
        AppSp.putString("bindedDoorbell", BELL);
        scan = Robolectric.setupActivity(AddDoorbellScanActivity.class);
        scan.onScanText("{\"DEVICEID\":" + BELL + ",\"DEVICEPWD\":\"" + BELL_PWD + "\"}");
        assertEquals("该设备已添加", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    @Test
    public void offlineDoorbellDoesNotBindUntilItIsOnline() throws Exception {
        homeAsAdmin();
        // Opens the bind screen directly, with the doorbell presenter and the password passed as
        // SSID_PWD, skipping the add steps.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindLoadingActivity.class)
                .putExtra("PresenterClass", com.fenvato.smarthome.moudle.device.doorbell.BindDoorbellPresenter.class)
                .putExtra("DEVICEID", BELL).putExtra("SSID_PWD", BELL_PWD);
        BindLoadingActivity loading = start(intent);
        // The doorbell was never connected, so this bind attempt ends on the failure panel.
        await(() -> loading.findViewById(R.id.ctl_failed).getVisibility() == View.VISIBLE);
        assertEquals("门铃配网失败", ((TextView) loading.findViewById(R.id.tv_faield)).getText().toString());
        // Lets every HTTP call of the failed attempt finish before checking that the backend
        // stored nothing.
        awaitIdle();
        assertNull(devices.device(familyCode, BELL));

        devices.connect(BELL, BELL_PWD);
        // The failure button retries; with the doorbell now online, the same screen reaches
        // success and the device is stored.
        loading.findViewById(R.id.bt_failed).performClick();
        await(() -> loading.findViewById(R.id.ctl_success).getVisibility() == View.VISIBLE);
        assertNotNull(devices.device(familyCode, BELL));
    }

    @Test
    public void watchTheDoorbellAndBrowseItsRecordingsAndPhotos() throws Exception {
        HomeActivity home = homeAsAdmin();
        bind(BELL, "Front door", DeviceTypeEnums.DOORBELL, IotPlatformTypeEnums.HECHANG);
        MainFragment main = mainTab(home);
        refresh(main);
        tile(main.getView().findViewById(R.id.rcl_content), "Front door").performClick();
        VedioDetailActivity player = start(next(home));
        // Before the stream joins, a capture tap only shows this toast.
        assertEquals("视频播放后，再进行操作 ", clickToast(player, R.id.ll_take_picture));
        // The doorbell's media stream joins, as the player library reports it.
        player.OnBizNetAppConnectEvent(Long.parseLong(BELL), 0, 2011);
        // Runs what the connect event posted, so the player's state has changed before the next
        // tap.
        ShadowLooper.idleMainLooper();
        // With the stream joined, the capture is attempted and fails here, yet it creates today's
        // capture folder, which the photo part below writes into.
        assertEquals("抓拍失败", clickToast(player, R.id.ll_take_picture));
        assertTrue(new File(Constant.CAPTURE_PATH + TimeUtil.getDollbellTime()).isDirectory());
        player.findViewById(R.id.ll_press_talk).performClick();
        // Compares the resource the talk icon was created from, so the press-to-talk tap must have
        // changed the icon's image.
        assertEquals(shadowOf(((ImageView) player.findViewById(R.id.iv_hold_talk)).getDrawable())
                .getCreatedFromResId(), R.mipmap.btn_holdandtalk1);
        player.findViewById(R.id.ll_vedio_type).performClick();
        assertEquals("高清", ((TextView) player.findViewById(R.id.tv_vedio_type)).getText().toString());
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        int ringer = audio.getRingerMode();
        player.findViewById(R.id.ll_voice_control).performClick();
        // mute silences the player's sound on the media stream and leaves the ringer alone
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertEquals(ringer, audio.getRingerMode());

        // Recordings: the doorbell answers the day's list once the playback link is up.
        player.findViewById(R.id.ll_vedio_record).performClick();
        // The record button opens a dialog with a choice of recordings or pictures;
        // rl_review_vedio leads to the video list.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_review_vedio).performClick();
        VedioListActivity videos = start(next(player));
        // The connect event comes before the notify. holds matches whole texts, so the row found
        // below as 120000_15 shows the list turned the entry 0,120000_15 into that label.
        videos.OnBizNetAppConnectEvent(Long.parseLong(BELL), 0, 1005);
        videos.OnBizNetAppNotify("", 0, "{\"data\":\"0,120000_15;0,130500_20\"}".getBytes("UTF-8"));
        ShadowLooper.idleMainLooper();
        RecyclerView list = videos.findViewById(R.id.recyclerView);
        tile(list, "120000_15").performClick();
        Intent review = next(videos);
        assertEquals(VedioReviewActivity.class.getName(), review.getComponent().getClassName());
        start(review).findViewById(R.id.iv_review_volum).performClick();
        // The review screen's volume tap must leave the media stream unmuted again after the
        // player muted it.
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));

        // Snapshots: one photo of today's folder.
        File photo = new File(Constant.CAPTURE_PATH + TimeUtil.getDollbellTime(), "101500.jpg");
        // FileOutputStream needs the folder to exist; it was created by the failed capture above,
        // so this part depends on that order of steps.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Any small valid JPEG will do; the photo list reads today's folder and the row is
            // found by the file name.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        player.findViewById(R.id.ll_vedio_record).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_review_picture).performClick();
        PhotoListActivity photos = start(next(player));
        tile(photos.findViewById(R.id.recyclerView), "101500.jpg").performClick();
        Intent shown = next(photos);
        assertEquals(PhotoDetailActivity.class.getName(), shown.getComponent().getClassName());
        // The detail screen receives the file's absolute path.
        assertEquals(photo.getAbsolutePath(), shown.getStringExtra(PhotoDetailActivity.IMG_PATH));
    }

    @Test
    public void doorbellSettingsSwitchMessagesRenameOpenPagesAndDelete() throws Exception {
        HomeActivity home = homeAsAdmin();
        bind(BELL, "Front door", DeviceTypeEnums.DOORBELL, IotPlatformTypeEnums.HECHANG);
        MainFragment main = mainTab(home);
        refresh(main);
        tile(main.getView().findViewById(R.id.rcl_content), "Front door").performClick();
        VedioDetailActivity player = start(next(home));
        player.findViewById(R.id.iv_right).performClick();
        DeviceDetailActivity settings = start(next(player));
        CheckBox push = settings.findViewById(R.id.cb_push_state);
        // The switch is loaded after the screen opens, so the test waits until it shows checked
        // before turning it off.
        await(() -> push.isChecked());
        push.setChecked(false);
        // Unchecking sends the change; the backend stores msgSwitch as the string 0.
        await(() -> "0".equals(devices.device(familyCode, BELL).msgSwitch));

        // Motion detection goes to the doorbell once it is connected.
        settings.OnBizNetAppConnectEvent(Long.parseLong(BELL), 0, 1005);
        // Runs what the connect event posted before the motion switch is toggled.
        ShadowLooper.idleMainLooper();
        ((CheckBox) settings.findViewById(R.id.cb_check_movestate)).setChecked(true);
        assertTrue(((CheckBox) settings.findViewById(R.id.cb_check_movestate)).isChecked());

        settings.findViewById(R.id.rl_device_name).performClick();
        // The rename dialog's edit text and positive button send the new name to the backend.
        android.app.Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.dialog_edit)).setText("Backdoor");
        rename.findViewById(R.id.positive_btn).performClick();
        await(() -> "Backdoor".equals(devices.device(familyCode, BELL).deviceName));
        // the app handles the rename's answer before the device is deleted
        awaitIdle();

        // Sizes in MB as the doorbell reports them: 2048 of 2560 used.
        AppSp.putString("TotalSize", "2560");
        // These preference values are what the storage screen reads for its sizes.
        AppSp.putString("UsedSize", "2048");
        settings.findViewById(R.id.rl_storage_manegement).performClick();
        Intent storage = next(settings);
        assertEquals(StorageMangementActivity.class.getName(), storage.getComponent().getClassName());
        StorageMangementActivity sizes = start(storage);
        // From 2048 of 2560 MB: total 2560/1024 = 2.50G, free 512/1024 = 0.50G, used 2048/1024 =
        // 2.00G, and the free share 512/2560 = 20%.
        assertEquals("20%", ((TextView) sizes.findViewById(R.id.tv_unuse_space)).getText().toString());
        assertEquals("2.50G", ((TextView) sizes.findViewById(R.id.tv_total_storage)).getText().toString());
        assertEquals("0.50G", ((TextView) sizes.findViewById(R.id.tv_rest_storage)).getText().toString());
        assertEquals("2.00G", ((TextView) sizes.findViewById(R.id.tv_vedio_storage)).getText().toString());
        settings.findViewById(R.id.rl_stay_notice).performClick();
        assertTrue(start(next(settings)) instanceof StayNotifyActivity);

        settings.findViewById(R.id.btn_send_message).performClick();
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming deletes the device; the wait ends when the family's device list on the
        // backend is empty.
        confirm.findViewById(R.id.positive_btn).performClick();
        await(() -> devices.devices(familyCode).isEmpty());
        // Lets the delete's answer be handled, which is what starts home from the settings screen.
        awaitIdle();
        assertEquals(HomeActivity.class.getName(), next(settings).getComponent().getClassName());
        assertNull(devices.device(familyCode, BELL));
    }

    @Test
    public void aMemberWhoIsNotTheAdminGetsNoAddScreen() throws Exception {
        homeAsAdmin();
        String member = "13900139000";
        signUp(member);
        Result<Void> invited = new Result<>();
        // Invites the member into the admin's family, with the first relation value and an empty
        // text.
        SzsFamilyService.inviteUserJoinFamily(familyCode, member, RelativeEnum.values()[0], "", done(invited));
        invited.await();
        // Clears the admin's session, so home(member) signs in as the member through the login
        // screen.
        AppDataManager.logOut();
        HomeActivity home = home(member);
        mainTab(home).getView().findViewById(R.id.rl_add_device).performClick();
        AddDeviceManagerActivity add = start(next(home));
        add.findViewById(R.id.ll_menling_one).performClick();
        // A member who is not the admin gets the admin-only toast, and no add step opens.
        assertEquals(add.getString(R.string.admin_operate_tips2), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    // ---- helpers ----

    /** A new account that creates a family, then the start's login screen up to home. */
    private HomeActivity homeAsAdmin() throws Exception {
        // The token is set on HeadInterceptor so the family call is made as the new account; it is
        // cleared below, so the login screen then starts with no session.
        HeadInterceptor.token = signUp(PHONE);
        CreateFamilyVo family = new CreateFamilyVo();
        family.name = "Home";
        Result<EFamily> created = new Result<>();
        SzsFamilyService.crateFamily(family, new HttpCallback<DataResult<EFamily>>() {
            @Override
            public void onResponse(DataResult<EFamily> response) {
                created.ok(response.data);
            }

            @Override
            public void onError(AppException exc) {
                throw new AssertionError(exc.getMessage());
            }
        });
        // Blocks until the backend answers; the family code is kept for bind and the backend
        // lookups.
        familyCode = created.await().familyCode;
        HeadInterceptor.token = null;
        return home(PHONE);
    }

    /** Registers the phone through the app's own calls and signs in; answers the token. */
    private String signUp(String phone) throws Exception {
        Result<Void> sent = new Result<>();
        CommenService.sendSmsCheckCode(phone, "1", done(sent));
        sent.await();
        Result<Void> registered = new Result<>();
        // The order of calls matters: registration uses the code the backend issued for the SMS
        // request above.
        SzsUserService.registerUser(phone, PASSWORD, backend.api(UserApi.class).lastCode(phone), done(registered));
        registered.await();
        Result<LoginResultVo> login = new Result<>();
        SzsUserService.login(phone, PASSWORD, new HttpCallback<DataResult<LoginResultVo>>() {
            @Override
            public void onResponse(DataResult<LoginResultVo> response) {
                login.ok(response.data);
            }

            @Override
            public void onError(AppException exc) {
                throw new AssertionError(exc.getMessage());
            }
        });
        // Only the token is returned; the caller decides whether it goes on HeadInterceptor.
        return login.await().token;
    }

    /** The start's splash and login screen, signing in with the phone, up to home. */
    private HomeActivity home(String phone) throws Exception {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The splash starts the next screen asynchronously; peek waits without consuming the
        // intent that next reads.
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        LoginActivity activity = start(next(splash));
        // The login form sits in a fragment, so its fields are looked up in the view of the top
        // shown fragment.
        View form = top(activity).getView();
        ((EditText) form.findViewById(R.id.et_account)).setText(phone);
        ((EditText) form.findViewById(R.id.et_password)).setText(PASSWORD);
        form.findViewById(R.id.bt_login).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        HomeActivity home = start(next(activity));
        // Waits until the Andlink chain started by this login has ended, so its calls finish
        // against this test's backend.
        TestServers.awaitAndlinkBound(backend);
        // currientFaimly is set once home has its family, and the tests read the grid only after
        // that.
        await(() -> AppDataManager.currientFaimly != null);
        return home;
    }

    /** Binds a device to the family through the app's own service call. */
    private void bind(String id, String name, DeviceTypeEnums type, IotPlatformTypeEnums platform) throws Exception {
        ECommDevice device = new ECommDevice();
        device.deviceId = id;
        device.deviceName = name;
        device.familyCode = familyCode;
        // Every device gets BELL_PWD as its security code, whatever its type.
        device.secVcode = BELL_PWD;
        device.deviceType = type;
        device.devicePlatform = platform;
        Result<Void> bound = new Result<>();
        SzsDeviceService.bindDevice(device, done(bound));
        bound.await();
    }

    private static MainFragment mainTab(HomeActivity home) {
        // Searches the fragments the home activity added; the test fails if none is the main tab.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) {
                return (MainFragment) f;
            }
        }
        throw new AssertionError("no main tab");
    }

    private static void refresh(MainFragment main) throws Exception {
        int before = ((RecyclerView) main.getView().findViewById(R.id.rcl_content)).getAdapter().getItemCount();
        View swipe = main.getView().findViewById(R.id.swl_content);
        ((android.support.v4.widget.SwipeRefreshLayout) swipe).setRefreshing(true);
        // Setting refreshing from code only shows the spinner and does not call the listener, so
        // the private mListener is read by reflection and onRefresh is called directly, as a
        // user's pull would.
        Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Two waits: the first covers the family reload, whose answer is handled on the main
        // looper and can start the device request that the second wait covers.
        awaitIdle();
        awaitIdle();
        // Lays out the grid so it creates rows for the new data.
        layout(main.getView().findViewById(R.id.rcl_content));
    }

    private static void connectWifi(String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Enables Wi-Fi, sets a connection with the SSID, and marks a connected Wi-Fi NetworkInfo,
        // so code that asks either manager sees the same network.
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // Copies ARGB pixels row by row, with a stride equal to the width, into the array that
        // RGBLuminanceSource turns into grey levels; decode throws if no QR code is found.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    /** The next screen the activity started (permission requests skipped). */
    private static Intent next(Activity from) {
        Intent intent;
        // Loops past intents that have no component; assertNotNull fails once the queue runs dry.
        do {
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull("no screen started", intent);
        } while (intent.getComponent() == null);
        return intent;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent intent) throws Exception {
        // The class named in the intent's component is built and taken through setup, and the idle
        // then runs whatever setup posted.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The view of the step fragment that AddDoorbellActivity shows now. */
    private static View content(FragmentActivity activity) {
        // Idles first so fragment transactions posted by the last click are committed before the
        // lookup.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_add_device_content).getView();
    }

    private static Fragment top(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Scans from the newest fragment backwards and takes the first one that is added and not
        // hidden; null if none qualifies.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).isAdded() && !fragments.get(i).isHidden()) {
                return fragments.get(i);
            }
        }
        return null;
    }

    private static void click(View root, int id) throws Exception {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String clickToast(Activity activity, int id) {
        // Reset first so a toast from an earlier step cannot be read as this click's answer; null
        // comes back if the click shows no toast.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void layout(View view) {
        // Exact specs of 1080 by 4000 give the list a fixed size, so RecyclerView creates child
        // views for the rows that fit; rows below that height would not be found by tile.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /** The list row whose texts include this one. */
    private static View tile(RecyclerView list, String text) {
        // Only child views that exist are searched, so the layout comes first; the first row
        // holding the text wins.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static String state(RecyclerView grid, String name) {
        // Reads the state label of the row found by the device's name.
        return ((TextView) tile(grid, name).findViewById(R.id.tv_state)).getText().toString();
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView) {
            // A TextView, including its subclasses, is judged by its own text alone; the match is
            // exact, so a partial text does not count.
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A call's answer; an error fails the test. */
    private static final class Result<T> {
        private volatile boolean done;
        private volatile T data;

        void ok(T value) {
            // data is written before the volatile done, so a thread that sees done as true also
            // sees data.
            data = value;
            done = true;
        }

        T await() throws Exception {
            // Polls the main looper until ok is called, for up to ten seconds; data is then
            // returned, and it is null for Void calls.
            TestServers.await(() -> done);
            return data;
        }
    }

    /** Callbacks that fill a result; the app reads the answer's type from their superclass. */
    private static HttpCallback<DataResult<Void>> done(Result<Void> result) {
        // An error throws inside the callback and never calls ok, so a failed call leaves await to
        // time out unless the throw ends the test first.
        return new HttpCallback<DataResult<Void>>() {
            @Override
            public void onResponse(DataResult<Void> response) {
                result.ok(null);
            }

            @Override
            public void onError(AppException exc) {
                throw new AssertionError(exc.getMessage());
            }
        };
    }
}
