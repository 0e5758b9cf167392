/*
 * Groups the user, the file server address and an access token; every field is a public reference
 * and may be null.
 */
package com.fenvato.smarthome.entity.vo;

import android.support.annotation.Keep;

import com.fenvato.smarthome.entity.EUser;

@Keep
public class LoginResultVo {

    /**
     * 用户基本信息
     */
    public EUser user;

    /**
     * 文件服务器地址
     */
    public String fileServerUrl;

    /**
     * 系统访问访问令牌
     */
    public String token;
}
