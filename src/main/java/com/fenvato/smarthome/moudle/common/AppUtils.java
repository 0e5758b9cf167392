/*
 * Gates admin-only actions: each method asks AppDataManager whether the current user administers
 * the current family, and if not shows a toast and returns false; otherwise it returns true with
 * no message, so callers stop the action only on false.
 */
package com.fenvato.smarthome.moudle.common;

import com.fenvato.common.utils.UIUtils;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.manager.AppDataManager;

/**
 * <des>App 工具类</des>
 */
public class AppUtils {

    /**
     * 判断当前是否是家庭管理员 操作 操作则给予提示
     * @return
     */
    public static boolean isCurrFamilyAdminOperateByTips() {
        if(!AppDataManager.isCurrFamilyAdmin()) {
            UIUtils.showToast(R.string.admin_operate_tips);
            return false;
        }
        return true;
    }

    /**
     * 判断当前是否是家庭管理员 操作 操作则给予提示
     * @return
     */
    public static boolean isCurrFamilyAdminOperateByTips(String tips) {
        // Same check as above, but the toast shows the caller's own text instead of the default
        // string resource.
        if(!AppDataManager.isCurrFamilyAdmin()) {
            UIUtils.showToast(tips);
            return false;
        }
        return true;
    }

}
