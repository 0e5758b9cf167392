/*
 * Decides whether a "create family" screen is needed, based only on AppDataManager.currientFaimly.
 * Both overloads return true after starting FamilyManegeActivity when no current family is set.
 * They return false and start nothing when a family exists, so callers can stop their own flow on
 * true.
 */
package com.fenvato.smarthome.moudle.family.commom;

import android.content.Context;
import android.content.Intent;

import com.fenvato.common.base.BaseFragment;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.moudle.family.FamilyManegeActivity;

/**
 * 家庭信息工具类,常用的方法
 */

public class FamilyUtils {
    /**
     * 未创建家庭,跳转到创建家庭主页
     */
    public static boolean goCreateFamily(Context context){
        if(AppDataManager.currientFaimly==null) {
            Intent intent = new Intent(context, FamilyManegeActivity.class);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Same check as the Context overload, but the intent is built from the fragment's context and
     * started through the fragment itself.
     */
    public static boolean goCreateFamily(BaseFragment context) {
        if(AppDataManager.currientFaimly==null) {
            Intent intent = new Intent(context.getContext(), FamilyManegeActivity.class);
            context.startActivity(intent);
            return true;
        }
        return false;
    }
}
