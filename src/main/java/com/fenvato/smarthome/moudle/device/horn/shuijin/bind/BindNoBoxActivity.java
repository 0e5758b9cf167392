/*
 * First bind step. Next goes to the help screen when the phone is on Wi-Fi and to the no-Wi-Fi
 * screen otherwise. Both are started for a result, and a RESULT_OK coming back closes this screen
 * with that result.
 */
package com.fenvato.smarthome.moudle.device.horn.shuijin.bind;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.utils.SystemUtils;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;

public class BindNoBoxActivity extends BaseActivity {

    @BindView(R.id.title)
    CustomTitleBar title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_no_box);
        ButterKnife.bind(this);

        title.setIvLeftClickListener(v -> finish());
    }

    @OnClick(R.id.bt_next)
    public void onViewClicked() {
        // The Wi-Fi check is made at the moment of the tap, not when the screen opens.
        if (SystemUtils.isWifi(this)) {
            startActivityForResult(new Intent(this, BindBoxHelpActivity.class), 100);
        } else {
            startActivityForResult(new Intent(this, BindNoWifiAcitivy.class), 100);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result leaves this screen open.
        if (RESULT_OK == resultCode) {
            setResult(resultCode);
            finish();
        }
    }
}
