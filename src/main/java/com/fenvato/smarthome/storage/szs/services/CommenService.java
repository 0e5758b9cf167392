/*
 * Turns each call into one HttpUtils request and hands the caller's callback to its asynchronous
 * execute, so no method here blocks or returns a value. POST methods collect their arguments in a
 * new map that becomes the JSON body, and GET methods append them as path segments.
 */
package com.fenvato.smarthome.storage.szs.services;

import com.fenvato.smarthome.entity.DataPageResult;
import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.entity.ECommunity;
import com.fenvato.smarthome.entity.db.DBMessage;
import com.fenvato.smarthome.storage.szs.HttpCallback;
import com.fenvato.smarthome.storage.szs.HttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static wrappers over the SMS, push, message and community endpoints.
 */
public class CommenService {

    /**
     * 发送短信验证码
     * @param mobilePhone 手机号码
     * @param type 用途，"1" 注册，"2" 找回密码
     */
    public static void sendSmsCheckCode(String mobilePhone, String type, HttpCallback<DataResult<Void>> callback) {
        // Values go into the map as given, so type must already be the string code. A null
        // argument is still put into the map.
        Map<String, Object> params = new HashMap<>();
        params.put("mobilePhone", mobilePhone);
        params.put("type", type);
        HttpUtils.post("/sms/sendSmsCheckCode", params).build().execute(callback);
    }

    /**
     * 绑定推送客户端ID到当前用户
     * @param clientId 推送客户端ID
     */
    public static void bindPushToService(String clientId, HttpCallback<DataResult<Void>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("clientId", clientId);
        HttpUtils.post("/msg/bindPushClient", params).build().execute(callback);
    }

    /**
     * 查询家庭的消息记录
     * @param familyCode 家庭编码
     */
    public static void queryMsgRecord(String familyCode, HttpCallback<DataPageResult<DBMessage>> callback) {
        // For example, familyCode "F1" requests <base>/msg/queryMsgRecord/F1. A null code becomes
        // an empty last segment.
        HttpUtils.get("/msg/queryMsgRecord", familyCode).build().execute(callback);
    }

    /**
     * 删除消息记录
     * @param ids 消息ID
     */
    public static void deleteMsgRecord(List<String> ids, HttpCallback<DataResult<Void>> callback) {
        Map<String, Object> params = new HashMap<>();
        // The list goes in whole under the key ids, so the body is one object holding the array,
        // not a bare array.
        params.put("ids", ids);
        HttpUtils.post("/msg/deleteMsgRecord", params).build().execute(callback);
    }

    /**
     * 按城市查询小区
     * @param cityId 城市ID
     */
    public static void findByDisrict(String cityId, HttpCallback<DataResult<DataPageResult<ECommunity>>> callback) {
        // cityId becomes the last path segment. The nested callback type makes the parser expect
        // the page inside the envelope's data.
        HttpUtils.get("/community/findByDistrict", cityId).build().execute(callback);
    }
}
