/*
 * Second add-doorbell step: it shows a QR code carrying the Wi-Fi credentials and then starts the
 * binding screen. onCreateView inflates the layout, binds views, and then runs initData, which
 * reads the SSID and password from the host AddDoorbellActivity. When both are non-empty it
 * encodes them as JSON and renders the QR bitmap on a background thread. The button's listener
 * sends the device ID and device password from that same activity to BindLoadingActivity, then
 * finishes the activity. The host activity is therefore both the data source and the object that
 * gets finished.
 */
package com.fenvato.smarthome.moudle.device.doorbell;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.fenvato.common.base.BaseFragment;
import com.fenvato.common.utils.ThreadUtils;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.moudle.device.normal.BindLoadingActivity;
import com.fenvato.zxingscan.QRCodeUtil;

import java.util.HashMap;
import java.util.Map;

public class FragmentAddDoorbellSecond extends BaseFragment {
    @BindView(R.id.iv_doorbell_qrcode)
    ImageView ivDoorbellQrcode;
    @BindView(R.id.tv_add_two_detail)
    TextView tvAddTwoDetail;
    @BindView(R.id.rl_qrcode_outer)
    RelativeLayout rlQrcodeOuter;
    @BindView(R.id.btn_add_device)
    Button btnAddDevice;
    Unbinder unbinder;
    private String wifiSsid;
    private String wifiPwd;
    /**
     * Host activity, cast in initData; the click listener relies on this field being set first.
     */
    private AddDoorbellActivity addDoorbellActivity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_doorbell_second, null);
        // Binding must happen before initData, because the QR callback later writes into
        // ivDoorbellQrcode.
        unbinder = ButterKnife.bind(this, view);
        initData();
        initListener();
        return view;
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        btnAddDevice.setOnClickListener(new View.OnClickListener() {
            //此处的setOnClickListener只监听了 开始配网按钮这个功能的实现
            @Override
            public void onClick(View v) {
                String deviceID = addDoorbellActivity.getDeviceID();
                Log.e("nail", "binded deviceid =" + deviceID);
                //用户确认了基本Wi-Fi后，我们这里跳转到配网的页面
                Intent intent = new Intent(getActivity(), BindLoadingActivity.class);
                // The presenter's Class object goes in as a Serializable extra, so
                // BindLoadingActivity receives a type, not an instance.
                intent.putExtra("PresenterClass", BindDoorbellPresenter.class);
                intent.putExtra("DEVICEID", deviceID);
                intent.putExtra("SSID_PWD", addDoorbellActivity.getDevicePwd());
                startActivityForResult(intent, 100);
                // The host activity is finished right after the launch, so this screen and its
                // activity are gone while BindLoadingActivity runs.
                getActivity().finish();
            }
        });

    }


    /**
     * 生成二维码图
     */
    private void getQRcode(String json) {
        //为了子线程与ui线程通信 将图片设置给imageview
        ThreadUtils.execute(() -> {
            // The bitmap is built off the UI thread; only setImageBitmap is posted back to the UI
            // thread.
            final Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(json, 574);
            final Activity activity = getActivity();
            // getActivity() returns null once the fragment is detached, and in that case the
            // bitmap is dropped.
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the view was destroyed before the bitmap was ready, unbind() has
                        // already nulled this field, so the check avoids writing into a torn-down
                        // view.
                        if (ivDoorbellQrcode != null) {
                            ivDoorbellQrcode.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private void initData() {
        // A ClassCastException is thrown if this fragment is hosted by any other activity.
        addDoorbellActivity = (AddDoorbellActivity) getActivity();
        wifiSsid = addDoorbellActivity.getWifiSsid();
        wifiPwd = addDoorbellActivity.getWifiPwd();
        Log.e("nail", "wifiSSID =" + wifiSsid);
        // If either value is null or empty, no JSON is built and the image view keeps whatever its
        // layout sets.
        if (!TextUtils.isEmpty(wifiSsid) && !TextUtils.isEmpty(wifiPwd)) {
            Map<String, Object> qrcode = new HashMap<>();
            qrcode.put("SSID", wifiSsid);
            qrcode.put("PWD", wifiPwd);
            Gson gson = new Gson();
            // For example, SSID "home" and password "1234" give an object with keys SSID and PWD.
            // The key order follows the HashMap, not the order of the put calls.
            String json = gson.toJson(qrcode);
            getQRcode(json);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields; this must run once per onCreateView, since a second unbind on
        // the same binding throws.
        unbinder.unbind();
    }
}
