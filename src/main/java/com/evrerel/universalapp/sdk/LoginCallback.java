package com.evrerel.universalapp.sdk;

/** 
 * @Description: 提供登录成功失败回调
 */
public interface LoginCallback {

	/**
	 * 登录成功回调
	 */
	public void						onSuccess(String Json);

	/**
	 * 登录登录失败回调
	 */
	public void						onFailed(String envst, String code);

	/**
	 * 访问异常返回
	 */
	public void						onException(String envst, String code);
}
