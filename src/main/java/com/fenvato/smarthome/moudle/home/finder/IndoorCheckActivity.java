/*
 * Shows the indoor check screen: onCreate sets the activity_indoor_check layout, then runs data
 * setup before listener setup.
 */
package com.fenvato.smarthome.moudle.home.finder;

import android.os.Bundle;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.smarthome.R;

/**
 * 室内检测
 */
public class IndoorCheckActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indoor_check);
        initData();
        initListener();
    }

    private void initListener() {
    }

    private void initData() {
    }

}
