/*
 * Wraps the user-account endpoints of the same HTTP API, following the same pattern: build a GET
 * or POST with HttpUtils, then call execute with the caller's callback. Credentials travel either
 * in a HashMap or in a view object whose public fields are filled in here. Third-party and
 * device-link calls use /tp and /device paths rather than /user. logout reads the "token" entry
 * from AppSp when it is called and sends whatever value is stored at that moment; this class never
 * writes that entry.
 */
package com.fenvato.smarthome.storage.szs.services;

import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.entity.EUser;
import com.fenvato.smarthome.entity.emun.AccountTypeEnum;
import com.fenvato.smarthome.entity.vo.FoundPasswordVo;
import com.fenvato.smarthome.entity.vo.LoginResultVo;
import com.fenvato.smarthome.entity.vo.RegisterVo;
import com.fenvato.smarthome.entity.vo.ThirdLoginVo;
import com.fenvato.smarthome.entity.vo.UserAddressVo;
import com.fenvato.smarthome.storage.AppSp;
import com.fenvato.smarthome.storage.szs.HttpCallback;
import com.fenvato.smarthome.storage.szs.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class SzsUserService {

    /**
     *通过手机号码和密码登录
     * @param mobilePhone 手机号码 【1-50】
     * @param passWord 密码
     */

    public static void login(String mobilePhone, String passWord, HttpCallback<DataResult<LoginResultVo>> callback){
        Map<String,Object> params = new HashMap<>();
        params.put("mobilePhone",mobilePhone);
        // The map key is lowercase password, even though the parameter is passWord.
        params.put("password",passWord);
        HttpUtils.post("/user/login",params).build().execute(callback);
    }


    /**
     *注册用户
     * @param mobilePhone        手机号码    格式：11位长度
     * @param passWord        验证的密码  格式：6-12位长度
     * @param smsCode        短信序列号  格式：8位长度
     */
    public static void registerUser(String mobilePhone, String passWord, String smsCode, HttpCallback<DataResult<Void>> callback){
        RegisterVo registerVo = new RegisterVo();
        registerVo.mobilePhone = mobilePhone;
        registerVo.password = passWord;
        // smsCode is stored in the checkCode field, which is the name the view object carries.
        registerVo.checkCode = smsCode;
        HttpUtils.post("/user/registerUser",registerVo).build().execute(callback);
    }

    /**
     *檢測用戶是否存在【true is exist,false is not exist】
     * @param param 根據不同的查詢類型决定該值，【0手機號碼1郵箱2邀請碼】
     * @param type 查詢類型【0手機號碼1郵箱2邀請碼】
     */
    public static void checkHasUser(String param, AccountTypeEnum type , HttpCallback<DataResult<Boolean>> callback){
        // type.getValue() follows param as a second positional argument, so the order
        // param-then-type matters. A null type throws a NullPointerException before any request is
        // made.
        HttpUtils.get("/user/check",param,type.getValue()).build().execute(callback);
    }

    /**
     * 用户退出
     */

    public static void logout(HttpCallback<DataResult<Void>> callback){
        // The token is read at call time, so a missing or stale stored value is sent as is.
        HttpUtils.get("/user/logout",AppSp.getString("token")).build().execute(callback);
    }


    /**
     * 注册用户并登陆
     * @param registerVo 用户详细信息
     */
    public static void registerUserAndLogin(RegisterVo registerVo, HttpCallback<DataResult<Boolean>> callback){
        HttpUtils.post("/user/registerUserAndLogin",registerVo).build().execute(callback);
    }


    /**
     * 找回密码
     * @param mobilePhone  登陆账号【必填，0-20】
     * @param password  新密码【必填，1-12】
     * @param smsCode  短信序列号【必填，1-10】
     */
    public static void  findUserPassword(String mobilePhone, String password,
                                    String smsCode, HttpCallback<DataResult<Void>> callback){
        FoundPasswordVo foundPasswordVo = new FoundPasswordVo();
        foundPasswordVo.checkCode = smsCode;
        foundPasswordVo.password = password;
        foundPasswordVo.mobilePhone = mobilePhone;
        // prePassword is set to the same string as password, so the two fields always match in
        // requests from this method.
        foundPasswordVo.prePassword = password;
        HttpUtils.post("/user/findUserPassword",foundPasswordVo).build().execute(callback);
    }


    /**
     *  修改用户信息
     */

    public static void updateUser(EUser updateUser,HttpCallback<DataResult<Boolean>> callback){
        HttpUtils.post("/user/updateUser",updateUser).build().execute(callback);
    }

    /**
     * 修改密码
     *@param mobilePhone 手机号码 【1-80】
     *@param oldPassword  旧密码   【1-10】
     *@param password    新密码   【1-10】
     */
    public static void updatePassword(String mobilePhone, String oldPassword, String password
            ,HttpCallback<DataResult<Boolean>> callback){
        Map<String,Object> params = new HashMap<>();
        params.put("mobilePhone",mobilePhone);
        params.put("oldPassword",oldPassword);
        params.put("password",password);
        // As in findUserPassword, prePassword repeats the new password.
        params.put("prePassword",password);
        HttpUtils.post("/user/updatePassword",params).build().execute(callback);
    }

    /**
     * 绑定用户地址
     */
    public static void bindUserAddresss(UserAddressVo userAddressVo
            ,HttpCallback<DataResult<Boolean>> callback){
        HttpUtils.post("/user/bindUserAddress",userAddressVo).build().execute(callback);
    }

    /**
     *三方登录
     */
    public static void thirdLogin(ThirdLoginVo loginVo, HttpCallback<DataResult<LoginResultVo>> callback){
        // The third-party login posts the whole ThirdLoginVo to /tp/login and expects the same
        // LoginResultVo payload as the phone-and-password login.
        HttpUtils.post("/tp/login",loginVo).build().execute(callback);
    }

    /**
     * 第三方注册
     */
    public static void thirdRegister(ThirdLoginVo loginVo, HttpCallback<DataResult<LoginResultVo>> callback) {
        // Posts the same ThirdLoginVo type as thirdLogin, but to /tp/bindTpAcount2System.
        HttpUtils.post("/tp/bindTpAcount2System",loginVo).build().execute(callback);
    }

    public static void queryMessage(){

    }

    public static void bindAndlink(String andLinkApiKey,
                                                    HttpCallback<DataResult<Void>> callback) {
        HashMap<String, Object> params = new HashMap<>(4);
        // The key is sent as apiKey to a /device path, unlike the /user and /tp paths used
        // elsewhere in this class.
        params.put("apiKey", andLinkApiKey);
        HttpUtils.post("/device/cmcc/app/andlink", params).build().execute(callback);
    }
}
