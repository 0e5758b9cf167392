/*
 * First step of adding a doorbell: collects the Wi-Fi network and password that are handed to
 * AddDoorbellActivity. initData fills the SSID from the connected Wi-Fi and pre-fills a password
 * saved under "WifiPwd". Listeners then enable the button once the password has 2 or more
 * characters, save the password when the remember box is checked, and toggle password visibility.
 * Clicking the button saves the password, passes it to the activity and moves the flow to the
 * second step.
 */
package com.fenvato.smarthome.moudle.device.doorbell;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenvato.common.base.BaseFragment;
import com.fenvato.common.utils.ToastUtil;
import com.fenvato.common.views.ClearEditText;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.storage.AppSp;

public class FragmentAddDoorbellFirst extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.et_account)
    TextView etAccount;
    @BindView(R.id.tv_add_two_detail)
    TextView tvAddTwoDetail;
    @BindView(R.id.iv_add_two)
    ImageView ivAddTwo;
    @BindView(R.id.et_password)
    ClearEditText etPassword;
    @BindView(R.id.cb_add_two)
    CheckBox cbAddTwo;
    @BindView(R.id.cb_see_password)
    CheckBox cbSeePassword;
    @BindView(R.id.btn_add_device)
    Button btnAddDevice;
    @BindView(R.id.ll_wifi_outer)
    ScrollView llWifiOuter;
    Unbinder unbinder;

    private AddDoorbellActivity addDoorbellActivity;
    private String wifiPwd;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initData runs before initListener, so pre-filling the password does not pass through the
        // text watcher.
        View view = inflater.inflate(R.layout.fragment_add_doorbell_first,null);
        unbinder = ButterKnife.bind(this, view);
        initData();
        initListener();

        return view ;



    }
    private void initListener() {
        btnAddDevice.setOnClickListener(this);
        cbAddTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The password is saved only when the box becomes checked and is not empty.
                // Unchecking the box leaves any saved password in place.
                String pwd = etPassword.getInputText().toString().trim();
                if(isChecked) {
                    if(TextUtils.isEmpty(pwd)){
                        ToastUtil.getInstance().showToast("请输入密码");
                    }else {
                        AppSp.putString("WifiPwd", pwd);
                    }
                }
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled from 2 characters on: "a" keeps it disabled and "ab"
                // enables it.
                if (s.length()>=2) {
                    btnAddDevice.setEnabled(true);
                }else {
                    btnAddDevice.setEnabled(false);
                }
            }
        });

        cbSeePassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });

    }

    private void initData() {
        // The host must be AddDoorbellActivity, or this cast fails. The reference is kept for
        // passing the SSID and password along.
        addDoorbellActivity = (AddDoorbellActivity) getActivity();
        wifiPwd = AppSp.getString("WifiPwd", "");
        // With no saved password the button starts disabled; with one, the field is filled and the
        // button keeps its layout state.
        if(TextUtils.isEmpty(wifiPwd)){
            btnAddDevice.setEnabled(false);
        }else {
            etPassword.setText(wifiPwd);
        }

        if(isWifiEnabled()){
            WifiManager wifiMgr = (WifiManager)getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiMgr.getConnectionInfo();
            String wifiId = null;
            if(info != null){
                wifiId = info.getSSID();
            }

            if(!TextUtils.isEmpty(wifiId)){
                // The platform reports the SSID wrapped in double quotes, which are removed here,
                // so "Home" in quotes becomes Home.
                String name = wifiId.replace("\"", "");
                etAccount.setText(name);
                addDoorbellActivity.setWifiSsid(name);
            }else{
                Log.e("nail" , "wifi name is none ");
                ToastUtil.getInstance().showToast("Wi-Fi名未获取到");
            }
        }else{
            Log.e("nail" , "wifi not connected ");
            ToastUtil.getInstance().showToast("请检查Wi-Fi连接状态");
        }
    }

    /**
     * Returns true only when the Wi-Fi radio is on and the Wi-Fi network is connected. It throws
     * if the fragment is not attached to an activity.
     */
    public boolean isWifiEnabled() {
        Context myContext = getActivity();
        if (myContext == null) {
            throw new NullPointerException("Global context is null");
        }
        WifiManager wifiMgr = (WifiManager) myContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiMgr.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            ConnectivityManager connManager = (ConnectivityManager) myContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return wifi.isConnected();
        } else {
            return false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views so they are not used after the view is destroyed.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_add_device) {
            String wifiPwd = etPassword.getInputText().trim().toString();
            String pwd = etPassword.getInputText().toString().trim();
            // Clicking always saves the password as "WifiPwd", whether or not the remember box is
            // checked. An empty password shows a toast, and the flow stays on this step.
            if(!wifiPwd.isEmpty()){
                AppSp.putString("WifiPwd", pwd);
                addDoorbellActivity.setWifiPwd(wifiPwd);
                addDoorbellActivity.gotoSecond();
            }else {
                ToastUtil.getInstance().showToast("WiFi密码不能为空");
            }
        }
    }
}
