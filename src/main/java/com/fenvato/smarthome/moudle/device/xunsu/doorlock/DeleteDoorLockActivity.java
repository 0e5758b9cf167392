/*
 * Screen showing the activity_delete_device layout; onCreate sets the content view first, then
 * calls initData and initListener in that order.
 */
package com.fenvato.smarthome.moudle.device.xunsu.doorlock;

import android.os.Bundle;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.smarthome.R;

public class DeleteDoorLockActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_device);

        initData();

        initListener();



    }

    private void initListener() {

    }

    private void initData() {

    }

}
