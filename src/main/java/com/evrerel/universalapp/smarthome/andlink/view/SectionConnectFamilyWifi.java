/*
 * A step in the device-adding flow that checks the phone is on Wi-Fi served by a gateway owned by
 * the signed-in user before the flow may advance. On each resume it resets the screen to a testing
 * state. With Wi-Fi up it fetches the user's remote gateway list; without Wi-Fi it shows a prompt
 * to open Wi-Fi settings. When the list holds a gateway with the user's ID, it runs the Andlink
 * gateway check, which matches the gateway by the ID it reports or, failing that, by comparing the
 * Wi-Fi BSSID with the local gateway list. A match calls the presenter's onClickNext; otherwise
 * the screen shows a tip and a button for binding a gateway or opening Wi-Fi settings.
 */
package com.evrerel.universalapp.smarthome.andlink.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.base.http.CommonHttpResult;
import com.evrerel.universalapp.base.http.retrofit.ObserverTag;
import com.evrerel.universalapp.gateway.GateWayModel;
import com.evrerel.universalapp.gateway.GatewayManager;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.sdk.ThreadUtil;
import com.evrerel.universalapp.sdk.Utility;
import com.evrerel.universalapp.sdk.model.IResultListener;
import com.evrerel.universalapp.smarthome.andlink.AndlinkManager2;
import com.evrerel.universalapp.smarthome.andlink.model.AddFlowConstant;
import com.evrerel.universalapp.smarthome.http.manager.SmBaseObserver;
import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.util.NetworkUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * Relies on the host supplying a view and presenter through getMainView and getMainPresenter;
 * without them the activity is closed as soon as the view is created.
 */
public class SectionConnectFamilyWifi extends BaseSection {
    private final static MyLogger MY_LOGGER = MyLogger.getLogger(SectionConnectFamilyWifi.class.getSimpleName());

    private Button mButtonNext;
    private TextView mTextConfirmWifi;
    private TextView mConnectTip;
    private TextView mTextWifiConnectionStatus;
    private ImageView mImageWifiConnectionStatus;
    private boolean mIsWifiOk = false;        // 当前wifi是否可以访问
    private AndlinkManager2 mAndlinkManager;
    private boolean mHasCmccGateway = false;   // 用户有网关
    private GatewayManager mGatewayInterface;
    private View mNoGatewaytip;
    private TextView mPhone;
    private Dialog mDialog;
    /**
     * Subscription to the remote gateway request, kept so onPause can dispose of it and no
     * response reaches the views after the screen leaves the foreground.
     */
    private Disposable mGatewayDisposable;

    /**
     * Host view and presenter, fetched in onCreateView; the title and the step to the next section
     * both go through them.
     */
    private IDirectConnectWifiDeviceContract.View mView;
    private IDirectConnectWifiDeviceContract.Presenter mPresenter;


    /**
     * Reset and set on each registration result in startAndlinkAndRegister; true only when the
     * gateway's reported ID matches a local gateway whose user ID equals currentUserId.
     */
    boolean isGatewayOwner =false;
    /**
     * Read once when the instance is created, and used by both gateway callbacks for the ownership
     * comparison, while getCurrentGateway and checkGatewayMac read the pass ID afresh.
     */
    String currentUserId = PersonalInfo.getInstance().getPassId();



    /**
     * Stores the Andlink manager, which startAndlinkAndRegister later uses for the gateway check.
     */
    public static SectionConnectFamilyWifi newSection(AndlinkManager2 andlinkManager, String tag_for_device_type_id) {
        SectionConnectFamilyWifi section = new SectionConnectFamilyWifi();
        section.setAndlinkManager(andlinkManager);
        return section;
    }

    @Override
    public AddFlowConstant.SectionType getSectionType() {
        return AddFlowConstant.SectionType.CONNECT_FAMILY_WIFI;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        mGatewayInterface =GatewayManager.getInstance();
        if(mGatewayInterface ==null){
            MY_LOGGER.e("mGatewayInterface为空");
            getActivity().finish();
        }


        View v = inflater.inflate(R.layout.fragment_add_device_section_connect_family_wifi, container, false);
        // Without the host view or presenter, the activity is closed and the bare layout is
        // returned before any widget is looked up, so no listeners are attached.
        mView = getMainView();
        mPresenter = getMainPresenter();
        if (mView == null || mPresenter == null) {
            getActivity().finish();
            return v;
        }
        mView.updateTitle(mPresenter.getTitle(getSectionType()));
        // 获取 UI 实例
        mTextConfirmWifi = (TextView) v.findViewById(R.id.text_confirm_wifi_connection);
        mImageWifiConnectionStatus = (ImageView) v.findViewById(R.id.image_wifi_connection_status);
        mTextWifiConnectionStatus = (TextView) v.findViewById(R.id.text_wifi_connection_status);
        mButtonNext = (Button) v.findViewById(R.id.button_next);
        mButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until the remote list shows a gateway whose user ID matches
                // the current user, except that without Wi-Fi they open the Wi-Fi settings.
                if(mHasCmccGateway || !NetworkUtil.isWIFINetworkAvailable(getContext())) {
                    // mIsWifiOk is cleared by gotoWifiSettings; while it is false, a click opens
                    // the system Wi-Fi settings screen by its explicit component name instead of
                    // advancing.
                    if (mIsWifiOk) {
                        updateThenNeed();
                    } else {
                        Intent intent = new Intent();
                        intent.setClassName("com.android.settings", "com.android.settings.Settings$WifiSettingsActivity");
                        startActivity(intent);
                    }
                }
            }
        });
        mConnectTip = (TextView) v.findViewById(R.id.tv_connect_tip);
        mNoGatewaytip = v.findViewById(R.id.view_no_gateway_and_phone);
        mPhone = (TextView) v.findViewById(R.id.tv_phone);
        // Tapping the phone text opens the bottom dialog that can place the call.
        mPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(getActivity());
            }
        });
        return v;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, so coming back from Wi-Fi settings checks the connection again:
        // the screen first goes to its testing state with Next disabled, then the Wi-Fi state
        // picks the next path.
        onCheck();
        if(NetworkUtil.isWIFINetworkAvailable(getContext())){
            getCurrentGateway();
        }else {
            gotoWifiSettings();
        }
    }


    @Override
    public void onStart(){
        super.onStart();
        MY_LOGGER.d("flowcheck onStart ");

    }


    /**
     * Requests the user's gateway list on an IO thread and handles the result on the main thread;
     * the ObserverTag carries the request path for SmBaseObserver.
     */
    private void getCurrentGateway() {
        String userIdNumber = PersonalInfo.getInstance().getPassId();
        ObserverTag observerTag = new ObserverTag.Builder().setUrl("/device/gateway/" + userIdNumber + "/list").builder();
        mGatewayInterface.getRemoteGatewayList(userIdNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        mGatewayDisposable = disposable;
                    }
                })
                .subscribe(new SmBaseObserver<CommonHttpResult<List<GateWayModel>>>(observerTag) {
                    @Override
                    protected void onFailed(int errorCode, String msg) {
                        super.onFailed(errorCode, msg);
                        MY_LOGGER.d("flowcheck getgatewaylist failed ");
                        // The failure handler is reposted to the UI thread before any view is
                        // changed.
                        Utility.runInUIThread(new Runnable() {
                            @Override
                            public void run() {
                                onGetGatewayListFailed();
                            }
                        });
                    }



                    @Override
                    protected void onSuccess(final CommonHttpResult<List<GateWayModel>> listCommonHttpResult, String resultMessage) {
                        Utility.runInUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null result, null data or an empty list is handled like a
                                // failed request and shows the no-gateway tip.
                                if (listCommonHttpResult == null || listCommonHttpResult.getData()==null|| listCommonHttpResult.getData().size()==0) {
                                    onGetGatewayListFailed();
                                    return;
                                }else {
                                    // Stops at the first gateway whose user ID equals
                                    // currentUserId. The flag is not cleared here, so a true value
                                    // from an earlier run stays set until setBindGatewaySituation
                                    // resets it.
                                    for (GateWayModel gate:listCommonHttpResult.getData() ) {
                                        MY_LOGGER.d("flowcheck gatewaylist中的id="+gate.getDid());
                                        MY_LOGGER.d("flowcheck currentUserId="+currentUserId+"gatelist中的userid为"+gate.getUserId());
                                        if(currentUserId.equals(gate.getUserId())){
                                            mHasCmccGateway = true;
                                            break;
                                        }
                                    }
                                }
                                // An owned gateway starts the Andlink check; a list without one
                                // shows the not-owner tip.
                                if (mHasCmccGateway) {
                                    startAndlinkAndRegister();
                                } else {
                                    onNotGatewayOwner();
                                }
                            }
                        });
                    }
                });
    }



    @Override
    public void onPause() {
        super.onPause();
        // Disposing here drops any pending gateway response, so its handlers cannot change the
        // views while the screen is paused; onResume sends a fresh request.
        if (mGatewayDisposable != null) {
            mGatewayDisposable.dispose();
            mGatewayDisposable = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Reuses the rename dialog layout as a bottom sheet. Its title and divider are hidden, the
     * delete button is relabelled and recoloured as a call button, and the cancel button only
     * dismisses the dialog.
     */
    private void showDialog(Context context) {
        mDialog = new Dialog(getActivity(), R.style.dialog_noframe);
        mDialog.setContentView(R.layout.device_rename_dialog);

        mDialog.getWindow().setWindowAnimations(R.style.anim_bottom_dialog);

        //改变底部弹出
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        // Full screen width and content height, anchored to the bottom so the slide animation
        // comes up from below.
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        mDialog.getWindow().setAttributes(params);

        TextView titleTV = (TextView) mDialog.findViewById(R.id.tv_dialog_title);
        titleTV.setVisibility(View.INVISIBLE);
        View titleLine = mDialog.findViewById(R.id.view_dialog_line);
        titleLine.setVisibility(View.INVISIBLE);
        TextView dialDeleteBtn = (TextView) mDialog.findViewById(R.id.dialog_device_delete);
        dialDeleteBtn.setText("呼叫10086");
        dialDeleteBtn.setTextColor(Color.parseColor("#30c0b1"));
        TextView dialogCancelBtn = (TextView) mDialog.findViewById(R.id.dialog_device_cancel);
        dialDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_CALL places the call directly instead of opening the dialer; the dialog
                // is dismissed after the activity is started.
                context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "10086")));
                mDialog.dismiss();
            }
        });

        dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }


    /**
     * Testing state: the status text, icon and no-gateway tip are hidden, and Next is labelled as
     * testing and disabled until a later result enables it.
     */
    private void onCheck() {
        mNoGatewaytip.setVisibility(View.VISIBLE);
        mTextConfirmWifi.setText(getString(R.string.sm_confirm_mobile_phone_connect_cmcc_gateway));
        mTextWifiConnectionStatus.setVisibility(View.INVISIBLE);
        mImageWifiConnectionStatus.setVisibility(View.INVISIBLE);
        mButtonNext.setText(getString(R.string.sm_testing));
        mNoGatewaytip.setVisibility(View.INVISIBLE);
        switchNextButtonEnable(false);

    }

    /**
     * A disabled button is drawn at 30% opacity so it looks inactive.
     */
    private void switchNextButtonEnable(boolean isEnable) {
        if (isEnable) {
            mButtonNext.setEnabled(true);
            mButtonNext.setAlpha(1);
        } else {
            mButtonNext.setEnabled(false);
            mButtonNext.setAlpha(0.3f);
        }

    }

    private void onGetGatewayListFailed() {
        setBindGatewaySituation(R.string.smarthome_no_cmcc_gateway);
    }

    private void onNotGatewayOwner() {
        setBindGatewaySituation( R.string.sm_check_andlink_not_gateway_owner);
    }
    /**
     * Shared end state when no owned gateway is found. It clears mHasCmccGateway, which the Next
     * click handler checks, shows the given tip with the status icon, and relabels Next for
     * binding a gateway.
     */
    private void setBindGatewaySituation(int tipTextResId) {
        mHasCmccGateway = false;
        mTextWifiConnectionStatus.setVisibility(View.VISIBLE);
        mImageWifiConnectionStatus.setVisibility(View.VISIBLE);
        mTextConfirmWifi.setText(R.string.smarthome_make_sure_connect_cmcc_gateway);
        mTextWifiConnectionStatus.setText(tipTextResId);
        mNoGatewaytip.setVisibility(View.VISIBLE);
        mButtonNext.setVisibility(View.VISIBLE);
        mButtonNext.setText(R.string.bind_cmcc_gateway);
        switchNextButtonEnable(true);
    }

    /**
     * End state when Wi-Fi is missing or the gateway cannot be matched to the user. Next is
     * enabled, both tips are hidden, and the status shows a caution icon with the unconnected text
     * formatted with an empty argument. mIsWifiOk is cleared so that a Next click opens Wi-Fi
     * settings.
     */
    private void gotoWifiSettings() {
        switchNextButtonEnable(true);
        mConnectTip.setVisibility(View.INVISIBLE);
        mNoGatewaytip.setVisibility(View.INVISIBLE);
        mImageWifiConnectionStatus.setImageDrawable(getResources().getDrawable(R.drawable.gateway_icon_caveat_nor));
        mTextWifiConnectionStatus.setText(String.format(getString(R.string.smarthome_unconnected_gateway), ""));
        mButtonNext.setText(getString(R.string.setup_wifi_connection));

        mIsWifiOk = false;
    }

    private void updateThenNeed() {
            // Passes this section's type to the presenter's onClickNext to advance the flow.
            mPresenter.onClickNext(getSectionType());
    }

    /***
     * 运行ANDLINK检测和注册
     */
    public void startAndlinkAndRegister() {
        // Of the success callbacks, only the "basic/regist" key is acted on; other keys and all
        // progress reports are ignored.
        mAndlinkManager.checkGateway(new IResultListener() {
            @Override
            public void onSuccess(final String key, final Map<String, String> data) {
                MY_LOGGER.d("flowcheck checkGateway success ");
                if ("basic/regist".equals(key)) {
                    ThreadUtil.runInUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have lost its view by the time the result arrives;
                            // returning early keeps released widgets untouched.
                            if (getView() == null) {
                                return;
                            }
                            // The reported gateway ID is looked up in the local gateway list. The
                            // loop stops at the first entry with that ID, and ownership is granted
                            // only when that entry's user ID equals currentUserId.
                            String destGatewayId = data.get("gateway.id");
                            isGatewayOwner=false;
                            //验证这个DID是否属于当前用户的网关
                            MY_LOGGER.d("flowcheck 网关列表中获取的ID为"+destGatewayId);
                            List<GateWayModel>list=mGatewayInterface.getLocalGatewayList();
                            if(list!=null){
                                for (GateWayModel gate:list ) {
                                  MY_LOGGER.d("flowcheck gatewaylist中的id="+gate.getDid());
                                  if(destGatewayId.equals(gate.getDid())){
                                        MY_LOGGER.d("flowcheck currentUserId="+currentUserId+"gatelist中的userid为"+gate.getUserId());
                                        if(currentUserId.equals(gate.getUserId())){
                                            isGatewayOwner =true;
                                        }
                                      break;
                                    }
                                }
                            }
                            if(isGatewayOwner){
                                updateThenNeed();
                            }else {
                                gotoWifiSettings();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(final String key, final Map<String, String> data) {

                MY_LOGGER.d("flowcheck checkGateway failed ");

                ThreadUtil.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        // A failed ping or registration step falls back to matching the Wi-Fi
                        // BSSID against the user's gateways; any other failing key goes straight
                        // to the Wi-Fi settings state.
                        if ("ping".equals(key) || "basic/regist".equals(key)) {
                            checkGatewayMac(getContext());
                        } else {
                            gotoWifiSettings();
                        }
                    }
                });

            }

            @Override
            public void onProgress(String key, Map<String, String> data) {

            }
        });
    }

    /***
     * 判断mac是否相同
     */
    private void checkGatewayMac(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // The BSSID of the connected access point is null when there is no connection, which
            // leads to the Wi-Fi settings state.
            WifiInfo wifiInfo = wm.getConnectionInfo();
            String mWifiMac = wifiInfo.getBSSID();
            if (mWifiMac != null) {
                boolean isSame = false;
                List<GateWayModel> gatewayModelList = mGatewayInterface.getLocalGatewayList();
                // Only gateways whose user ID equals the current pass ID are compared.
                for (GateWayModel gatewayModel : gatewayModelList) {
                    String currentUserId = PersonalInfo.getInstance().getPassId();
                    if (currentUserId.equals(gatewayModel.getUserId())) {
                        // Colons are removed, and the BSSID and the gateway DID are both read as
                        // base-16 numbers; they match when they differ by less than 0x10. Example:
                        // aa:bb:cc:dd:ee:f0 gives 0xAABBCCDDEEF0, and a DID of AABBCCDDEEF5
                        // differs by 5, so that gateway counts as the connected one.
                        mWifiMac = mWifiMac.replace(":", "");
                        Long mWifiMacRadix10 = Long.parseLong(mWifiMac, 16);
                        Long mGatewayMacRadix10 = Long.parseLong(gatewayModel.getDid(), 16);
                        if (Math.abs(mWifiMacRadix10 - mGatewayMacRadix10) < 0x10) {
                            isSame = true;
                            break;
                        }
                    }
                }
                if (!isSame) {
                    gotoWifiSettings();
                    return;
                }
                updateThenNeed();
            } else {
                gotoWifiSettings();
            }

        } catch (Exception e) {
            // Any exception, such as a DID that is not hex or a null gateway list, ends in the
            // Wi-Fi settings state.
            e.printStackTrace();
            gotoWifiSettings();
        }
    }


    private void setAndlinkManager(AndlinkManager2 andlinkManager) {
        mAndlinkManager = andlinkManager;
    }

}
