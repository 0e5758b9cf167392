/*
 * Wraps the family HTTP service and brings AppDataManager's family list, current family and member
 * list up to date with each successful answer before passing it on. Family lists go through
 * parseAllUserFamilys, which picks the current family and saves the list as JSON under a per-user
 * key on a worker thread; initCashFamilisDatas reads that JSON back. Non-success answers and empty
 * or false data are turned into AppException errors, so callers get onResponse only for usable
 * results.
 */
package com.fenvato.smarthome.manager;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.JsonUtil;
import com.fenvato.common.utils.ThreadUtils;
import com.fenvato.smarthome.config.Constant;
import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.entity.EFamily;
import com.fenvato.smarthome.entity.EUser;
import com.fenvato.smarthome.entity.emun.RelativeEnum;
import com.fenvato.smarthome.entity.vo.CreateFamilyVo;
import com.fenvato.smarthome.entity.vo.FamilyAddressVo;
import com.fenvato.smarthome.entity.vo.UpdateFamilyVo;
import com.fenvato.smarthome.storage.FamilySp;
import com.fenvato.smarthome.storage.szs.HttpCallback;
import com.fenvato.smarthome.storage.szs.SzsException;
import com.fenvato.smarthome.storage.szs.services.SzsFamilyService;

import java.util.List;

public class FamilyManager {


    /**
     * Prefix of the storage key; getUserFamilyKey appends the user id.
     */
    private static final String USER_FAMILY = "user_family";

    private FamilyManager() {

    }

    public static FamilyManager getInstance() {
        return FamilyManager.Inner.instance;
    }

    /**
     * 历史数据
     */
    public void initCashFamilisDatas() {
        // Reads the list saved by saveCurrFamilyDatas; an empty string, which is how a null list
        // is saved, skips parsing and leaves family state untouched.
        String json = FamilySp.getString(getUserFamilyKey(), "");
        if (!TextUtils.isEmpty(json)) {
            // The anonymous TypeToken subclass keeps the List<EFamily> generic type available to
            // Gson at runtime.
            List<EFamily> familyList = JsonUtil.JsonToObject(json, new TypeToken<List<EFamily>>() {
            });
            parseAllUserFamilys(familyList);
        }
    }

    /**
     * 查询家庭列表
     */
    public void queryUserFamilys(final String userId, HttpCallback<DataResult<List<EFamily>>> callback) {
        SzsFamilyService.queryUserFamilys(userId, new HttpCallback<DataResult<List<EFamily>>>() {
            @Override
            public void onResponse(DataResult<List<EFamily>> response) {
                // Local state is updated only if the same user is still logged in, so a late
                // answer for a previous account cannot replace the current family list.
                if (AppDataManager.getUserId().equals(userId)) {
                    parseAllUserFamilys(response.data);
                }

                // An empty list has already reached parseAllUserFamilys above and cleared the
                // current family; it is then reported to the caller as an error.
                if (response.data == null || response.data.isEmpty()) {
                    callback.onError(new AppException("11024"));
                } else {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onError(AppException exception) {
                // Only this error code resets family state, by parsing a null list; other errors
                // leave it as it was.
                if (exception.getErrorCode().equals("-100")) {
                    parseAllUserFamilys(null);
                }
                callback.onError(exception);
            }
        });
    }

    /**
     * Stores the list in AppDataManager and chooses the current family: the one whose familyCode
     * matches the code saved under "family_code_" plus the user id, else the first entry. With a
     * saved code B and list [A, B], B becomes current; with a saved code C, A does. A null or
     * empty list clears the current family instead.
     */
    private void parseAllUserFamilys(List<EFamily> data) {
        AppDataManager.setFamilys(data);

        if (data != null && !data.isEmpty()) {

            String accountID = AppDataManager.getUserId();
            boolean hasExit = false;
            if (!TextUtils.isEmpty(accountID)) {
                String familyCode = FamilySp.getString("family_code_" + accountID);

                for (int i = 0; i < data.size(); i++) {
                    EFamily family = data.get(i);
                    if (familyCode.equals(family.familyCode)) {
                        hasExit = true;
                        AppDataManager.setCurrientFamily(family);
                        break;
                    }
                }
            }

            // Also falls back to the first family when, after a match, currientFaimly is still
            // null or the family code is empty.
            if (!hasExit || AppDataManager.currientFaimly == null || TextUtils.isEmpty(AppDataManager.getFamilyCode())) {
                AppDataManager.setCurrientFamily(data.get(0));
            }
        } else {
            //需要清空当前家庭数据
            FamilySp.setCurrFamilyData("", "");
            // clearFamily runs on a worker thread, so it may finish after this method returns.
            ThreadUtils.execute(AppDataManager::clearFamily);
        }
        // Runs for null and empty lists too, so the saved list is overwritten and an old one is
        // not reloaded by initCashFamilisDatas.
        ThreadUtils.execute(() -> saveCurrFamilyDatas(data));
    }

    /**
     * 创建家庭
     */
    public void createFamily(CreateFamilyVo familyAddress, HttpCallback<DataResult<EFamily>> callback) {
        SzsFamilyService.crateFamily(familyAddress, new HttpCallback<DataResult<EFamily>>() {

            @Override
            public void onResponse(DataResult<EFamily> response) {
                if (response.data != null) {

                    // When the server leaves adminUserId null, the creating user is recorded as
                    // admin; the new family is then added locally and made current before the
                    // callback.
                    if (response.data.adminUserId == null) {
                        response.data.adminUserId = AppDataManager.getUser().id;
                    }

                    AppDataManager.addFamily(response.data);
                    AppDataManager.setCurrientFamily(response.data);
                    callback.onResponse(response);
                } else {
                    // A success without data is reported as an error, so onResponse always carries
                    // a family object.
                    callback.onError(new AppException("-400"));
                }
            }

            @Override
            public void onError(AppException exception) {
                callback.onError(exception);
            }


        });
    }

    /**
     * 修改家庭信息
     */
    public void updateFamily(UpdateFamilyVo familyAddressVo, HttpCallback<DataResult<Void>> callback) {
        SzsFamilyService.updateFamily(familyAddressVo, new HttpCallback<DataResult<Void>>() {
            @Override
            public void onResponse(DataResult<Void> response) {
                callback.onResponse(response);
            }

            @Override
            public void onError(AppException exception) {
                callback.onError(exception);
            }
        });
    }


    /**
     * 退出家庭接口
     */
    public void quitFamily(final String familyCode, HttpCallback<DataResult<Void>> callback) {
        SzsFamilyService.quitFamily(AppDataManager.getUserId(), familyCode,
                new HttpCallback<DataResult<Void>>() {
                    @Override
                    public void onResponse(DataResult<Void> response) {
                        if (response.isSuccess()) {
                            // The family is removed locally by the familyCode the caller passed,
                            // and only after the server confirms.
                            AppDataManager.removeFamilyById(familyCode);
                            callback.onResponse(response);
                        } else {
                            callback.onError(new AppException(400));
                        }
                    }

                    @Override
                    public void onError(AppException exception) {
                        callback.onError(exception);
                    }
                });
    }

    /**
     * 加入家庭
     */
    public void joinFamily(final EFamily family, HttpCallback<DataResult<Boolean>> callback) {
        // Only gatewayId is sent; the passed EFamily object is what gets added locally and made
        // current when the server answers true.
        SzsFamilyService.joinFamily(family.gatewayId, new HttpCallback<DataResult<Boolean>>() {
            @Override
            public void onResponse(DataResult<Boolean> response) {
                if (response.data) {
                    AppDataManager.addFamily(family);
                    AppDataManager.setCurrientFamily(family);
                    callback.onResponse(response);
                } else {
                    callback.onError(new AppException(400));
                }
            }

            @Override
            public void onError(AppException exception) {
                callback.onError(exception);
            }
        });
    }

    /**
     * 查询家庭成员接口
     */
    public void queryUsersByFamilyCode(String familyCode, HttpCallback<DataResult<List<EUser>>> callback) {
        SzsFamilyService.queryUsersByFamilyCode(familyCode, new HttpCallback<DataResult<List<EUser>>>() {
            @Override
            public void onResponse(DataResult<List<EUser>> response) {
                if (response.data == null || response.data.isEmpty()) {
                    // Calls this wrapper's own onError, which forwards to the caller; the cached
                    // member list stays unchanged.
                    onError(new AppException("11024"));
                } else {
                    // Replaces the shared member list that removeUserFromFamily and
                    // changeRelationship edit in place.
                    AppDataManager.familyMemberInfos = response.data;
                    callback.onResponse(response);
                }
            }

            @Override
            public void onError(AppException exception) {
                callback.onError(exception);
            }
        });
    }


    /**
     * 邀请成员加入家庭接口
     */
    public void inviteUserJoinFamily(String familyCode, String mobilePhone,
                                     RelativeEnum relative, String remarkOfFamily,
                                     HttpCallback<DataResult<Void>> callback) {
        SzsFamilyService.inviteUserJoinFamily(familyCode, mobilePhone, relative, remarkOfFamily, new HttpCallback<DataResult<Void>>() {
            @Override
            public void onResponse(DataResult<Void> response) {
                if (response.isSuccess()) {
                    callback.onResponse(response);
                } else {
                    onError(new AppException("-400"));
                }
            }

            @Override
            public void onError(AppException exception) {
                callback.onError(exception);
            }
        });
    }

    /**
     * 删除家庭成员接口
     */
    public void removeUserFromFamily(String familyCode, String userId,
                                     HttpCallback<DataResult<Void>> callback) {
        // Removing the logged-in user is refused before any request is sent.
        if (userId.equals(AppDataManager.getUserId())) {
            callback.onError(new AppException(new SzsException("-400", "不能剔出当前用户")));
            return;
        }

        SzsFamilyService.removeUserFromFamily(familyCode, userId, new HttpCallback<DataResult<Void>>() {
            @Override
            public void onResponse(DataResult<Void> response) {
                if (response.isSuccess()) {
                    List<EUser> memberInfos = AppDataManager.familyMemberInfos;
                    // Removes only the first entry with that user id; the break also stops the
                    // index loop once remove has shifted later entries down.
                    for (int i = 0; i < memberInfos.size(); i++) {
                        EUser user = memberInfos.get(i);
                        if (user.getUserId().equals(userId)) {
                            memberInfos.remove(i);
                            break;
                        }
                    }

                    callback.onResponse(response);

                } else {
                    onError(new AppException("-400"));
                }
            }

            @Override
            public void onError(AppException exception) {
                callback.onError(exception);
            }
        });
    }

    /**
     * 修改成员信息接口
     */
    public void changeRelationship(final String userId, String familyCode, final RelativeEnum relative, final String remarkOfFamily,
                                   HttpCallback<DataResult<Void>> callback) {
        SzsFamilyService.changeRelationship(userId, familyCode, relative, remarkOfFamily, new HttpCallback<DataResult<Void>>() {
            @Override
            public void onResponse(DataResult<Void> response) {
                if (response.isSuccess()) {
                    //修改本地数据
                    List<EUser> memberInfos = AppDataManager.familyMemberInfos;
                    for (int i = 0; i < memberInfos.size(); i++) {
                        EUser user = memberInfos.get(i);
                        if (user.getUserId().equals(userId)) {
                            // The local relative value is the enum's ordinal plus one, so the
                            // first RelativeEnum constant is stored as 1 and the second as 2.
                            user.relative = relative.ordinal() + 1;
                            user.remarkOfFamily = remarkOfFamily;
                            break;
                        }
                    }
                    callback.onResponse(response);

                } else {
                    onError(new AppException("-400"));
                }
            }

            @Override
            public void onError(AppException exception) {
                callback.onError(exception);
            }
        });
    }

    /**
     * A null list is saved as an empty string, which initCashFamilisDatas treats as nothing to
     * load.
     */
    public void saveCurrFamilyDatas(List<EFamily> familyList) {
        String json = "";
        if (familyList != null) {
            json = JsonUtil.toJson(familyList);
        }
        FamilySp.putString(getUserFamilyKey(), json);
    }

    public void clearFamilyData() {

    }

    /**
     * Gives "user_family_" plus the user id, e.g. "user_family_42" for user 42, or
     * Constant.KEY_NULL when no user id is set, so each account keeps its own saved list.
     */
    public String getUserFamilyKey() {
        if (TextUtils.isEmpty(AppDataManager.getUserId())) {
            return Constant.KEY_NULL;
        }
        return USER_FAMILY + "_" + AppDataManager.getUserId();
    }


    /**
     * 绑定家庭详细地址
     */
    public void bindFamilyAddresss(FamilyAddressVo familyAddressVo, HttpCallback<DataResult<Boolean>> callback) {
        SzsFamilyService.bindFamilyAddresss(familyAddressVo, new HttpCallback<DataResult<Boolean>>() {
            @Override
            public void onResponse(DataResult<Boolean> response) {
                // Only a true data value counts as success; false becomes an AppException.
                if (response.data) {
                    callback.onResponse(response);
                } else {
                    callback.onError(new AppException("-400"));
                }
            }

            @Override
            public void onError(AppException exception) {
                callback.onError(exception);
            }
        });
    }

    /**
     * The instance is created when Inner is first loaded by getInstance, and class initialisation
     * makes that happen once.
     */
    private static class Inner {
        private static FamilyManager instance = new FamilyManager();
    }

}
