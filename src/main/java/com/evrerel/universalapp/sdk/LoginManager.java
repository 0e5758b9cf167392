/*
 * Gives SDK users a lazily created singleton for login, logout and phone-number login. Each call
 * is handed unchanged to LoginInnerManager's singleton, and the caller's LoginCallback is passed
 * along where there is one.
 */
package com.evrerel.universalapp.sdk;

import com.evrerel.universalapp.login.LoginInnerManager;
import com.evrerel.universalapp.util.MyLogger;

/** 
 * @Description: 管理登录
 */
public class LoginManager {
	private static LoginManager	instance;
	
	private static final MyLogger LOGGER = MyLogger.getLogger( LoginManager.class.getSimpleName() );

	/**
	 * synchronized makes concurrent first calls share one instance. The class keeps no other
	 * state.
	 */
	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	/**
	 * 调用登录
	 */
	public void Login(LoginCallback callback) {
		LoginInnerManager.getInstance().sdkLogin(callback);
	}
	/**
	   * 调用登出
	   */
	public void sdkLogout(){
		LoginInnerManager.getInstance().sdkLogout();
	}

	/**
	 * 使用手机号登录
	 */
	public void oldHewoXinlogin(String phone, LoginCallback callback) {
		LoginInnerManager.getInstance().oldHewoXinlogin(phone, callback);
	}
}
