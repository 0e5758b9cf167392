/*
 * Lists the doorbell's recordings for one day and opens VedioReviewActivity for a tapped entry.
 * onCreate binds the views, shows a loading view, sets up the list, makes this activity
 * BizPlayer's callback target and starts a VOD connection with the device id and password from the
 * intent. Connection statuses arrive in OnBizNetAppConnectEvent and go through the main-thread
 * handler, which keeps isConnected. The list reply arrives in OnBizNetAppNotify as JSON whose data
 * field is split on ';' and added to mList on the UI thread. mList is shared by the adapter and
 * the click listener, so its order decides which file a tap opens.
 */
package com.fenvato.smarthome.moudle.device.doorbell;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.necer.ncalendar.calendar.NCalendar;
import com.necer.ncalendar.listener.OnCalendarChangedListener;
import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.utils.TimeUtil;
import com.fenvato.common.utils.ToastUtil;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.config.Constant;
import com.fenvato.smarthome.entity.DoorbellData;
import com.fenvato.smarthome.entity.MediaBean;
import com.fenvato.smarthome.manager.AppDataManager;
import com.elnefen.player.BizPlayer;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * Connects to the doorbell over BizPlayer VOD and lists its recordings for the day picked in the
 * calendar. The list is requested when BIZ_NET_DEV_PROCESS_CONNECTED arrives, or on a date
 * change while connected.
 */
public class VedioListActivity extends BaseActivity {

    @BindView(R.id.title)
    CustomTitleBar title;
    @BindView(R.id.ncalendar)
    NCalendar ncalendar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private String TAG = "VedioListActivity";
    private static final String DEVICEID = "deviceID";
    private static final String DEVICEPWD = "devicePwd";
    private static final String FILETIME = "fileTime";
    private static final String FILENAME = "fileName";
    private long deviceId;
    private String devicePwd;
    private MediaListAdapter mediaListAdapter;
    private List<MediaBean> mList = new ArrayList<>();
    /**
     * The calendar listener later replaces this with a yyyyMMdd string, and getVedioList appends
     * time-of-day digits directly to whatever it holds.
     */
    private String originalTime = TimeUtil.getDollbellTime();
    /**
     * Written only by the handler and read by the calendar listener, both on the main thread.
     */
    private boolean isConnected;
    /**
     * new Handler() binds to the looper of the thread that builds the activity, the main thread,
     * so status handling and the UI calls inside it run there although statuses come from
     * BizPlayer callbacks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String txt = "";
            // Only BIZ_NET_DEV_PROCESS_CONNECTED, BIZ_NET_APP_PROCESS_NODEVICE and the app and
            // device connect-failed and disconnect codes change isConnected. Any other code,
            // including 123 from OnBizNetAppNotify, only logs; unknown codes log an empty text.
            if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_HAND_OK) {
                txt = "APP握手成功\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_APP_MEDIA_DEVICE_JOIN) {
                txt = "APP媒体连接设备成功\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_APP_MEDIA_DISCONNECT) {
                txt = "APP媒体连接断开\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_OK) {
                txt = "APP连接成功\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_APP_CONNECT_DEVICE_ADDR) {
                txt = "APP获取设备地址成功\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_REPEAT_CONNECT) {
                txt = "APP已经在推流\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_CREATE) {
                txt = "APP创建结构成功\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_START) {
                txt = "APP开始连接\t\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_CONNECTED) {
                txt = "APP连接成功\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_CONNECTE_FAILED) {
                txt = "APP连接失败\r\n";
                isConnected = false;
                closeLoading();
                ToastUtil.getInstance().showToast("与门铃建立连接失败");
            } else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_DISCONNECT) {
                txt = "APP连接失败\t\r\n";
                isConnected = false;
            } else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_NETINIT) {
                txt = "APP网络初始化OK\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_HAND) {
                txt = "APP发送握手命令\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_SYSERR) {
                txt = "APP服务器系统错误\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_APP_PROCESS_NODEVICE) {
                txt = "APP设备不在线\r\n";
                isConnected = false;
                closeLoading();
                ToastUtil.getInstance().showToast("门铃不在线");
            } else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_OK) {
                txt = "设备连接成功\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_RECVCONNECT) {
                txt = "设备收到连接命令\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_REPEAT_CONNECT) {
                txt = "设备已经再推流\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_CREATE) {
                txt = "设备创建结构成功\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_START) {
                txt = "设备开始连接\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_CONNECTED) {
                txt = "设备连接成功\r\n";
                ToastUtil.getInstance().showToast("与门铃成功建立连接");
                isConnected = true;
                closeLoading();
                // Requests the list for the day now in originalTime, which may be a day picked
                // before the connection came up.
                getVedioList();
            } else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_CONNECTE_FAILED) {
                txt = "设备连接失败\r\n";
                isConnected = false;
            } else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_DISCONNECT) {
                txt = "设备连接断开\r\n";
                isConnected = false;
            } else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_NETINIT) {
                txt = "设备网络初始化OK\r\n";
            } else if (msg.what == BizPlayer.BIZ_NET_DEV_PROCESS_HAND) {
                txt = "设备发送握手命令\r\n";
            }
            Log.e("nail", "vedio connect status =" + txt);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedio_list);
        ButterKnife.bind(this);
        // Missing extras give deviceId 0 and a null devicePwd; getVedioList then sends nothing,
        // but initBizplayer still opens the VOD connection with them.
        deviceId = getIntent().getLongExtra(DEVICEID, 0);
        devicePwd = getIntent().getStringExtra(DEVICEPWD);
        initRecycleView();
        initBizplayer();
        initListener();
    }

    private void initRecycleView() {
        // This loading view is closed only by statuses BIZ_NET_DEV_PROCESS_CONNECTED,
        // BIZ_NET_APP_PROCESS_CONNECTE_FAILED and BIZ_NET_APP_PROCESS_NODEVICE.
        showLoading();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // mList is handed to the adapter and later changed in place by initData and the calendar
        // listener, each time followed by notifyDataSetChanged.
        mediaListAdapter = new MediaListAdapter(true, mList);
        mediaListAdapter.bindToRecyclerView(recyclerView);
        mediaListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(VedioListActivity.this, VedioReviewActivity.class);
                intent.putExtra(DEVICEID, deviceId);
                intent.putExtra(DEVICEPWD, devicePwd);
                // position indexes mList directly; getPath and getDisplayName return what initData
                // stored when it built each MediaBean.
                intent.putExtra(FILETIME, mList.get(position).getPath());
                intent.putExtra(FILENAME, mList.get(position).getDisplayName());
                startActivity(intent);
            }
        });
    }

    private void initBizplayer() {
        Log.e("nail", "local_path =" + Constant.LOG_PATH + ",app path =" + Constant.APP_PATH + ",captuer path =" + Constant.CAPTURE_PATH);
        BizPlayer.BizNetAppTcpInit(Constant.LOG_PATH, this);
        BizPlayer.BizNetAppTcpSetUid(AppDataManager.getUser().mobilePhone);
        // The result of this call is not read; its progress reaches OnBizNetAppConnectEvent as
        // status codes.
        BizPlayer.BizNetAppTcpVodConnect(deviceId, devicePwd);
        BizPlayer.BizPlayerInit(25);
        BizPlayer.BizPlayerSetLogLevel(100);
    }

    private void initListener() {
        title.setIvLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ncalendar.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarChanged(LocalDate date) {
                Log.e("nail", "select date =" + date.toString().replace("-", ""));
                // "yyyy-MM-dd" becomes "yyyyMMdd". The old list is cleared first; when not yet
                // connected, the new day is fetched once BIZ_NET_DEV_PROCESS_CONNECTED arrives.
                originalTime = date.toString().replace("-", "");
                mList.clear();
                mediaListAdapter.notifyDataSetChanged();
                if (isConnected) {
                    getVedioList();
                }
            }
        });
    }

    /**
     * 获取门铃视频列表
     */
    private void getVedioList(long deviceId, String devicePwd, String time) {
        Log.e("nail", "timeRange =" + time);
        // The request goes out as command 18 with packet type 1; the value pushMsg returns is not
        // checked, so a push that fails leaves the list empty with no message.
        pushMsg(deviceId, devicePwd, 18, 1, "timeRange=" + time);
    }

    private int pushMsg(long did, String pwd, int nCmd, int nPacketType, String acData) {
        // The device id is passed both as a number and as its decimal string.
        int result = BizPlayer.BizNetAppTcpPushCmd(did, pwd, "" + did, nCmd, nPacketType, acData);
        return result;
    }

    private void getVedioList() {
        if (deviceId != 0 && !TextUtils.isEmpty(devicePwd)) {
            // With originalTime in yyyyMMdd form the range is "yyyyMMdd000000" followed by
            // "yyyyMMdd235959", one 28-character string covering the whole day.
            getVedioList(deviceId, devicePwd, originalTime + "000000" + originalTime + "235959");
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // super.onDestroy runs only if VodClose returns normally; any exception is logged and
            // not rethrown.
            BizPlayer.BizNetAppTcpVodClose(deviceId);
            super.onDestroy();
        } catch (Exception e) {
            Log.e("nail", "exception =" + e);

        }
    }

    private void initData(String[] attr) {
        for (int i = 0; i < attr.length; i++) {
            // substring(2, 11) keeps the nine characters at indexes 2 to 10, so "ab123456789x"
            // gives "123456789"; an entry shorter than 11 characters throws
            // StringIndexOutOfBoundsException on the UI thread. Every bean gets the day held in
            // originalTime when it runs.
            mList.add(new MediaBean(originalTime, 32, attr[i].substring(2, 11)));
        }
        mediaListAdapter.notifyDataSetChanged();
    }

    public int OnBizNetLanDetect(int count, int index, String ipv4, int port, String pwd, final long did) {
        Log.i(TAG, "OnBizNetLanDetect:" + did);
        return count;
    }

    public int OnBizNetAppNotify(String uuid, int status, final byte[] data) {
        Log.i(TAG, "OnBizNetAppNotify:" + new String(data));
        Message msg = new Message();
        msg.what = 123;
        handler.sendMessage(msg);
        // Parsing happens on the callback's thread; malformed JSON makes Gson throw
        // JsonSyntaxException, and a body of JSON null gives a null doorbellData.
        DoorbellData doorbellData = new Gson().fromJson(new String(data), DoorbellData.class);
        String vedioData = doorbellData.getData();
        if (!TextUtils.isEmpty(vedioData)) {
            // String.split drops trailing empty strings, so a final ';' adds no empty entry.
            final String[] vedioList = vedioData.split(";");
            Log.e("nail", "vedio size=" + vedioList.length);
            // mList and the adapter are changed only on the UI thread, so the parsed array is
            // handed over through runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initData(vedioList);
                }
            });
        } else {
            // An empty or absent data field leaves mList as it is; after a date change the
            // listener has already emptied it.
            ToastUtil.getInstance().showToast("该日期暂无视频");
        }
        return status;
    }

    /**
     * Tcp连接状态
     */
    public int OnBizNetAppConnectEvent(long did, int vod, final int status) {
        Log.i(TAG, "OnBizNetAppConnectEvent:" + status);
        Message msg = new Message();
        // The raw status becomes msg.what, so the handler's branches compare it directly with the
        // BizPlayer status constants.
        msg.what = status;
        handler.sendMessage(msg);
        return status;
    }

    /**
     * 收到透传数据回调
     */
    public int OnBizNetAppRecvData(long did, final byte[] data) {
        Log.i(TAG, "OnBizNetAppRecvData:" + new String(data));
        return 0;
    }

}
