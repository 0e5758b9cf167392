package com.fenvato.smarthome.moudle.main;

import android.content.Intent;
import android.os.Bundle;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.utils.PackageUtils;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.moudle.home.HomeActivity;
import com.fenvato.smarthome.moudle.login.LoginActivity;
import com.fenvato.smarthome.storage.AppSp;

/**
 * Launcher splash. Shows the guide once per app version (the guide stores the version it was
 * shown for under GuidUpdate); otherwise restores the session and goes to login or home. It
 * finishes in every case.
 */
public class MainActivity extends BaseActivity implements WelcomePresenter.WelcomeView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_splash);
        if (AppSp.getInt(GuideActivity.GuidUpdate) != PackageUtils.getVersionCode()) {
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        } else {
            new WelcomePresenter(this, this).checkLogin();
        }
    }

    @Override
    public void goLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void goHome() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
