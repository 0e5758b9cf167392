/*
 * Picks the screen that follows the welcome or guide flow. It restores a saved user only when both
 * the stored user JSON and the token are non-empty, then calls goHome if a user is set and goLogin
 * if not.
 */
package com.fenvato.smarthome.moudle.main;

import android.content.Context;

import com.fenvato.common.base.BasePresenter;
import com.fenvato.common.base.BaseView;
import com.fenvato.common.utils.JsonUtil;
import com.fenvato.common.utils.StringUtils;
import com.fenvato.smarthome.entity.EUser;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.manager.UserManager;
import com.fenvato.smarthome.storage.AppSp;

public class WelcomePresenter extends BasePresenter<WelcomePresenter.WelcomeView> {
    public WelcomePresenter(WelcomeView view, Context context) {
        super(view, context);
    }

    public void checkLogin() {
        String userjson = AppSp.getString("login_user_json", "");
        String token = AppSp.getString("token", "");

        // If either stored value is empty, nothing is set here, and the route depends on whatever
        // user AppDataManager already holds.
        if (!StringUtils.isEmpty(userjson) && !StringUtils.isEmpty(token)) {
            try {
                EUser eUser = JsonUtil.JsonToObject(userjson, EUser.class);
                AppDataManager.setUser(eUser);
                UserManager.getInstance().loginInAndLink();
                UserManager.getInstance().bindPushToService(null);
            } catch (Exception e) {
                // If parsing or the login calls throw, the user is cleared, which sends the flow
                // to login.
                AppDataManager.setUser(null);
            }
        }

        if (AppDataManager.getUser() == null) {
            view.goLogin();
        } else {
            view.goHome();
        }
    }



    public interface WelcomeView extends BaseView {

        void goLogin();

        void goHome();
    }
}
