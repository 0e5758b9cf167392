/*
 * Shows and edits two device settings sent as bFriendAlarmEnable and friendAlarmTime: an on/off
 * switch and a duration picked from five presets. onCreate binds the views and reads the device
 * id, password and current values from the launching intent. It then opens a BizPlayer TCP link,
 * builds the duration popup and only then attaches listeners. User changes go out through pushMsg
 * as command 8, with sub-type 17 for the switch or 19 for the duration. OnBizNetAppNotify parses
 * the JSON reply and shows a toast for those same pairs, while connection events go through
 * handler, which tracks isConnected and closes the loading indicator.
 */
package com.fenvato.smarthome.moudle.device.doorbell;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.utils.ToastUtil;
import com.fenvato.common.views.CommonPopWindow;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.config.Constant;
import com.fenvato.smarthome.entity.DoorbellData;
import com.fenvato.smarthome.manager.AppDataManager;
import com.elnefen.player.BizPlayer;

public class StayNotifyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the DEVICEID extra and 0 when that extra is absent. It is used for connect and
     * close and as the target of every pushed command.
     */
    private long deviceId;
    private String devicePwd;
    private boolean isConnected;


    private String TAG = "StayNotifyActivity";
    /**
     * Intent extra keys. The starting code must put values under exactly these strings, or
     * initData falls back to its defaults (false, 30, 0 and null).
     */
    private static final String FRIENDALAME = "friendAlame";
    private static final String ALAMEDURATION = "alameDuration";

    @BindView(R.id.ctb_title)
    CustomTitleBar ctbTitle;

    @BindView(R.id.cb_push_state)
    CheckBox cbPushState;
    @BindView(R.id.rl_message_push)
    RelativeLayout rlMessagePush;
    @BindView(R.id.tv_setted_time)
    TextView tvSettedTime;
    @BindView(R.id.iv_settle_time)
    ImageView ivSettleTime;
    @BindView(R.id.rl_device_name)
    RelativeLayout rlDeviceName;
    private boolean isPirEnable;
    private int alameDuration;
    /**
     * Popup labels in position order. Position i maps to 30, 60, 120, 180 or 300 seconds in
     * initPopWindow, so reordering or adding entries here also needs the switch there changed.
     */
    private String[] date = {"30秒", "1分钟", "2分钟", "3分钟", "5分钟"};
    private CommonPopWindow commonPopWindow;
    private static final String DEVICEID = "deviceID";
    private static final String DEVICEPWD = "devicePwd";
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. ButterKnife.bind must follow setContentView, and initData needs the
        // bound views. initData must also run before initBizplayer, which connects with the id and
        // password it reads. initListener comes last so that the initial setChecked does not send
        // a command to the device.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stay_notity);
        ButterKnife.bind(this);
        initData();
        initBizplayer();
        initPopWindow();
        initListener();
    }

    private void initBizplayer() {
        // Init, user ID and connect run in this order. The loading indicator shown below is closed
        // only by handler, on BIZ_NET_DEV_PROCESS_CONNECTED, BIZ_NET_APP_PROCESS_CONNECTE_FAILED or
        // BIZ_NET_APP_PROCESS_NODEVICE.
        BizPlayer.BizNetAppTcpInit(Constant.LOG_PATH, this);
        BizPlayer.BizNetAppTcpSetUid(AppDataManager.getUser().mobilePhone);
        Log.e(TAG, "deviceid =" + deviceId);
        BizPlayer.BizNetAppTcpVodConnect(deviceId, devicePwd);
        BizPlayer.BizPlayerInit(25);
        BizPlayer.BizPlayerSetLogLevel(100);
        showLoading();
    }

    private void initPopWindow() {
        commonPopWindow = new CommonPopWindow(this, date, new CommonPopWindow.FamilyPopupWindowCallback() {
            @Override
            public void onItemClickListener(View view, int position, String familyInfo) {
                // For example, position 2 sends friendAlarmTime=120, sets the label to date[2] and
                // dismisses the popup. The label changes as soon as the command is handed to
                // pushMsg, whose return value is not checked; the device's confirmation arrives
                // later as a toast. Positions outside 0 to 4 do nothing.
                switch (position) {
                    case 0:
                        setFriendAlameDuration(deviceId, devicePwd, 30);
                        tvSettedTime.setText(date[position]);
                        commonPopWindow.dismiss();
                        break;
                    case 1:
                        setFriendAlameDuration(deviceId, devicePwd, 60);
                        tvSettedTime.setText(date[position]);
                        commonPopWindow.dismiss();
                        break;
                    case 2:
                        setFriendAlameDuration(deviceId, devicePwd, 120);
                        tvSettedTime.setText(date[position]);
                        commonPopWindow.dismiss();
                        break;
                    case 3:
                        setFriendAlameDuration(deviceId, devicePwd, 180);
                        tvSettedTime.setText(date[position]);
                        commonPopWindow.dismiss();
                        break;
                    case 4:
                        setFriendAlameDuration(deviceId, devicePwd, 300);
                        tvSettedTime.setText(date[position]);
                        commonPopWindow.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initListener() {
        // Fires on user taps and on any later setChecked call, but not on the setChecked in
        // initData, which runs before this listener exists. Checked sends 1 and unchecked sends 0.
        cbPushState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    switchFriend(deviceId, devicePwd, 1);
                } else {
                    switchFriend(deviceId, devicePwd, 0);
                }
            }
        });
        ctbTitle.setIvLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both the label and the icon route to onClick, which opens the duration popup.
        tvSettedTime.setOnClickListener(this);
        ivSettleTime.setOnClickListener(this);
    }

    private void initData() {
        isPirEnable = getIntent().getBooleanExtra(FRIENDALAME, false);
        alameDuration = getIntent().getIntExtra(ALAMEDURATION, 30);
        deviceId = getIntent().getLongExtra(DEVICEID, 0);
        devicePwd = getIntent().getStringExtra(DEVICEPWD);
        cbPushState.setChecked(isPirEnable);
        // Values from 1 to 59 show with the seconds suffix. Every other value shows whole minutes
        // by integer division: 90 gives 1, 150 gives 2, and 0 gives 0.
        if (alameDuration > 0
                && alameDuration < 60) {
            tvSettedTime.setText(alameDuration + "秒");
        } else {
            tvSettedTime.setText(alameDuration / 60 + "分钟");
        }
    }


    /**
     * type is sent as given, and the only caller passes 1 or 0. OnBizNetAppNotify matches sub-type
     * 17 to confirm the switch.
     */
    private void switchFriend(long deviceID, String devicePwd, int type) {
        pushMsg(deviceID, devicePwd,
                8, 17, "bFriendAlarmEnable=" + type);
    }

    /**
     * duration is in seconds and comes only from the popup's fixed choices. Sub-type 19 pairs with
     * the confirmation toast in OnBizNetAppNotify.
     */
    private void setFriendAlameDuration(long deviceID, String devicePwd, int duration) {
        Log.e("nail", "duration =" + duration);
        pushMsg(deviceID, devicePwd, 8, 19, "friendAlarmTime=" + duration);
    }

    /**
     * 发送命令
     *
     * @param nCmd        协议命令
     * @param nPacketType 协议子命令
     * @return 推送结果
     */
    private int pushMsg(long did, String pwd, int nCmd,
                        int nPacketType, String acData) {
        // The device id is passed twice, once as a long and once as its decimal string. iRet is
        // only logged, and both callers ignore the returned value.
        int iRet = BizPlayer.BizNetAppTcpPushCmd(did, pwd,
                did + "", nCmd, nPacketType, acData);
        Log.e(TAG, "pushMsg result =" + iRet);
        return iRet;
    }

    /**
     * Only logs the detected device and returns nCount unchanged; nothing is stored.
     */
    public int OnBizNetLanDetect(int nCount, int index, String ip, int port,
                                 String type, long deviceID) {
        Log.i(TAG, "OnBizNetLanDetect:" + deviceID);
        return nCount;
    }

    public int OnBizNetAppNotify(String remoteDevID, int nNotify, byte[] data) {
        Log.i(TAG, "OnBizNetAppNotify:" + new String(data));
        // The message is posted before parsing, so it goes out even if fromJson then throws on a
        // payload that is not valid JSON. Its code 123 changes state only if it equals one of the
        // codes handler tests.
        Message msg = new Message();
        msg.what = 123;
        handler.sendMessage(msg);
        // data is decoded with the platform default charset. A toast appears only for command 8
        // with sub-type 17 or 19, other replies are ignored, and nNotify is returned unchanged.
        DoorbellData doorbellData = new Gson().fromJson(new String(data), DoorbellData.class);
        if (doorbellData.getNCmd() == 8) {
            if (doorbellData.getNPacketType() == 17) {
                ToastUtil.getInstance().showToast("驻留提醒状态切换成功");
            } else if (doorbellData.getNPacketType() == 19) {
                ToastUtil.getInstance().showToast("设置驻留时间成功");
            }
        }
        return nNotify;
    }

    public int OnBizNetAppConnectEvent(long deviceID, int connectType,
                                       int nErrCode) {
        Log.i(TAG, "OnBizNetAppConnectEvent:" + nErrCode);
        // nErrCode becomes the message code, so handler reads it as one of the BizPlayer
        // connection status constants. Posting through handler runs closeLoading and the toasts on
        // the handler's thread.
        Message msg = new Message();
        msg.what = nErrCode;
        handler.sendMessage(msg);
        return nErrCode;
    }

    public int OnBizNetAppRecvData(long deviceID, byte[] data) {
        Log.i(TAG, "OnBizNetAppRecvData:" + new String(data));
        return 0;
    }



    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, and
     * handleMessage runs on that thread. connectStatus is built only for the final log line.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only BIZ_NET_DEV_PROCESS_CONNECTED sets isConnected to true. The app and device
            // connect-failed and disconnect codes and BIZ_NET_APP_PROCESS_NODEVICE set it to false,
            // and unknown codes leave it unchanged and log an empty status.
            String connectStatus = "";
            if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_HAND_OK) { // APP握手成功
                connectStatus = ("APP握手成功\r\n");
            } else if (msg.what == BizPlayer.BIZ_NET_APP_MEDIA_DEVICE_JOIN) { // APP媒体连接设备成功
                connectStatus = ("APP媒体连接设备成功\r\n");
            } else if (msg.what == BizPlayer.BIZ_NET_APP_MEDIA_DISCONNECT) { // APP媒体连接断开
                connectStatus = ("APP媒体连接断开\r\n");
            } else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_OK) { // APP连接成功
                connectStatus = ("APP连接成功\r\n");
            } else if (msg.what == BizPlayer.BIZ_NET_APP_CONNECT_DEVICE_ADDR) { // APP获取设备地址成功
                connectStatus = ("APP获取设备地址成功\r\n");
            } else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_REPEAT_CONNECT) { // APP已经在推流
                connectStatus = ("APP已经在推流\r\n");
            } else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_CREATE) { // APP创建结构成功
                connectStatus = ("APP创建结构成功\r\n");
            } else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_START) { // APP开始连接
                connectStatus = ("APP开始连接\t\r\n");
            } else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_CONNECTED) { // APP连接成功
                connectStatus = ("APP连接成功\r\n");
            } else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_CONNECTE_FAILED) { // APP连接失败
                connectStatus = ("APP连接失败\r\n");
                isConnected = false;
                closeLoading();
                ToastUtil.getInstance().showToast("与门铃建立连接失败");
            } else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_DISCONNECT) { // APP连接失败
                connectStatus = ("APP连接失败\t\r\n");
                isConnected = false;
            } else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_NETINIT) { // APP网络初始化OK
                connectStatus = ("APP网络初始化OK\r\n");
            } else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_HAND) { // APP发送握手命令
                connectStatus = ("APP发送握手命令\r\n");
            } else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_SYSERR) { // APP服务器系统错误
                connectStatus = ("APP服务器系统错误\r\n");
            } else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_NODEVICE) { // APP设备不在线
                connectStatus = ("APP设备不在线\r\n");
                isConnected = false;
                closeLoading();
                ToastUtil.getInstance().showToast("门铃不在线");
            } else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_OK) { // 设备连接成功
                connectStatus = ("设备连接成功\r\n");
            } else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_RECVCONNECT) { // 设备收到连接命令
                connectStatus = ("设备收到连接命令\r\n");
            } else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_REPEAT_CONNECT) { // 设备已经再推流
                connectStatus = ("设备已经再推流\r\n");
            } else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_CREATE) { // 设备创建结构成功
                connectStatus = ("设备创建结构成功\r\n");
            } else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_START) { // 设备开始连接
                connectStatus = ("设备开始连接\r\n");
            } else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_CONNECTED) { // 设备连接成功
                connectStatus = ("设备连接成功\r\n");
                closeLoading();
                isConnected = true;
            } else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_CONNECTE_FAILED) { // 设备连接失败
                connectStatus = ("设备连接失败\r\n");
                isConnected = false;
            } else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_DISCONNECT) { // 设备连接断开
                connectStatus = ("设备连接断开\r\n");
                isConnected = false;
            } else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_NETINIT) { // 设备网络初始化OK
                connectStatus = ("设备网络初始化OK\r\n");
            } else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_HAND) { // 设备发送握手命令
                connectStatus = ("设备发送握手命令\r\n");
            }
            Log.e("nail", "device detail connect status =" + connectStatus);
        }
    };

    @Override
    protected void onDestroy() {
        // Closes the link that initBizplayer opened, as VedioListActivity does.
        BizPlayer.BizNetAppTcpVodClose(deviceId);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Both ids share one branch, and the popup drops down below ivSettleTime whichever view
        // was tapped. The null check covers a click that arrives before initPopWindow has run.
        switch (v.getId()) {
            case R.id.iv_settle_time:
            case R.id.tv_setted_time:
                if (commonPopWindow != null) {
                    commonPopWindow.showAsDropDown(ivSettleTime);
                }
                break;
            default:
                break;
        }
    }
}
