/*
 * Static holder for session state: the logged-in user, the family list, the current family and its
 * members, plus push flags and an API key. The user is stored as JSON in AppSp, and the current
 * family code is stored in FamilySp under the user id. Family list changes are saved on a
 * background thread through FamilyManager. Switching or clearing the current family also empties
 * the device and message managers.
 */
package com.fenvato.smarthome.manager;

import android.text.TextUtils;

import com.fenvato.common.utils.JsonUtil;
import com.fenvato.common.utils.ThreadUtils;
import com.fenvato.smarthome.entity.EFamily;
import com.fenvato.smarthome.entity.EUser;
import com.fenvato.smarthome.storage.AppSp;
import com.fenvato.smarthome.storage.FamilySp;
import com.fenvato.smarthome.storage.szs.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class AppDataManager {
    public static boolean isBindPush = false;
    public static String AndLink_Api_Key = "";
    public static boolean isInitPush = false;
    private static EUser user;
    public static EFamily currientFaimly;
    public static List<EFamily> familys = new ArrayList<>();
    public static List<EUser> familyMemberInfos;

    private AppDataManager() {
    }

    /**
     * 切换当前的家庭
     *
     * @param switchFamily 要切换到的家庭
     */
    public static void setCurrientFamily(EFamily switchFamily) {
        if (switchFamily != null) {
            // Re-selecting the same code only swaps the object and keeps the device and message
            // caches; a different code, or no current family, clears them first and records the
            // new code for this user. switchFamily.familyCode must not be null.
            if (!(switchFamily.familyCode.equals(getFamilyCode())) || currientFaimly == null) {// false 则切换家庭 true则是当前家庭家庭信息变了
                clearFamily();
                FamilySp.setCurrFamilyData(getUserId(), switchFamily.familyCode);
            }
        } else {
            // Null stores an empty code for this user and clears the caches, and the assignment
            // below leaves the current family null.
            FamilySp.setCurrFamilyData(getUserId(), "");
            clearFamily();
        }
        currientFaimly = switchFamily;
    }

    public static void clearFamily() {
        currientFaimly = null;
        if (familyMemberInfos != null)
            familyMemberInfos.clear();
        AppDeviceManager.getInstance().logout();
        AppMessageManager.getInstance().logout();
    }

    public static void setFamilys(List<EFamily> data) {
        familys.clear();
        if (data != null) {
            familys.addAll(data);
        }
    }

    /**
     * 新增一个家庭，已存在则更新其信息
     *
     * @param family 家庭
     */
    public static void addFamily(EFamily family) {
        if (family == null)
            return;
        if (familys == null)
            familys = new ArrayList<>();
        int hasIndex = -1;
        for (int i = 0; i < familys.size(); i++) {
            EFamily eFamily = familys.get(i);
            // Matching is by familyCode, and the existing object is updated field by field rather
            // than replaced, so references to it held elsewhere see the new values. Fields outside
            // this list, such as adminUserId, keep their old values.
            if (eFamily.familyCode.equals(family.familyCode)) {
                hasIndex = i;
                eFamily.name = family.name;
                eFamily.familyCode = family.familyCode;
                eFamily.address = family.address;
                eFamily.remark = family.remark;
                eFamily.gatewayId = family.gatewayId;
                eFamily.gps = family.gps;
                eFamily.id = family.id;
                eFamily.gatewayStatus = family.gatewayStatus;
                eFamily.operatorCode = family.operatorCode;
                eFamily.createTime = family.createTime;
                eFamily.gatewayToken = family.gatewayToken;
                eFamily.updateTime = family.updateTime;
                break;
            }
        }
        if (hasIndex == -1) {
            familys.add(family);
        }

        // The background save receives the shared list itself, which other calls may still change.
        ThreadUtils.execute(() -> {
            FamilyManager.getInstance().saveCurrFamilyDatas(familys);
        });
    }

    /**
     * 删除一个家庭
     *
     * @param familyCode 家庭编码
     */
    public static void removeFamilyById(String familyCode) {
        if (TextUtils.isEmpty(familyCode) || familys == null) {
            return;
        }
        for (int i = 0; i < familys.size(); i++) {
            EFamily eFamily = familys.get(i);
            if (eFamily.familyCode.equals(familyCode)) {
                EFamily remove = familys.remove(i);
                // Removing the current family clears it and its caches through
                // setCurrientFamily(null). The check below then falls back to the first remaining
                // family; for example, removing the current one of three selects the new element
                // 0.
                if (currientFaimly != null && remove.familyCode.equals(currientFaimly.familyCode)) {
                    currientFaimly = null;
                    setCurrientFamily(null);
                }
                break;
            }
        }
        if (currientFaimly == null && !familys.isEmpty()) {
            setCurrientFamily(familys.get(0));
        }
        ThreadUtils.execute(() -> {
            FamilyManager.getInstance().saveCurrFamilyDatas(familys);
        });
    }

    public static EUser getUser() {
        return user;
    }

    public static void setUser(EUser user) {
        AppDataManager.user = user;
        cashLoginInfo(user);
    }

    /**
     * Writes on a background thread; a null user stores an empty string, the same value logOut
     * writes.
     */
    public static void cashLoginInfo(EUser user) {
        ThreadUtils.execute(() -> {
            AppSp.putString("login_user_json", user != null ? JsonUtil.toJson(user) : "");
        });
    }

    public static String getFamilyCode() {
        if (currientFaimly == null)
            return "";
        return currientFaimly.familyCode;
    }

    public static String getUserId() {
        if (user == null)
            return "";
        // Concatenation turns the id into text. With no user this returns the empty string, which
        // setCurrientFamily then passes to FamilySp.
        return "" + user.id;
    }

    public static List<EUser> getFamilyMemberInfos() {
        if (familyMemberInfos == null) {
            familyMemberInfos = new ArrayList<>();
        }
        // When no members are loaded, the logged-in user is added as the sole member, so the list
        // is non-empty whenever a user is set.
        if (familyMemberInfos.isEmpty() && user != null) {
            familyMemberInfos.add(user);
        }
        return familyMemberInfos;
    }

    /**
     * Ends the SDK session, clears the stored user JSON, the HTTP session and the device cache,
     * then drops the in-memory user and families. The current family code stored in FamilySp is
     * left as it is.
     */
    public static void logOut() {
        AndLinkDeviceManager.getInstance().logOut();
        AppSp.putString("login_user_json", "");
        HttpUtils.logout();
        AppDeviceManager.getInstance().logout();
        user = null;
        familys.clear();
        currientFaimly = null;
        isBindPush = false;
        if (familyMemberInfos != null)
            familyMemberInfos.clear();
    }

    public static EFamily getFamilyById(String familyCode) {
        if (TextUtils.isEmpty(familyCode) || familys == null) {
            return null;
        }
        for (int i = 0; i < familys.size(); i++) {
            EFamily eFamily = familys.get(i);
            if (eFamily.familyCode.equals(familyCode)) {
                return eFamily;
            }
        }
        return null;
    }

    public static boolean isCurrFamilyAdmin() {
        if (currientFaimly == null || user == null)
            return false;
        // Admin only when the logged-in user's id equals the current family's adminUserId; user.id
        // must not be null.
        return user.id.equals(currientFaimly.adminUserId);
    }

}
