/*
 * Hosts the doorbell add steps as fragments swapped into one FrameLayout, and holds the state the
 * steps share: Wi-Fi SSID and password, and the doorbell's id and password. Fragments reach that
 * state by casting getActivity() to this class and calling the getters and setters. The id and
 * password come from the scan screen's intent extras, and the Wi-Fi values are filled in by the
 * first step. The flow opens directly on the third step.
 */
package com.fenvato.smarthome.moudle.device.doorbell;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.utils.AndroidWorkaround;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;

public class AddDoorbellActivity extends BaseActivity{

    @BindView(R.id.ctb_title)
    CustomTitleBar ctbTitle;
    @BindView(R.id.fl_add_device_content)
    FrameLayout flAddDeviceContent;
    private FragmentAddDoorbellFirst addDoorbellFirst;
    private FragmentAddDoorbellSecond addDoorbellSecond;
    private FragmentAddDoorbellThird addDoorbellThird;
    private String wifiSsid;
    private String wifiPwd;
    private String deviceID ;
    private String devicePwd ;
    /**
     * These extra keys must match the ones AddDoorbellScanActivity uses when it starts this
     * screen.
     */
    private static final String DEVICEID = "deviceID";
    private static final String DEVICEPWD = "devicePwd";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_doorbell);
        AndroidWorkaround.assistActivity(this);
        ButterKnife.bind(this);

        // The id is read as an int with 0 as the default, then turned into text. For example, 1234
        // becomes "1234", and a missing extra becomes "0".
        deviceID = getIntent().getIntExtra(DEVICEID, 0)+"";
        devicePwd = getIntent().getStringExtra(DEVICEPWD);
        initData();
        initListener();
    }



    private void initListener() {
        //退出
        ctbTitle.setIvLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // The flow starts at the third step rather than the first.
        gotoThird();
    }
    /**
     * Each goto method builds a new fragment and replaces whatever the container holds. Nothing is
     * added to the back stack, so Back leaves the activity instead of going back one step. The
     * previous fragment's view is discarded.
     */
    public void gotoFirst(){
        addDoorbellFirst = new FragmentAddDoorbellFirst();
        getSupportFragmentManager().beginTransaction().replace(
               R.id.fl_add_device_content, addDoorbellFirst).commit();
    }

    public void gotoSecond(){
        addDoorbellSecond = new FragmentAddDoorbellSecond();
        getSupportFragmentManager().beginTransaction().replace(
                R.id.fl_add_device_content, addDoorbellSecond).commit();
    }

    public void gotoThird(){
        addDoorbellThird = new FragmentAddDoorbellThird();
        getSupportFragmentManager().beginTransaction().replace(
                R.id.fl_add_device_content, addDoorbellThird).commit();
    }



    public String getWifiSsid() {
        return wifiSsid;
    }
    public void setWifiSsid(String wifiSsid) {
        this.wifiSsid = wifiSsid;
    }
    public String getWifiPwd() {
        return wifiPwd;
    }
    public void setWifiPwd(String wifiPwd) {
        this.wifiPwd = wifiPwd;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getDevicePwd() {
        return devicePwd;
    }

    public void setDevicePwd(String devicePwd) {
        this.devicePwd = devicePwd;
    }
}
