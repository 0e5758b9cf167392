/*
 * View–presenter contract for login: the presenter logs in, and the view navigates home.
 */
package com.fenvato.smarthome.moudle.login.main;

import com.fenvato.common.base.BaseView;

public interface LoginContract {

    interface IView extends BaseView {
        void goHome();
    }
    interface IPresenter{
        void login(String username, String pwd);
    }
}
