/*
 * Second screen of adding the lock: it shows the security code fetched by
 * AddGaoshiDoorlockActivity, one character per box. A checkbox enables the next button, which
 * opens the shared BindLoadingActivity for a result. A RESULT_OK from there is passed back so that
 * the first screen also closes.
 */
package com.fenvato.smarthome.moudle.device.gaoshi.bind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.moudle.device.normal.BindLoadingActivity;
import com.fenvato.smarthome.moudle.device.xunsu.doorlock.bean.DoorLockVo;

public class AddGaoshiDoorlock2Activity extends BaseActivity {

    @BindView(R.id.title)
    CustomTitleBar title;
    @BindView(R.id.tv_confirm_one)
    EditText tvConfirmOne;
    @BindView(R.id.tv_confirm_two)
    EditText tvConfirmTwo;
    @BindView(R.id.tv_confirm_three)
    EditText tvConfirmThree;
    @BindView(R.id.tv_confirm_four)
    EditText tvConfirmFour;
    @BindView(R.id.tv_confirm_five)
    EditText tvConfirmFive;
    @BindView(R.id.tv_confirm_six)
    EditText tvConfirmSix;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.cb_next)
    CheckBox cbNext;

    /**
     * Received from the first screen with secCode filled in, and forwarded unchanged to the
     * loading screen.
     */
    DoorLockVo doorLockVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_gaoshi_doorlock2);
        ButterKnife.bind(this);

        // The button follows the checkbox on every change; its state before the first change comes
        // from the layout.
        cbNext.setOnCheckedChangeListener((buttonView, isChecked) -> btNext.setEnabled(isChecked));
        title.setIvLeftClickListener(v -> finish());
        initData();
    }

    private void initData() {
        doorLockVo = (DoorLockVo) getIntent().getSerializableExtra("data");
        // secCode needs at least six characters, or charAt throws StringIndexOutOfBoundsException;
        // for "123456" the boxes show 1 through 6, and any characters after the sixth are not
        // shown.
        tvConfirmOne.setText(doorLockVo.secCode.charAt(0) + "");
        tvConfirmTwo.setText(doorLockVo.secCode.charAt(1) + "");
        tvConfirmThree.setText(doorLockVo.secCode.charAt(2) + "");
        tvConfirmFour.setText(doorLockVo.secCode.charAt(3) + "");
        tvConfirmFive.setText(doorLockVo.secCode.charAt(4) + "");
        tvConfirmSix.setText(doorLockVo.secCode.charAt(5) + "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is forwarded, but this screen finishes on any result, so backing out of
        // loading also returns to the first screen.
        if (resultCode == Activity.RESULT_OK) {
            setResult(resultCode);
        }
        finish();
    }

    @OnClick(R.id.bt_next)
    public void onViewClicked() {
        Intent intent = new Intent(this, BindLoadingActivity.class);
        // The presenter class is sent as an extra, and AddGalshiDoorLockLoadingPresenter.initData
        // reads the "data" extra put on the next line.
        intent.putExtra("PresenterClass", AddGalshiDoorLockLoadingPresenter.class);
        intent.putExtra("data", doorLockVo);
        startActivityForResult(intent, 100);
    }
}
