/*
 * Shows a confirmation step for a horn device, with a checkbox that gates the Next button and a
 * title bar whose left icon opens HomeActivity. Next opens BindLoadingActivity for result and
 * passes it ShuijinLoadingPresenter as the presenter to use, along with the device_id this screen
 * was started with. When that screen returns RESULT_OK, the same result is handed back and this
 * screen finishes, so each screen below it in the flow can close in turn.
 */
package com.fenvato.smarthome.moudle.device.horn.shuijin.bind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.moudle.device.horn.shuijin.bind.presenter.ShuijinLoadingPresenter;
import com.fenvato.smarthome.moudle.device.normal.BindLoadingActivity;
import com.fenvato.smarthome.moudle.home.HomeActivity;

public class BindshuijinActivity extends BaseActivity{
    @BindView(R.id.title)
    CustomTitleBar title;
    @BindView(R.id.cb_already)
    CheckBox cbAlready;
    @BindView(R.id.bt_next)
    Button btNext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindshuijin);
        ButterKnife.bind(this);

        // Next follows the checkbox on every change, so it can only be used while the box is
        // ticked.
        cbAlready.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btNext.setEnabled(isChecked);
            }
        });
        // HomeActivity is started on top of this screen, which stays open.
        title.setIvLeftClickListener(v -> {
            startActivity(new Intent(this, HomeActivity.class));
        });
    }

    @OnClick(R.id.bt_next)
    public void onViewClicked() {

        // BindLoadingActivity is told which presenter class to run, and device_id is forwarded as
        // received, for example from BoxLoadingPresenter.bindChildDevice.
        Intent intent = new Intent(this, BindLoadingActivity.class);
        // 配置
        intent.putExtra("PresenterClass", ShuijinLoadingPresenter.class);
        // 设备ID
        intent.putExtra("device_id", getIntent().getStringExtra("device_id"));
        startActivityForResult(intent, 100);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 绑定成功后关闭当前页面
        if (resultCode == Activity.RESULT_OK) {
            // The caller gets RESULT_OK too, so it can close its own screen.
            setResult(resultCode);
            finish();
        }
    }
}
