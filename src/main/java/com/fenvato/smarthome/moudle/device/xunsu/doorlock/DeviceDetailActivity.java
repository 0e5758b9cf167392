/*
 * Shows and edits the settings of one doorbell-type device, identified by the id, password and
 * name passed in the launching Intent. Web calls through SzsDeviceService and AppDeviceManager
 * read and change the push switch, rename the device and unbind it. PIR motion detection instead
 * goes over a direct BizPlayer TCP link, which onResume opens and onPause closes. Connect codes
 * pass through the handler, which keeps isConnected and asks for the device settings once
 * connected. The settings reply reaches OnBizNetAppNotify, which fills the PIR box and the values
 * forwarded to StayNotifyActivity; PIR commands go out only while isConnected is true.
 */
package com.fenvato.smarthome.moudle.device.xunsu.doorlock;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.DialogUtils;
import com.fenvato.common.utils.JsonUtil;
import com.fenvato.common.utils.Logger;
import com.fenvato.common.utils.ToastUtil;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.common.views.dialog.AppBasicDialog;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.config.Constant;
import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.entity.DoorbellBaseData;
import com.fenvato.smarthome.entity.DoorbellData;
import com.fenvato.smarthome.entity.device.ECommDevice;
import com.fenvato.smarthome.event.DeviceEvent;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.manager.AppDeviceManager;
import com.fenvato.smarthome.moudle.device.doorbell.StayNotifyActivity;
import com.fenvato.smarthome.moudle.device.doorbell.StorageMangementActivity;
import com.fenvato.smarthome.moudle.home.HomeActivity;
import com.fenvato.smarthome.storage.AppSp;
import com.fenvato.smarthome.storage.szs.HttpCallback;
import com.fenvato.smarthome.storage.szs.services.SzsDeviceService;
import com.elnefen.player.BizPlayer;

import org.greenrobot.eventbus.EventBus;

public class DeviceDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.iv_code_time)
    ImageView ivCodeTime;
    @BindView(R.id.login_account)
    TextView loginAccount;
    @BindView(R.id.tv_device_code)
    TextView tvDeviceCode;
    @BindView(R.id.rl_storage_manegement)
    RelativeLayout rlStorageManegement;
    @BindView(R.id.rl_stay_notice)
    RelativeLayout rlStayNotice;
    @BindView(R.id.rl_device_name)
    RelativeLayout rlDeviceName;
    @BindView(R.id.rl_deviceid)
    RelativeLayout rlDeviceid;
    @BindView(R.id.rl_message_push)
    RelativeLayout rlMessagePush;
    @BindView(R.id.cb_push_state)
    CheckBox cbPushState;
    @BindView(R.id.rl_movement_check)
    RelativeLayout rlMovementCheck;
    @BindView(R.id.cb_check_movestate)
    CheckBox cbCheckMovestate;
    @BindView(R.id.btn_send_message)
    Button btnSendMessage;
    @BindView(R.id.ctb_title)
    CustomTitleBar ctbTitle;

    /**
     * Log tag shared by the web callbacks and the BizPlayer callbacks below.
     */
    private String TAG = "DeviceDetailActivity";

    /**
     * Last PIR state requested through startOrClosePir; initData copies it into cbCheckMovestate.
     */
    private boolean pirOpen = false;
    /**
     * Filled from the device settings reply in OnBizNetAppNotify and forwarded to
     * StayNotifyActivity; it stays true until a reply reports bFriendAlarmEnable as 0.
     */
    private boolean isFriendAlame = true;
    /**
     * Duration from the last settings reply. It stays 0 until a reply with a non-negative
     * FriendAlarmTime arrives, and it is forwarded to StayNotifyActivity.
     */
    private int alameDuration;
    /**
     * True only between BIZ_NET_DEV_PROCESS_CONNECTED and a later disconnect or failure code or
     * onPause; PIR commands and the settings request in onResume depend on it.
     */
    private boolean isConnected;
    /**
     * Set only while updateMessageState resets the push box after an error, so that the listener
     * does not send that reset as a new update.
     */
    private boolean revertingPush;

    /**
     * Read from the Intent with a default of 0, and 0 is treated as "no device" before any command
     * is pushed to BizPlayer.
     */
    private long deviceId;
    private String devicePwd;
    private String deviceName;
    private static final String ALAMEDURATION = "alameDuration";
    private static final String FRIENDALAME = "friendAlame";
    /**
     * Intent extra keys, used both to read this screen's own extras and to pass the same values to
     * the storage and stay-notice screens.
     */
    private static final String DEVICEID = "deviceID";
    private static final String DEVICENAME = "deviceName";
    private static final String DEVICEPWD = "devicePwd";

    /**
     * Cached device record looked up by initData; the web calls read deviceId and the push switch
     * from it.
     */
    ECommDevice commDevice;
    /**
     * Gates the rename dialog: only the family's admin user can open it.
     */
    boolean isAdmin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);
        ButterKnife.bind(this);
        // Without the extra, deviceId becomes 0, and the checks in onResume, the PIR listener and
        // the handler then send no command.
        deviceId = getIntent().getLongExtra(DEVICEID, 0);
        devicePwd = getIntent().getStringExtra(DEVICEPWD);
        deviceName = getIntent().getStringExtra(DEVICENAME);
        // initData runs first because queryDevicesStatus needs commDevice. initListener runs last,
        // so the setChecked(pirOpen) inside initData does not reach the PIR listener on first
        // display.
        initData();
        queryDevicesStatus();
        initListener();
    }

    /**
     * 查询设备状态，获取推送开关状态
     */
    private void queryDevicesStatus() {
        // With no cached device there is no id to query, so the push box keeps its layout default.
        if (commDevice == null) {
            return;
        }
        SzsDeviceService.queryFamilyDeviceDetail(AppDataManager.getFamilyCode(), commDevice.deviceId,
                new HttpCallback<DataResult<ECommDevice>>() {
                    @Override
                    public void onResponse(DataResult<ECommDevice> response) {
                        // A missing data object keeps the cached msgSwitch, and the box is still
                        // set from the cache.
                        if (response.data != null) {
                            commDevice.msgSwitch = response.data.msgSwitch;
                        }
                        cbPushState.setChecked(commDevice.isMsgSwitchOn());
                    }

                    @Override
                    public void onError(AppException exception) {
                        // On failure the box falls back to the cached switch value.
                        Logger.error(TAG, exception.getMessage());
                        cbPushState.setChecked(commDevice.isMsgSwitchOn());
                    }
                });
    }

    @Override
    protected void onPause() {
        try {
            // Clearing isConnected first means the next onResume takes the reconnect path and
            // shows the loading dialog again.
            isConnected = false;
             BizPlayer.BizNetAppTcpVodClose(deviceId);
            super.onPause();
        } catch (Exception e) {
            Log.e("nail", "exception =" + e);
        }
    }

    @Override
    protected void onResume() {
        // A resume while still connected only re-requests settings. Otherwise the player is set up
        // again, and the loading dialog stays until BIZ_NET_DEV_PROCESS_CONNECTED,
        // BIZ_NET_APP_PROCESS_CONNECTE_FAILED or BIZ_NET_APP_PROCESS_NODEVICE arrives.
        if (isConnected) {
            Log.e("nail", "isPauseConnected");
            if (deviceId != 0 && !TextUtils.isEmpty(devicePwd)) {
                getSettlement(deviceId, devicePwd);
            }
        } else {
            Log.e("nail", "isPauseDisconnected");
            showLoading();
            initBizplayer();
        }
        super.onResume();
    }

    /**
     * Sets up the TCP client with the log path, passes this activity to it and sets the user's
     * mobile phone as uid. It then starts the connection with deviceId and devicePwd and
     * initialises the player; the result of the connection arrives later as codes at
     * OnBizNetAppConnectEvent.
     */
    private void initBizplayer() {
        BizPlayer.BizNetAppTcpInit(Constant.LOG_PATH, this);
        BizPlayer.BizNetAppTcpSetUid(AppDataManager.getUser().mobilePhone);
        BizPlayer.BizNetAppTcpVodConnect(deviceId, devicePwd);
        BizPlayer.BizPlayerInit(25);
        BizPlayer.BizPlayerSetLogLevel(100);
    }

    private void initListener() {
        rlStorageManegement.setOnClickListener(this);
        rlDeviceName.setOnClickListener(this);
        loginAccount.setOnClickListener(this);
        rlStayNotice.setOnClickListener(this);
        cbPushState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // revertingPush is true only while the error path of updateMessageState resets the
                // box, so that reset is not sent back to the server.
                if (!revertingPush) {
                    updateMessageState(isChecked);
                }
            }
        });
        cbCheckMovestate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Without an id and password no PIR command can be built, so the change is only
                // shown on the box.
                if (deviceId != 0 && !TextUtils.isEmpty(devicePwd)) {
                    startOrClosePir(deviceId, devicePwd, isChecked);
                }
            }
        });
        btnSendMessage.setOnClickListener(this);
        ctbTitle.setIvLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {

        // Ends the TCP client that initBizplayer set up; the video link itself was already closed
        // in onPause.
        BizPlayer.BizNetAppTcpTerm();
        super.onDestroy();
    }

    /**
     * Sends command 2, packet type 1 with empty data. Its reply is parsed in OnBizNetAppNotify and
     * fills the PIR box and the friend-alarm fields.
     */
    private void getSettlement(long deviceId, String devicePwd) {
        pushMsg(deviceId, devicePwd, 2, 1, "");
    }

    /**
     * When connected, the new state is stored and sent as the text bPirEnable=1 or bPirEnable=0
     * with command 8, packet type 3. When not connected, the inverse of the requested state is
     * stored and a toast is shown. In both cases initData then sets the box from pirOpen.
     */
    private void startOrClosePir(long deviceId, String devicePwd, boolean pirOpen) {
        if (isConnected) {
            this.pirOpen = pirOpen;
            Log.e(TAG, "pushMsg pirOpen =" + pirOpen);
            if (pirOpen) {
                pushMsg(deviceId, devicePwd, 8, 3, "bPirEnable=1");
            } else {
                pushMsg(deviceId, devicePwd, 8, 3, "bPirEnable=0");
            }
        } else {
            this.pirOpen = !pirOpen;
            ToastUtil.getInstance().showToast("暂未建立连接");
        }
        initData();
    }

    /**
     * The device id is passed twice, once as a number and once as its decimal text. The int result
     * from BizPlayer is logged and returned, and the callers here ignore it.
     */
    private int pushMsg(long did, String pwd, int nCmd, int nPacketType, String acData) {
        int result = BizPlayer.BizNetAppTcpPushCmd(did, pwd, "" + did, nCmd, nPacketType, acData);
        Log.e(TAG, "pushMsg result =" + result);
        return result;
    }

    private void initData() {

        // The lookup key is the id as text, so a missing extra looks up "0".
        commDevice = AppDeviceManager.getInstance().getDeviceById(deviceId + "");
        // Reads adminUserId from the current family, so a current family must already be loaded in
        // AppDataManager before this screen opens.
        isAdmin = AppDataManager.currientFaimly.adminUserId.equals(AppDataManager.getUser().id);
        if (commDevice != null && !TextUtils.isEmpty(commDevice.deviceName)) {
            loginAccount.setText(commDevice.deviceName);
        }
        if (commDevice != null && !TextUtils.isEmpty(commDevice.deviceId)) {
            tvDeviceCode.setText(commDevice.deviceId);
        }
        // When pirOpen differs from the box, this setChecked reaches the PIR listener once
        // initListener has attached it.
        cbCheckMovestate.setChecked(pirOpen);
    }

    /**
     * The loading dialog covers the request. Success stores the new state in the cached device.
     * Failure shows an error and puts the box back to the cached state, with revertingPush set
     * around that setChecked.
     */
    private void updateMessageState(final boolean on) {
        showLoading();
        // The family code, the device id, the literal "1" and the requested state are passed to
        // the web service.
        SzsDeviceService.setDeviceMsgSwitch(AppDataManager.getFamilyCode(), commDevice.deviceId, "1", on,
                new HttpCallback<DataResult<Void>>() {
                    @Override
                    public void onResponse(DataResult<Void> response) {
                        closeLoading();
                        commDevice.setMsgSwitch(on);
                    }

                    @Override
                    public void onError(AppException exception) {
                        closeLoading();
                        Logger.error(TAG, exception.getMessage());
                        showToast(R.string.error_app_5000001);
                        revertingPush = true;
                        cbPushState.setChecked(commDevice.isMsgSwitchOn());
                        revertingPush = false;
                    }
                });
    }

    /**
     * After a successful unbind, this clears the "bindedDoorbell" preference, posts DeviceEvent
     * Device_UNBIND and opens HomeActivity.
     */
    private synchronized void unBindInWeb() {
        AppDeviceManager.getInstance()
                .unBindDevice(commDevice.deviceId, AppDataManager.getFamilyCode(),
                        new HttpCallback<DataResult<Void>>() {
                            @Override
                            public void onResponse(DataResult<Void> response) {
                                // Each path closes the loading dialog that the confirm dialog in
                                // onClick showed before calling this method.
                                closeLoading();
                                AppSp.putString("bindedDoorbell", "");
                                showToast("删除成功");
                                EventBus.getDefault().post(new DeviceEvent(DeviceEvent.Device_UNBIND));
                                startActivity(new Intent(DeviceDetailActivity.this, HomeActivity.class));
                            }

                            @Override
                            public void onError(AppException exception) {
                                closeLoading();
                                Logger.error(TAG, exception.getMessage());
                                showToast("删除失败");
                            }
                        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_storage_manegement:
                Intent intent = new Intent(this, StorageMangementActivity.class);
                // Passes this screen's id, password and name on to the storage screen. After a
                // rename, deviceName holds the new name.
                intent.putExtra(DEVICEID, deviceId);
                intent.putExtra(DEVICEPWD, devicePwd);
                intent.putExtra(DEVICENAME, deviceName);
                startActivity(intent);
                break;
            case R.id.rl_stay_notice:
                Intent intents = new Intent(this, StayNotifyActivity.class);
                // Both values come from the last settings reply; with no reply yet they are true
                // and 0.
                intents.putExtra(FRIENDALAME, isFriendAlame);// 是否开启了留影
                intents.putExtra(ALAMEDURATION, alameDuration); //留影时长
                intents.putExtra(DEVICEID, deviceId);
                intents.putExtra(DEVICEPWD, devicePwd);
                startActivity(intents);
                break;
            case R.id.login_account:
            case R.id.rl_device_name:
                // Non-admins tapping the name or account row get no dialog and no feedback.
                if (isAdmin) {
                    //重命名
                    DialogUtils.createDeaultEditDialog(this, R.string.rename, R.string.update_device_name, 8,
                            R.string.length_tips_by_device_name, 1, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    showLoading();
                                    final AppBasicDialog basicDialog = (AppBasicDialog) dialog;
                                    // A name that is empty after trimming gets a toast and no
                                    // request; the loading dialog opened above is closed again.
                                    if (!TextUtils.isEmpty(basicDialog.getEditText().trim())) {
                                        AppDeviceManager.getInstance()
                                                .updateDeviceName(commDevice.deviceId,
                                                        basicDialog.getEditText().trim(),
                                                        AppDataManager.getFamilyCode(),
                                                        new HttpCallback<DataResult<Void>>() {
                                                            @Override
                                                            public void onResponse(DataResult<Void> response) {
                                                                closeLoading();
                                                                showToast(R.string.update_device_name_success);
                                                                loginAccount.setText(basicDialog.getEditText()
                                                                        .trim());
                                                                // Keeping deviceName in step means later intents to
                                                                // the storage screen carry the new name.
                                                                deviceName = basicDialog.getEditText().trim();
                                                                // Other screens learn of the rename through this
                                                                // event, which carries the trimmed name and an empty
                                                                // string.
                                                                EventBus.getDefault()
                                                                        .post(new DeviceEvent(DeviceEvent.Device_RENAME,
                                                                                basicDialog.getEditText().trim(), ""));
                                                            }

                                                            @Override
                                                            public void onError(AppException exception) {
                                                                Logger.error(TAG, exception.getMessage());
                                                                closeLoading();
                                                                showToast(R.string.update_device_name_failed);
                                                            }
                                                        });
                                    } else {
                                        ToastUtil.getInstance().showToast("设备名不能为空");
                                        closeLoading();
                                    }
                                }
                            }).show();
                }
                break;
            case R.id.btn_send_message:
                DialogUtils.operationShowDialog(this, R.string.delete_tips, R.string.delete,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The loading dialog opened here is closed by whichever callback
                                // of unBindInWeb runs.
                                showLoading();
                                unBindInWeb();
                            }
                        });
                break;
        }
    }

    /**
     * 局域网探测到设备时的回调
     *
     * @param pin_conut 设备pin个数
     * @param index     设备pin索引
     * @param ip        设备ip地址
     * @param port      设备端口
     * @param id        设备密码
     * @param isid      设备id
     * @return 设备pin个数
     */
    public int OnBizNetLanDetect(int pin_conut, int index, String ip, int port, String id, long isid) {

        // Logs the id only and returns pin_conut unchanged; nothing here records the LAN address.
        Log.i(TAG, "OnBizNetLanDetect:" + isid);
        return pin_conut;
    }

    /**
     * @param status  报警状态或透传类型
     * @param data    透传的JSON数据
     */
    public int OnBizNetAppNotify(String id, int status, byte[] data) {
        // The bytes are turned into text with the platform default charset, both for the log and
        // for Gson.
        Log.i(TAG, "OnBizNetAppNotify:" + (new String(data)));
        // Posts a message with what set to 123 to the handler. The handler compares it only
        // against BizPlayer codes and logs the result.
        Message msg = new Message();
        msg.what = 123;
        handler.sendMessage(msg);
        // Two-stage parse: the outer JSON goes into DoorbellData, and its getData() text is parsed
        // again into DoorbellBaseData. A missing or empty inner text skips all UI updates.
        DoorbellData doorbellData = new Gson().fromJson(new String(data), DoorbellData.class);
        if (doorbellData != null && !TextUtils.isEmpty(doorbellData.getData())) {
            final DoorbellBaseData baseData =
                    JsonUtil.JsonToObject(doorbellData.getData(), DoorbellBaseData.class);

            // runOnUiThread runs the block at once on the main thread, or posts it there
            // otherwise, so the views are only touched on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("nail", "run on UI thread");
                    // A null baseData or any PIR value other than 1 clears the box. A change fires
                    // the PIR listener, which, while connected, sends that state back as a
                    // bPirEnable command.
                    if (baseData != null && baseData.getBPirEnable() == 1) {
                        cbCheckMovestate.setChecked(true);
                    } else {
                        cbCheckMovestate.setChecked(false);
                    }

                    // Only an explicit 0 disables it: a null baseData or a value of 1 leaves
                    // isFriendAlame true.
                    if (baseData != null && baseData.getBFriendAlarmEnable() == 0) {
                        isFriendAlame = false;
                    } else {
                        isFriendAlame = true;
                    }

                    // Negative times are ignored. For example, -1 keeps the previous value (0 at
                    // first), while 30 sets alameDuration to 30.
                    if (baseData != null && baseData.getFriendAlarmTime() >= 0) {
                        alameDuration = baseData.getFriendAlarmTime();
                    }
                }
            });
        } else {
            Log.i(TAG, "OnBizNetAppNotify: data =null");
        }

        // Returns the status it was given unchanged.
        return status;
    }

    /**
     * @param did_nid 当前连接的识别码
     * @param vvod    连接通道类型
     * @param async   连接状态通知码
     */
    public int OnBizNetAppConnectEvent(long did_nid, int vvod, int async) {
        Log.i(TAG, "OnBizNetAppConnectEvent:" + async);
        Message msg = new Message();
        // The connect code itself becomes msg.what, so the handler can react to it on the main
        // thread.
        msg.what = async;
        handler.sendMessage(msg);
        return async;
    }

    /**
     * @param did_nid 当前连接的识别码
     * @param data    数据流
     */
    public int OnBizNetAppRecvData(long did_nid, byte[] data) {
        // The data is only logged, and 0 is always returned.
        Log.i(TAG, "OnBizNetAppRecvData:" + (new String(data)));
        return 0;
    }

    /**
     * Created with no Looper argument while the activity is being built, so it binds to the main
     * thread's looper. That is why handleMessage can close dialogs, show toasts and set
     * isConnected without runOnUiThread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Collects a label for the received code; only the final log line uses it.
            String txt = "";
            // The app and device connect-failed and disconnect codes clear isConnected, which makes
            // PIR toggles show a toast instead of sending a command. Only
            // BIZ_NET_APP_PROCESS_CONNECTE_FAILED and BIZ_NET_APP_PROCESS_NODEVICE also dismiss
            // the loading dialog shown in onResume and tell the user why.
            if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_HAND_OK)
                txt += "APP握手成功\r\n";
            else if (msg.what == BizPlayer.BIZ_NET_APP_MEDIA_DEVICE_JOIN)
                txt += "APP媒体连接设备成功\r\n";
            else if (msg.what == BizPlayer.BIZ_NET_APP_MEDIA_DISCONNECT)
                txt += "APP媒体连接断开\r\n";
            else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_OK)
                txt += "APP连接成功\r\n";
            else if (msg.what == BizPlayer.BIZ_NET_APP_CONNECT_DEVICE_ADDR)
                txt += "APP获取设备地址成功\r\n";
            else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_REPEAT_CONNECT)
                txt += "APP已经在推流\r\n";
            else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_CREATE)
                txt += "APP创建结构成功\r\n";
            else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_START)
                txt += "APP开始连接\t\r\n";
            else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_CONNECTED)
                txt += "APP连接成功\r\n";
            else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_CONNECTE_FAILED) {
                txt += "APP连接失败\r\n";
                // Besides clearing isConnected, this code closes the loading dialog from onResume
                // and tells the user that no connection could be made.
                isConnected = false;
                closeLoading();
                ToastUtil.getInstance().showToast("与门铃建立连接失败");
            } else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_DISCONNECT) {
                txt += "APP连接失败\t\r\n";
                // Only the flag is cleared here; no dialog is closed and no message is shown.
                isConnected = false;
            } else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_NETINIT)
                txt += "APP网络初始化OK\r\n";
            else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_HAND)
                txt += "APP发送握手命令\r\n";
            else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_SYSERR)
                txt += "APP服务器系统错误\r\n";
            else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_NODEVICE) {
                txt += "APP设备不在线\r\n";
                // Treated like a connect failure: the loading dialog is closed and the user is
                // told the doorbell is offline.
                isConnected = false;
                closeLoading();
                ToastUtil.getInstance().showToast("门铃不在线");
            } else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_OK) {
                txt += "设备连接成功\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_RECVCONNECT)
                txt += "设备收到连接命令\r\n";
            else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_REPEAT_CONNECT)
                txt += "设备已经再推流\r\n";
            else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_CREATE)
                txt += "设备创建结构成功\r\n";
            else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_START)
                txt += "设备开始连接\r\n";
            else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_CONNECTED) {
                // BIZ_NET_DEV_PROCESS_CONNECTED is the only code that sets isConnected to true.
                // Once connected, the device is asked for its settings, and the reply arrives
                // through OnBizNetAppNotify.
                txt += "设备连接成功\r\n";
                // Closes the loading dialog from onResume and marks the link as usable before the
                // first command is sent.
                closeLoading();
                isConnected = true;
                if (deviceId != 0 && !TextUtils.isEmpty(devicePwd)) {
                    getSettlement(deviceId, devicePwd);
                }
            } else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_CONNECTE_FAILED) {
                txt += "设备连接失败\r\n";
                // The device-side failure and disconnect codes only clear the flag, so the loading
                // dialog from onResume stays open for these codes.
                isConnected = false;
            } else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_DISCONNECT) {
                txt += "设备连接断开\r\n";
                isConnected = false;
            } else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_NETINIT) {
                txt += "设备网络初始化OK\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_HAND) {
                txt += "设备发送握手命令\r\n";
            }
            // Logs the collected label; an empty label means msg.what matched none of the codes
            // compared above.
            Log.e("nail", "device detail connect status =" + txt);
        }
    };
}
