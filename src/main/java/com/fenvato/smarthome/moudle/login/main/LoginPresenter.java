/*
 * Presenter for the login screen. It checks the phone and password locally, and the first check
 * that fails shows a toast and stops before any network call. When all checks pass, it shows a
 * loading indicator and calls UserManager to log in asynchronously. The callback closes the
 * indicator in both outcomes, then either navigates home or shows an error message.
 */
package com.fenvato.smarthome.moudle.login.main;

import android.content.Context;

import com.fenvato.common.base.BasePresenter;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.Logger;
import com.fenvato.common.utils.StringUtils;
import com.fenvato.common.utils.VerificationUtil;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.entity.vo.LoginResultVo;
import com.fenvato.smarthome.manager.UserManager;
import com.fenvato.smarthome.storage.szs.HttpCallback;

public class LoginPresenter extends BasePresenter<LoginContract.IView> implements LoginContract.IPresenter {

    public LoginPresenter(LoginContract.IView view, Context context) {
        super(view, context);
    }

    @Override
    public void login(String username, String pwd) {
        // The checks run in order: empty phone, then empty password, then phone format. An empty
        // phone therefore shows only the empty-phone message, even if the password is also empty.
        if (StringUtils.isEmpty(username)) {
            view.showToast(context.getString(R.string.error_phonenumber_empty));
            return;
        }

        if (StringUtils.isEmpty(pwd)) {
            view.showToast(context.getString(R.string.checked_pwd_null));
            return;

        }
        if (!VerificationUtil.validatePhoneNumberFormat(username)) {
            view.showToast(context.getString(R.string.phone_format_error));
            return;
        }
        // The loading indicator appears only after validation passes, and both callbacks in
        // loginStrat close it.
        view.showLoading();
        Logger.debug(TAG, "login begin username :" + username);
        loginStrat(username, pwd);
    }

    private void loginStrat(String username, String pwd) {
        UserManager.getInstance().login(username, pwd, new HttpCallback<DataResult<LoginResultVo>>() {
            @Override
            public void onResponse(DataResult<LoginResultVo> response) {
                view.closeLoading();
                view.goHome();
            }

            @Override
            public void onError(AppException exception) {
                Logger.error(TAG, exception.getMessage());
                view.closeLoading();
                // Business errors show one fixed login-error message. Any other failure shows the
                // login_failed text, a colon, and the exception's error message.
                if (exception.isBussinessError()) {
                    view.showToast(R.string.login_error);
                } else {
                    view.showToast(context.getString(R.string.login_failed) + ":" + exception.getErrorMessage());
                }
            }
        });
    }
}
