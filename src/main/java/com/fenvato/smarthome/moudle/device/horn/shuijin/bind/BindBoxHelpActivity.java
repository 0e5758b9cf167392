/*
 * Help step before Wi-Fi entry: Next opens BindBoxActivity for a result. A RESULT_OK coming back
 * is passed on to this screen's caller and closes this screen.
 */
package com.fenvato.smarthome.moudle.device.horn.shuijin.bind;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;

public class BindBoxHelpActivity extends BaseActivity {


    @BindView(R.id.title)
    CustomTitleBar title;
    @BindView(R.id.bt_next)
    Button btNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_box_help);
        ButterKnife.bind(this);

        title.setIvLeftClickListener(v -> finish());
    }

    @OnClick(R.id.bt_next)
    public void onViewClicked() {
        startActivityForResult(new Intent(this, BindBoxActivity.class), 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing on only RESULT_OK lets a whole chain of bind screens close together after a
        // successful bind.
        if (RESULT_OK == resultCode) {
            setResult(resultCode);
            finish();
        }
    }
}
