package com.fenvato.smarthome.moudle.login;

import android.os.Bundle;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.moudle.login.main.LoginFragment;

/**
 * 登录
 * Hosts the login flow; LoginFragment is the root and starts the register and password screens.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_host);
        loadRootFragment(R.id.fl_login_content, new LoginFragment());
    }
}
