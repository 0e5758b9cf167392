/*
 * Error codes are kept as strings so they can be compared directly with the String errorCode of a
 * DataResult or DataPageResult response.
 */
package com.fenvato.smarthome.config;

public interface ErrorCodeConstant {
    // token失效异常
    String ERROR_TOKEN = "-401";
    // token已过期
    String ERROR_TOKEN_3 = "-403";
    // 业务异常
    String ERROR_BUSSINESS = "-400";
    // 帐号已经在其他设备登录
    String ERROR_OTHER_LOGIN = "-405";
    
    String ERROR_SYNCHRONIZED = "5000000";
    
    //重要：获取无新数据：当接口返回该错误码时，表示设备暂时没有新数据，非程序错误和服务器故障，表示无新数据更新。注意应用，可以忽略该错误码，重试。
  	String ERROR_NO_MORE_DATA = "11024";
  //设备不存在
  	String ERROR_NO_DEVICE = "2003";
}
