/*
 * Wraps the family endpoints of a remote HTTP API as static void methods. Each method builds a
 * request with HttpUtils.get or HttpUtils.post, then calls build().execute with the caller's
 * HttpCallback, typed to the DataResult payload it expects, so results reach the caller only
 * through that callback. GET calls pass bare values after the path, while POST calls send either a
 * view object as given or a HashMap of named fields. Relationship enums are sent as their ordinal
 * plus one. The class keeps no state, so calls may come in any order, and it handles no login
 * token or ordering that the server may need.
 */
package com.fenvato.smarthome.storage.szs.services;

import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.entity.EFamily;
import com.fenvato.smarthome.entity.EUser;
import com.fenvato.smarthome.entity.emun.RelativeEnum;
import com.fenvato.smarthome.entity.vo.CreateFamilyVo;
import com.fenvato.smarthome.entity.vo.FamilyAddressVo;
import com.fenvato.smarthome.entity.vo.UpdateFamilyVo;
import com.fenvato.smarthome.storage.szs.HttpCallback;
import com.fenvato.smarthome.storage.szs.HttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SzsFamilyService {

    /**
     * 创建家庭
     * @param createFamilyVo 家庭信息
     */
    public static void crateFamily(CreateFamilyVo createFamilyVo, HttpCallback<DataResult<EFamily>> callback) {
        // Hands the CreateFamilyVo object to post as the payload, and HttpUtils decides how it is
        // encoded. The method name and the path both read crateFamily, but they are separate
        // strings, so renaming one leaves the other unchanged.
        HttpUtils.post("/family/crateFamily",createFamilyVo).build().execute(callback);
    }

    /**
     * 查询用户参与的所有家庭
     * @param userId 用户ID【1-20】
     */
    public static void queryUserFamilys(String userId, HttpCallback<DataResult<List<EFamily>>> callback) {
        // userId goes to HttpUtils.get as a trailing argument rather than a named map entry, so
        // its position, not a key, identifies it.
        HttpUtils.get("/family/findJoinFamilyList",userId).build().execute(callback);
    }

    /**
     * 邀请用户加入家庭
     * @param familyCode 家庭ID【1-32】
     * @param mobilePhone 被邀请人手机号【1-11】
     * @param relativeEnum  关系，以枚举序号加1提交
     * @param remarkOfFamily  在此家庭中的备注【0-20】
     */
    public static void inviteUserJoinFamily(String familyCode, String mobilePhone,
                                            RelativeEnum relativeEnum, String remarkOfFamily,
                                            HttpCallback<DataResult<Void>> callback) {
        Map<String,Object> params = new HashMap<>();
        params.put("familyCode",familyCode);
        params.put("mobilePhone",mobilePhone);
        // ordinal()+1 makes the first RelativeEnum constant send 1, the second send 2, and so on.
        // Reordering or inserting enum constants changes the numbers sent. A null relativeEnum
        // throws a NullPointerException here, before any request is made.
        params.put("relative",(relativeEnum.ordinal()+1));
        params.put("remarkOfFamily",remarkOfFamily);

        HttpUtils.post("/family/inviteUserJoinFamily",params).build().execute(callback);
    }

    /**
     * 查询家庭所有成员
     * @param familyCode 家庭ID【1-32】
     */
    public static void queryUsersByFamilyCode(String familyCode, HttpCallback<DataResult<List<EUser>>> callback) {
        // As with queryUserFamilys, the family code travels as a positional argument after the
        // path.
        HttpUtils.get("/family/queryUserListOfFamily",familyCode).build().execute(callback);
    }


    /**
     * 退出家庭
     * @param userId 退出家庭的成员ID或退出自己的Id
     * @param familyCode 家庭ID【1-32】
     */
    public static void quitFamily(String userId, String familyCode, HttpCallback<DataResult<Void>> callback) {
        Map<String,Object> params = new HashMap<>();
        params.put("familyCode",familyCode);
        params.put("userId",userId);

        // Uses the same path and the same two keys as removeUserFromFamily; the two methods differ
        // only in parameter order.
        HttpUtils.post("/family/quitFamily",params).build().execute(callback);
    }

    /**
     * 修改家庭成员关系
     *  @param userId 用于被设置备注与关系的用户ID【1-10】
     *  @param familyCode  家庭编码
     *  @param relativeEnum 关系，以枚举序号加1提交
     *  @param remarkOfFamily  备注【1-10】
     */
    public static void changeRelationship(String userId, String familyCode,
                                          RelativeEnum relativeEnum, String remarkOfFamily,
                                          HttpCallback<DataResult<Void>> callback) {
        Map<String,Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("familyCode",familyCode);
        // Uses the same ordinal+1 encoding as inviteUserJoinFamily, with the same null and
        // reordering caveats.
        params.put("relative",(relativeEnum.ordinal()+1));
        params.put("remarkOfFamily",remarkOfFamily);

        // Shares this path and all four keys with updateUserRelativeOfFamily. That method sends
        // relative as a caller-given String, while this one sends the enum-derived number.
        HttpUtils.post("/family/updateUserRelativeOfFamily",params).build().execute(callback);
    }

    /**
     * 转让家庭
     * @param adminMobilePhone  操作人手机【1-50】
     * @param checkCode  短信验证码【1-6】
     * @param familyCode  ID【1-32】
     * @param userId  用户ID【1-20】
     */
    public static void transferAdminOfFamily(String adminMobilePhone,
                                             String checkCode, String familyCode, String userId,
                                             HttpCallback<DataResult<Boolean>> callback) {
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("adminMobilePhone", adminMobilePhone);
        params.put("checkCode", checkCode);
        params.put("familyCode", familyCode);
        params.put("userId", userId);
        // Unlike most calls here, the callback expects a Boolean payload rather than Void.
        HttpUtils.post("/family/transferAdminOfFamily",params).build().execute(callback);
    }

    /**
     *  更新家庭
     *  @param updateFamilyVo 详细信息
     */
    public static void updateFamily(UpdateFamilyVo updateFamilyVo,
                                    HttpCallback<DataResult<Void>> callback) {
        HttpUtils.post("/family/updateFamily",updateFamilyVo).build().execute(callback);
    }

    /**
     * 更新家庭成员关系和在此家庭中的备注
     * @param familyCode  家庭编码
     * @param relative 关系
     * @param remarkOfFamily  备注
     * @param userId  用户ID
     */
    public static void updateUserRelativeOfFamily(String familyCode,
                                                  String relative, String remarkOfFamily, String userId,
                                                  HttpCallback<DataResult<Boolean>> callback) {
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("familyCode", familyCode);
        // relative is sent as whatever String the caller passes, with no ordinal+1 conversion.
        // Callers must produce the same numbering that changeRelationship would send themselves.
        params.put("relative", relative);
        params.put("remarkOfFamily", remarkOfFamily);
        params.put("userId", userId);
        HttpUtils.post("/family/updateUserRelativeOfFamily",params).build().execute(callback);
    }


    /**
     *  从家庭中移除用户
     *  @param familyCode  家庭ID【1-32】
     *  @param userId  用户ID【1-20】
     *
     */
    public static void removeUserFromFamily(String familyCode,
                                            String userId, HttpCallback<DataResult<Void>> callback) {
        Map<String,Object> params = new HashMap<>();
        params.put("familyCode",familyCode);
        params.put("userId",userId);
        // Posts to /family/quitFamily, the same endpoint that quitFamily uses.
        HttpUtils.post("/family/quitFamily",params).build().execute(callback);
    }


    /**
     * 通过网关ID加入家庭
     * @param gateWayID  网关ID【1-50】
     */
    public static void joinFamily(String gateWayID, HttpCallback<DataResult<Boolean>> callback) {
        // The gateway id is the only argument and is passed positionally after the path.
        HttpUtils.get("/family/joinFamily",gateWayID).build().execute(callback);
    }

    /**
     * 修改用户在此家庭中的备注
     * @param userId  用户ID
     *  @param familyCode  家庭CODE
     *  @param remark 备注
     */

    public static void updateUserRemarkOfFamily(String userId, String familyCode, String remark, HttpCallback<DataResult<Boolean>> callback) {
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("userId", userId);
        params.put("familyCode", familyCode);
        // The note goes under the key remark, not remarkOfFamily as in the relationship calls.
        params.put("remark", remark);
        HttpUtils.post("/family/updateUserRemarkOfFamily",params).build().execute(callback);
    }

    /**
     * 绑定家庭地址
     * @param familyAddressVo 家庭详细地址
     */
    public static void bindFamilyAddresss(FamilyAddressVo familyAddressVo, HttpCallback<DataResult<Boolean>> callback) {
        // The path is /family/bindFamilyArea, which the method name does not mirror.
        HttpUtils.post("/family/bindFamilyArea",familyAddressVo).build().execute(callback);
    }
}
