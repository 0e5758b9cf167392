/*
 * Shows a doorbell's live video through the BizPlayer library and offers snapshots, talk, stream
 * quality switching, muting, fullscreen, and links to the storage and detail screens. onCreate
 * reads the device id, password and name from the intent and wires up the views. Each onResume
 * initialises the library with this activity as the callback target, then connects after a
 * one-second delay on a worker thread. The library reports back through the On* methods, which
 * forward status codes to a main-thread Handler that keeps isConnected; the player draws onto the
 * SurfaceView between surfaceCreated and surfaceDestroyed. onPause stops talk and closes the
 * connection, and onDestroy tears the library down.
 */
package com.fenvato.smarthome.moudle.device.doorbell;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.utils.TimeUtil;
import com.fenvato.common.utils.ToastUtil;
import com.fenvato.common.views.CheckStorageDialog;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.config.Constant;
import com.fenvato.smarthome.entity.DoorbellBaseData;
import com.fenvato.smarthome.entity.DoorbellData;
import com.fenvato.smarthome.event.DeviceEvent;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.moudle.device.xunsu.doorlock.DeviceDetailActivity;
import com.fenvato.smarthome.storage.AppSp;
import com.elnefen.player.BizPlayer;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance serves as the SurfaceHolder callback for the video surface and as the click
 * listener for every player button registered in initListener.
 */
public class PlayVedioActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    @BindView(R.id.ctb_title)
    CustomTitleBar ctbTitle;
    @BindView(R.id.container)
    LinearLayout container;

    private String TAG = "PlayVedioActivity";
    /**
     * True while talk is on; talkToDevice flips it, and onPause and the device-disconnect status
     * clear it so the talk icons match the device.
     */
    private boolean btalk = false;

    /**
     * Keys for the extras this screen sends to the detail and video-list screens; the incoming id
     * is read under the separate key "DEVICE_ID".
     */
    private static final String DEVICEID = "deviceID";
    private static final String DEVICEPWD = "devicePwd";
    private static final String DEVICENAME = "deviceName";

    private long deviceId;
    private String devicePwd;
    private String deviceName;
    @BindView(R.id.surfaceView)
    SurfaceView surfaceView;
    @BindView(R.id.rl_surface_root)
    RelativeLayout rlSurfaceRoot;
    @BindView(R.id.iv_player_state)
    ImageView ivPlayerState;
    @BindView(R.id.ll_take_picture)
    LinearLayout llTakePicture;
    @BindView(R.id.ll_vedio_record)
    LinearLayout llVedioRecord;
    @BindView(R.id.iv_hold_talk)
    ImageView ivHoldTalk;
    @BindView(R.id.ll_press_talk)
    LinearLayout llPressTalk;
    @BindView(R.id.ll_vedio_type)
    LinearLayout llVedioType;
    @BindView(R.id.tv_vedio_type)
    TextView tvVedioType;
    @BindView(R.id.iv_voice_state)
    ImageView ivVoiceState;
    @BindView(R.id.ll_voice_control)
    LinearLayout llVoiceControl;
    @BindView(R.id.ll_screen_size)
    LinearLayout llScreenSize;
    @BindView(R.id.iv_fullscreen_back)
    ImageView ivFullscreenBack;
    @BindView(R.id.tv_connecting_msg)
    TextView tvConnectingMsg;
    @BindView(R.id.iv_normal_screen)
    ImageView ivNormalScreen;
    @BindView(R.id.iv_fullscreen_more)
    ImageView ivFullscreenMore;
    @BindView(R.id.iv_fullscreen_take_picture)
    ImageView ivFullscreenTakePicture;
    @BindView(R.id.iv_fullscreen_talk)
    ImageView ivFullscreenTalk;
    @BindView(R.id.iv_fullscreen_volum)
    ImageView ivFullscreenVolum;
    @BindView(R.id.tv_fullscreen_type)
    TextView tvFullscreenType;
    @BindView(R.id.ll_fullscreen_right)
    LinearLayout llFullscreenRight;
    @BindView(R.id.rl_fullscreen_bottom)
    RelativeLayout rlFullscreenBottom;
    @BindView(R.id.rl_fullscreen_top)
    RelativeLayout rlFullscreenTop;
    @BindView(R.id.ll_fullscreen)
    LinearLayout llFullscreen;
    @BindView(R.id.ll_add_device_outer)
    LinearLayout llAddDeviceOuter;
    /**
     * Set to true only by the handler on BIZ_NET_APP_MEDIA_DEVICE_JOIN; onClick checks it before
     * snapshot, talk and quality changes.
     */
    private boolean isConnected;
    private CheckStorageDialog checkStorageDialog;
    /**
     * Click counter for the quality button; its value modulo 3 picks the label and the code sent
     * to the device.
     */
    private int vedioType = 0;
    private boolean isMute = false;
    /**
     * Mirrors the orientation last requested by this screen, so the fullscreen buttons and back
     * press know which way to switch.
     */
    private boolean isProtrite = true;
    /**
     * Written on the library callback thread in OnBizNetAppNotify, then read inside the runnable
     * posted to the UI thread.
     */
    private int bettery;
    /**
     * Volatile because the delayed connect thread started in onResume reads it while onPause
     * writes it on the main thread.
     */
    private volatile boolean isOnPause;

    /**
     * One Timer with its own thread, used only for the two-second talk throttle; onDestroy cancels
     * it, which drops any pending reset.
     */
    private Timer timer = new Timer();
    private TimerTask timerTask;
    /**
     * Cleared when a talk toggle starts and set back by the timer task two seconds later.
     */
    private boolean canClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorbell_play);
        ButterKnife.bind(this);
        // Long.valueOf throws NumberFormatException when the extra is missing or not numeric, so
        // onCreate fails without a valid id string.
        deviceId = Long.valueOf(getIntent().getStringExtra("DEVICE_ID"));
        devicePwd = getIntent().getStringExtra("devicePwd");
        deviceName = getIntent().getStringExtra("deviceName");

        // These run after ButterKnife.bind because they touch bound views; initData must fill in
        // the default password before onResume connects.
        getVolumState();
        initData();
        initListener();

        checkPermission();
        // EventBus throws if the same subscriber registers twice, hence the check; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initBizPlayer() {

        Log.e("doorbell", "local_path =" + Constant.LOG_PATH + ",app path =" + Constant.APP_PATH+",captuer path ="+Constant.CAPTURE_PATH);
        // Passing this makes the library call the On* methods below, so the activity must stay the
        // callback target until BizNetAppTcpTerm in onDestroy.
        BizPlayer.BizNetAppTcpInit(Constant.LOG_PATH, this);//初始化函数(log的存储地址)
        // The user's mobile phone number from AppDataManager is used as the library uid.
        BizPlayer.BizNetAppTcpSetUid(AppDataManager.getUser().mobilePhone);
        BizPlayer.BizNetAppTcpAddDevice(deviceId, devicePwd);//添加设备
        BizPlayer.BizPlayerInit(100 / 4);
        BizPlayer.BizPlayerSetLogLevel(100);//日志等级

    }

    @Override
    protected void onResume() {
        // Runs on every resume, so init and add-device are repeated each time the screen comes
        // back, not only once per instance.
        initBizPlayer();

        // The connect runs off the main thread after a one-second sleep. Checking isOnPause
        // afterwards skips the connect if onPause ran during that second.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    if (!isOnPause) {
                        connectDevice(deviceId, devicePwd);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // Cleared after the thread starts; the thread reads the flag only after its sleep, so it
        // sees false unless onPause happened in between.
        isOnPause = false;
        super.onResume();
    }

    private void checkPermission() {
        // Asks for storage write access, which snapshots need under Constant.CAPTURE_PATH; the
        // request uses code 0 and the toast shows only when access is already granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "请开通相关权限，否则无法正常使用本应用！", Toast.LENGTH_SHORT).show();
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                    .WRITE_EXTERNAL_STORAGE}, 0);
        } else {
            Toast.makeText(this, "授权成功！", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "checkPermission: 已经授权！");
        }
    }

    private void initListener() {
        // Surface callbacks hand the drawing surface to the player and take it back.
        surfaceView.getHolder().addCallback(this);

        ivPlayerState.setOnClickListener(this);
        llTakePicture.setOnClickListener(this);
        llVedioRecord.setOnClickListener(this);
        llPressTalk.setOnClickListener(this);
        llVedioType.setOnClickListener(this);
        llVoiceControl.setOnClickListener(this);
        ivFullscreenVolum.setOnClickListener(this);
        llScreenSize.setOnClickListener(this);
        llFullscreen.setOnClickListener(this);
        ivNormalScreen.setOnClickListener(this);
        ivFullscreenBack.setOnClickListener(this);
        ivFullscreenMore.setOnClickListener(this);
        ivFullscreenTakePicture.setOnClickListener(this);
        ivFullscreenTalk.setOnClickListener(this);
        tvFullscreenType.setOnClickListener(this);

        // The left icon closes this screen; the right icon opens device details and keeps this
        // screen on the back stack.
        ctbTitle.setIvLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayVedioActivity.this.finish();
            }
        });

        ctbTitle.setIvRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlayVedioActivity.this, DeviceDetailActivity.class);
                intent.putExtra(DEVICEID, deviceId);
                intent.putExtra(DEVICEPWD, devicePwd);
                intent.putExtra(DEVICENAME, deviceName);
                startActivity(intent);
            }
        });

    }


    /**
     * Event type Device_RENAME with a name renames the device. The name is also kept for the intents sent
     * to the detail screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceEvent(DeviceEvent event) {
        if (event.type == DeviceEvent.Device_RENAME && event.name != null) {
            ctbTitle.setTitle(event.name);
            deviceName = event.name;

            Log.e("doorbell", "title =" + event.name);
        }
    }

    private void getVolumState() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The initial mute flag comes from the music stream, and both the normal and fullscreen
        // icons are set to match it.
        isMute = audioManager.isStreamMute(AudioManager.STREAM_MUSIC);

        if (isMute) {
            ivVoiceState.setImageResource(R.mipmap.btn_mute);
            ivFullscreenVolum.setImageResource(R.mipmap.btn_white_mute);
        } else {
            ivVoiceState.setImageResource(R.mipmap.btn_volume);
            ivFullscreenVolum.setImageResource(R.mipmap.btn_white_volume);
        }
    }

    private void initData() {
        Log.e("doorbell", "getted deviceid =" + deviceId);
        // A missing or empty password is replaced by a fixed default, which connect, talk and
        // every pushed command then use.
        if (TextUtils.isEmpty(devicePwd))
            devicePwd = "666666";
        // Without a name the title keeps whatever the layout or title bar shows by default.
        if (!TextUtils.isEmpty(deviceName)) {
            ctbTitle.setTitle(deviceName);
        }

    }

    // Called by the player library through the object passed to BizNetAppTcpInit
    public int OnBizNetLanDetect(int result, int wifindex, String ip, int port, String macid, long deviceid) {
        Log.i(TAG, "OnBizNetLanDetect:" + deviceid);

        return result;
    }

    /**
     * Called by the library for device notifications. datas is decoded with the platform default
     * charset and parsed as DoorbellData; its data field is parsed again only when it looks like a
     * JSON object.
     */
    public int OnBizNetAppNotify(String extenddata, int command_nLanMode, byte[] datas) {
        Log.i(TAG, "OnBizNetAppNotify:" + new String(datas));
        DoorbellData doorbellData = new Gson().fromJson(new String(datas), DoorbellData.class);
        if (!TextUtils.isEmpty(doorbellData.getData()) && doorbellData.getData().contains("{")) {
            DoorbellBaseData baseData = new Gson().fromJson(doorbellData.getData(), DoorbellBaseData.class);
            // These cmd and packet-type pairs match what getBetteryCharge (0x13, 5) and
            // getStorageMsg (6, 1) send, so this branch handles their replies.
            if (doorbellData.getNCmd() == 0x13 && doorbellData.getNPacketType() == 5) {
                bettery = baseData.getBattery();
                Log.e("doorbell", "bettery =" + bettery);

                // This callback does not run on the UI thread, so icon changes are posted with
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Battery level picks one of six icons, e.g. 35 falls in the range above
                        // 20 up to 40 and shows battery_4. The same two views also show the mute
                        // state, so a later volume toggle replaces the battery icon.
                        if (bettery > 0 && bettery <= 10) {
                            ivVoiceState.setImageResource(R.drawable.battery_0);
                            ivFullscreenVolum.setImageResource(R.drawable.white_battery_0);
                        } else if (bettery > 10 && bettery <= 20) {
                            ivVoiceState.setImageResource(R.drawable.battery_2);
                            ivFullscreenVolum.setImageResource(R.drawable.white_battery_2);
                        } else if (bettery > 20 && bettery <= 40) {
                            ivVoiceState.setImageResource(R.drawable.battery_4);
                            ivFullscreenVolum.setImageResource(R.drawable.white_battery_4);
                        } else if (bettery > 40 && bettery <= 60) {
                            ivVoiceState.setImageResource(R.drawable.battery_6);
                            ivFullscreenVolum.setImageResource(R.drawable.white_battery_6);
                        } else if (bettery > 60 && bettery <= 80) {
                            ivVoiceState.setImageResource(R.drawable.battery_8);
                            ivFullscreenVolum.setImageResource(R.drawable.white_battery_8);
                        } else if (bettery > 80 && bettery <= 100) {
                            ivVoiceState.setImageResource(R.drawable.battery_10);
                            ivFullscreenVolum.setImageResource(R.drawable.white_battery_10);
                        } else {
                            // Values of 0 or less, or above 100, fall through to the full-battery
                            // icon.
                            ivVoiceState.setImageResource(R.drawable.battery_10);
                            ivFullscreenVolum.setImageResource(R.drawable.white_battery_10);
                        }
                    }
                });

            } else if (doorbellData.getNCmd() == 0x06 && doorbellData.getNPacketType() == 1) {
                Log.e("doorbell", "total size =" + baseData.getNTotalSize() + ",usrable size =" + baseData.getNUsedSize());
                // Sizes are stored in AppSp under "TotalSize" and "UsedSize", overwriting the
                // previous values.
                AppSp.putString("TotalSize", baseData.getNTotalSize());
                AppSp.putString("UsedSize", baseData.getNUsedSize());
            }
        }

        // A message with what 123 is posted after every notification, whether or not anything
        // above matched.
        Message msg = new Message();
        msg.what = 123;
        handler.sendMessage(msg);
        return command_nLanMode;
    }

    /**
     * conn_type becomes msg.what so the handler can switch on the BizPlayer device and app status
     * codes on the main thread.
     */
    public int OnBizNetAppConnectEvent(long deviceid, int result, int conn_type) {
        Log.i(TAG, "OnBizNetAppConnectEvent:" + conn_type);
        Message msg = new Message();
        msg.what = conn_type;
        handler.sendMessage(msg);
        return conn_type;
    }

    /**
     * Incoming raw data is only logged.
     */
    public int OnBizNetAppRecvData(long sid, byte[] datas) {
        Log.i(TAG, "OnBizNetAppRecvData:" + new String(datas));
        return 0;
    }

    private void getBetteryCharge(long deviceId, String devicePwd) {
        int result = pushMsg(deviceId, devicePwd, 0x13, 5, "");
        Log.e(TAG, "getStorageMsg =" + result);
    }

    private void getStorageMsg(long deviceId, String devicePwd) {
        int result = pushMsg(deviceId, devicePwd, 6, 1, "");
        Log.e(TAG, "getStorageMsg =" + result);
    }


    /**
     * The device id is passed twice, once as a long and once as its decimal string in the third
     * argument.
     */
    private int pushMsg(long did, String pwd, int nCmd, int nPacketType, String acData) {
        int result = BizPlayer.BizNetAppTcpPushCmd(did, pwd, did + "", nCmd, nPacketType, acData);
        Log.e(TAG, "pushMsg result =" + result);
        return result;
    }


    /**
     * Created on the main thread at field init, so messages posted from the library threads are
     * handled on the main looper, where touching views is allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String txt = "";
            // Only the media-join and the two disconnect codes change state; every other code just
            // selects a log text.
            if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_HAND_OK) {
                txt = "APP握手成功" + "\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_APP_MEDIA_DEVICE_JOIN) {
                // BIZ_NET_APP_MEDIA_DEVICE_JOIN is the only code that marks the stream as connected.
                // Storage and battery queries are sent only after it, and their replies come back
                // through OnBizNetAppNotify.
                txt = "APP媒体连接设备成功" + "\r\n";
                ivPlayerState.setVisibility(View.GONE);
                isConnected = true;
                getStorageMsg(deviceId, devicePwd);
                getBetteryCharge(deviceId, devicePwd);


            } else if (msg.what == BizPlayer.BIZ_NET_APP_MEDIA_DISCONNECT) {
                // BIZ_NET_APP_MEDIA_DISCONNECT and BIZ_NET_DEV_PROCESS_DISCONNECT both reset
                // isConnected, which gates snapshot, talk and quality changes in onClick.
                txt = "APP媒体连接断开" + "\r\n";
                isConnected = false;
                ivPlayerState.setVisibility(View.VISIBLE);
            } else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_OK) {
                txt = "APP连接成功" + "\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_APP_CONNECT_DEVICE_ADDR) {
                txt = "APP获取设备地址成功" + "\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_REPEAT_CONNECT) {
                txt = "APP已经在推流" + "\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_CREATE) {
                txt = "APP创建结构成功" + "\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_START) {
                txt = "APP开始连接\t" + "\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_CONNECTED) {
                txt = "APP连接成功" + "\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_CONNECTE_FAILED) {
                txt = "APP连接失败" + "\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_DISCONNECT) {
                txt = "APP连接失败\t" + "\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_NETINIT) {
                txt = "APP网络初始化OK" + "\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_HAND) {
                txt = "APP发送握手命令" + "\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_SYSERR) {
                txt = "APP服务器系统错误" + "\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_NODEVICE) {
                txt = "APP设备不在线" + "\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_OK) {
                txt = "设备连接成功" + "\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_RECVCONNECT) {
                txt = "设备收到连接命令" + "\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_REPEAT_CONNECT) {
                txt = "设备已经在推流" + "\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_CREATE) {
                txt = "设备创建结构成功" + "\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_START) {
                txt = "设备开始连接" + "\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_CONNECTED) {
                txt = "设备连接成功" + "\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_CONNECTE_FAILED) {
                txt = "设备连接失败" + "\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_DISCONNECT) {
                txt = "设备连接断开" + "\r\n";
                isConnected = false;
                ivPlayerState.setVisibility(View.VISIBLE);
                // Only resets the talk icons and flag; no talk-stop command is sent here, since
                // the device side is already gone.
                if (btalk) {
                    ivHoldTalk.setImageResource(R.mipmap.btn_holdandtalk);
                    ivFullscreenTalk.setImageResource(R.mipmap.btn_white_holdandtalk);
                    btalk = false;
                }
            } else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_NETINIT) {
                txt = "设备网络初始化OK" + "\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_HAND) {
                txt = "设备发送握手命令" + "\r\n";
            }
            // Unmatched codes, such as the 123 from OnBizNetAppNotify, log an empty text.
            Log.e("doorbell", "player status =" + txt);

        }
    };

    private void connectDevice(long deviceId, String devicePwd) {
        // Only the return value is logged; whether the link comes up is reported later through
        // OnBizNetAppConnectEvent.
        int conn = BizPlayer.BizNetAppTcpConnect(deviceId, devicePwd);/* 连接设备 */
        Log.e("doorbell", "connect result =" + conn);
    }

    @Override
    protected void onPause() {
        // Talk is switched off (mode 0) before the connection is closed, and the icons are reset.
        if (btalk) {
            BizPlayer.BizNetAppTcpTalk(deviceId, devicePwd, 0);
            ivHoldTalk.setImageResource(R.mipmap.btn_holdandtalk);
            ivFullscreenTalk.setImageResource(R.mipmap.btn_white_holdandtalk);
            btalk = false;
        }
        if (isConnected) {
            disconnectDevice(deviceId);
        }
        // isConnected is cleared even when no close was sent, so the play button shows until a new
        // BIZ_NET_APP_MEDIA_DEVICE_JOIN arrives.
        isOnPause = true;
        isConnected = false;
        ivPlayerState.setVisibility(View.VISIBLE);
        super.onPause();
    }

    @Override
    public void onBackPressedSupport() {
        // In landscape, back returns to portrait instead of closing the screen.
        if (isProtrite) {
            finish();
        } else {
            isProtrite = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void disconnectDevice(long deviceId) {
        BizPlayer.BizNetAppTcpClose(deviceId);/* 断开设备 */
    }

    private void talkToDevice(long deviceId, String devicePwd) {
        int res = 0;
        // Toggles talk: mode 2 is sent when starting and mode 0 when stopping, and both talk icons
        // change to match.
        if (btalk) {
            BizPlayer.BizNetAppTcpTalk(deviceId, devicePwd, 0);
            ivHoldTalk.setImageResource(R.mipmap.btn_holdandtalk);
            ivFullscreenTalk.setImageResource(R.mipmap.btn_white_holdandtalk);
            btalk = false;
        } else {
            BizPlayer.BizNetAppTcpTalk(deviceId, devicePwd, 2);
            ivHoldTalk.setImageResource(R.mipmap.btn_holdandtalk1);
            ivFullscreenTalk.setImageResource(R.mipmap.btn_white_talk1);
            btalk = true;
        }
        Log.i(TAG, "BizNetAppTcpTalk:" + res);
    }


    private void getSettlement(long deviceId, String devicePwd) {
        pushMsg(deviceId, devicePwd, 0x02, 1, "");
    }

    private void changeCode(long deviceId, String devicePwd, int codeType) {
        // The quality is sent as the text "nMobileQuality=" followed by the code, using the same
        // command number as the battery query but packet type 1.
        int result = pushMsg(deviceId, devicePwd, 0x13, 1, "nMobileQuality=" + codeType);
        Log.e(TAG, "changeCode =" + result);
    }

    private void takeSnape(int windowId, String filepath, int quality) {
        // Status 0 counts as success; any other value shows the failure toast.
        int state = BizPlayer.BizPlayerScreenshot(windowId, filepath, quality);
        if (state == 0) {
            ToastUtil.getInstance().showToast("抓拍成功");
        } else
            ToastUtil.getInstance().showToast("抓拍失败");
        Log.i(TAG, "takeSnape:" + state);
    }

    private void takeVedioRecord(int window, String filepath, int video, int audio) {
        // The record start result is only logged, and nothing in this class stops a recording.
        int state = BizPlayer.BizPlayerRecordStart(window, filepath, video, audio); //窗口号，文件路径，视频流号， 音频流号
        Log.i(TAG, "takeVedioRecord:" + state);
    }


    private void pushToDevice(long deviceId, String devicePwd, String msg) {
        // Each push uses a new random UUID from getMyUUID, and the message is sent as
        // platform-default-charset bytes.
        BizPlayer.BizNetAppTcpPush(deviceId, devicePwd, getMyUUID(), 0, msg.getBytes());
    }

    private String getMyUUID() {
        UUID uuid = UUID.randomUUID();
        String uniqueId = uuid.toString();
        Log.d("debug", "----->UUID" + uuid);
        return uniqueId;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The player draws onto the holder's surface from here until surfaceDestroyed.
        BizPlayer.BizPlayerForeground(surfaceView.getHolder().getSurface());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releases the surface from the player before Android destroys it.
        BizPlayer.BizPlayerBackground();

    }

    /**
     * Teardown order: timer cancel, EventBus unregistration, then player finalize, device close and TCP
     * terminate. Any exception is logged, and super.onDestroy is then skipped.
     */
    @Override
    protected void onDestroy() {
        try {
            // Cancelling the timer first stops a pending talk-throttle task from running after
            // teardown starts.
            timer.cancel();
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }

            BizPlayer.BizPlayerFinalize();
            BizPlayer.BizNetAppTcpClose(deviceId);
            BizPlayer.BizNetAppTcpTerm();
            super.onDestroy();
        } catch (Exception e) {
            Log.e("doorbell", "exception =" + e);
        }
    }

    private void silentSwitchOn() {
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        if (null == mAudioManager) {
            return;
        }
        // Mutes the music stream for the whole device, not only for this screen.
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
        Log.d("doorbell:", "RINGING 已被静音");
    }

    private void silentSwitchOff() {
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (null == mAudioManager) {
            return;
        }
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
        Log.d("doorbell", "RINGING 取消静音");

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The play button starts a fresh connect attempt on the main thread, without the delay
            // used in onResume.
            case R.id.iv_player_state:
                connectDevice(deviceId, devicePwd);
                break;
            case R.id.ll_take_picture:
            case R.id.iv_fullscreen_take_picture:
                if (isConnected) {
                    // The time string must contain a space: the part before it names the folder
                    // under CAPTURE_PATH, the part after it names the .jpg file, otherwise index 1
                    // is out of bounds.
                    String time = TimeUtil.getTimeOnlyMd();
                    File file = new File(Constant.CAPTURE_PATH + time.split(" ")[0] + File.separator);
                    Log.e("doorbell", "year =" + time.split(" ")[0] + ",day =" + time.split(" ")[1]);
                    if (!file.exists()) {
                        Log.e(TAG, "file not exsited");
                        file.mkdirs();
                        // Both branches save to the same path with window 1 and quality 50; the
                        // only difference is that mkdirs runs first when the folder is missing.
                        takeSnape(1, Constant.CAPTURE_PATH + time.split(" ")[0] + File.separator + time.split(" ")[1] + ".jpg", 50);
                    } else {
                        Log.e(TAG, "file exsited");
                        takeSnape(1, Constant.CAPTURE_PATH + time.split(" ")[0] + File.separator + time.split(" ")[1] + ".jpg", 50);
                    }
                } else {
                    ToastUtil.getInstance().showToast("视频播放后，再进行操作 ");
                }
                break;
            case R.id.ll_vedio_record:
                // The dialog offers two reviews: videos for this device (id and password are
                // passed on) or pictures. Choosing either cancels the dialog.
                checkStorageDialog = new CheckStorageDialog(this, R.style.base_dialog, new CheckStorageDialog.OnReviewCheckedListener() {
                    @Override
                    public void OnReviewVedio() {
                        Intent intent = new Intent(PlayVedioActivity.this, VedioListActivity.class);
                        intent.putExtra(DEVICEID, deviceId);
                        intent.putExtra(DEVICEPWD, devicePwd);
                        startActivity(intent);
                        checkStorageDialog.cancel();
                    }

                    @Override
                    public void OnReviewPicture() {
                        startActivity(new Intent(PlayVedioActivity.this, PhotoListActivity.class));
                        checkStorageDialog.cancel();
                    }
                });
                checkStorageDialog.show();
                break;
            case R.id.iv_fullscreen_talk:
            case R.id.ll_press_talk:
                if (isConnected) {
                    // At most one talk toggle is allowed per two seconds; taps in that window only
                    // show a toast.
                    if (canClick) {
                        canClick = false;
                        timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                canClick = true;
                            }
                        };

                        timer.schedule(timerTask, 2000);
                        talkToDevice(deviceId, devicePwd);
                    } else {
                        ToastUtil.getInstance().showToast("完成一次对讲至少需要2秒时间奥");
                    }
                } else {
                    ToastUtil.getInstance().showToast("视频播放后，再进行操作 ");
                }
                break;
            case R.id.ll_vedio_type:
            case R.id.tv_fullscreen_type:
                if (isConnected) {
                    // Starting from 0, the first click gives 1 and sends code 3, the second gives
                    // 2 and sends code 1, the third gives 3 % 3 == 0 and sends code 2, then the
                    // cycle repeats.
                    ++vedioType;
                    if (vedioType % 3 == 1) {
                        tvVedioType.setText("高清");
                        tvFullscreenType.setText("高清");
                        changeCode(deviceId, devicePwd, 3);
                    } else if (vedioType % 3 == 2) {
                        tvVedioType.setText("流畅");
                        tvFullscreenType.setText("流畅");
                        changeCode(deviceId, devicePwd, 1);
                    } else if (vedioType % 3 == 0) {
                        tvVedioType.setText("标准");
                        tvFullscreenType.setText("标准");
                        changeCode(deviceId, devicePwd, 2);
                    }
                } else {
                    ToastUtil.getInstance().showToast("视频播放后，再进行操作 ");
                }
                break;
            case R.id.ll_voice_control:
            case R.id.iv_fullscreen_volum:
                // Flips the system mute state and the flag together, and sets both the normal and
                // fullscreen volume icons.
                if (isMute) {
                    silentSwitchOff();
                    isMute = !isMute;
                    ivFullscreenVolum.setImageResource(R.mipmap.btn_white_volume);
                    ivVoiceState.setImageResource(R.mipmap.btn_volume);
                } else {
                    silentSwitchOn();
                    isMute = !isMute;
                    ivFullscreenVolum.setImageResource(R.mipmap.btn_white_mute);
                    ivVoiceState.setImageResource(R.mipmap.btn_mute);
                }
                break;

            case R.id.iv_fullscreen_back:
            case R.id.iv_normal_screen:
            case R.id.ll_fullscreen:
                // All three buttons toggle between portrait and landscape using the isProtrite
                // flag.
                if (isProtrite) {
                    isProtrite = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    isProtrite = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.iv_fullscreen_more:
                Intent intent = new Intent(PlayVedioActivity.this, DeviceDetailActivity.class);
                intent.putExtra(DEVICEID, deviceId);
                intent.putExtra(DEVICEPWD, devicePwd);
                intent.putExtra(DEVICENAME, deviceName);
                startActivity(intent);
                // Unlike the title-bar detail button, this one also closes the player screen,
                // which triggers onPause and closes the connection.
                finish();
                break;
            default:
                break;
        }
    }
}
