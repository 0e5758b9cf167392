/*
 * Tells the user whether the phone is on Wi-Fi and links to the system Wi-Fi settings.
 * updateNetStatus records the network type in checkWifi and refreshes the label on the UI thread.
 * onResume refreshes it again. Tapping the label opens Wi-Fi settings while checkWifi is false and
 * closes this screen once it is true.
 */
package com.fenvato.smarthome.moudle.device.horn.shuijin.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;

public class BindNoWifiAcitivy extends BaseActivity {

    @BindView(R.id.tv_wifi)
    TextView tvWifi;
    @BindView(R.id.title)
    CustomTitleBar title;
    /**
     * Defaults to false, so the label reads as not connected until the first updateNetStatus call.
     */
    boolean checkWifi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_no_wifi_acitivy);
        ButterKnife.bind(this);

        title.setIvLeftClickListener(v -> finish());
    }

    @OnClick({R.id.ll_wifi, R.id.tv_wifi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Taps on the surrounding layout are accepted but do nothing.
            case R.id.ll_wifi: {
                break;
            }
            case R.id.tv_wifi: {
                // Opens the system Wi-Fi settings. On returning, onResume redraws the label from
                // whatever checkWifi now holds.
                if (!checkWifi) {
                    startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                } else {
                    finish();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showWifiState();
    }

    private void showWifiState() {
        tvWifi.setText(checkWifi ? "手机已连接WiFi" : "手机未连接WiFi");
    }

    @Override
    public void updateNetStatus(int currentNetType) {
        // Only type 1 sets checkWifi; every other type clears it.
        if (1 == currentNetType) {
            checkWifi = true;
        } else {
            checkWifi = false;
        }
        // The label is updated through runOnUiThread, so the redraw happens on the UI thread
        // whatever thread calls this.
        runOnUiThread(this::showWifiState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK keeps this screen open.
        if (RESULT_OK == resultCode) {
            setResult(resultCode);
            finish();
        }
    }
}
