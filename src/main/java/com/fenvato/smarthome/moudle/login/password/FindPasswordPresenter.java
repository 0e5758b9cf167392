/*
 * Drives the reset-password screen for one phone number. It sends an SMS verification code, runs a
 * one-minute resend countdown, and submits the new password together with the code. initData
 * either resumes a countdown left from an earlier send or sends a fresh code, and the handler
 * ticks that countdown on the main thread once a second, pushing each value to the view. The last
 * send time and phone are kept in AppSp so the cooldown survives leaving the screen, and they are
 * cleared after a successful reset. onDestroy must run when the view goes away so no more ticks
 * reach it.
 */
package com.fenvato.smarthome.moudle.login.password;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.fenvato.common.base.BasePresenter;
import com.fenvato.common.base.BaseView;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.Logger;
import com.fenvato.common.utils.ThreadUtils;
import com.fenvato.common.utils.VerificationUtil;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.storage.AppSp;
import com.fenvato.smarthome.storage.szs.HttpCallback;
import com.fenvato.smarthome.storage.szs.services.CommenService;
import com.fenvato.smarthome.storage.szs.services.SzsUserService;

public class FindPasswordPresenter extends BasePresenter<FindPasswordPresenter.FindPasswordView> {

    /**
     * These are the same key strings as in RegisterPresenter, so both presenters read and write
     * the same stored send time and phone.
     */
    private static final String SMS_CODE_TIME = "SMS_CODE_TIME";
    private static final String SMS_SEND_PHONE = "SMS_SEND_PHONE";

    /**
     * This is the phone the code is sent to and the reset is for; it is fixed at construction.
     */
    String phone;
    /**
     * Holds the phone of the last successful send, as read from storage in initData.
     */
    String sendPhone;

    Handler handler = null;
    /**
     * Seconds left on the resend countdown; each tick shows this value and then decrements it.
     */
    int count = 0;
    /**
     * Set in onDestroy so that a late SMS response does not restart the countdown.
     */
    boolean destroyed = false;

    public FindPasswordPresenter(FindPasswordView view, Context context, String phone) {
        super(view, context);
        this.phone = phone;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Each tick shows the current value, then decrements it, and reschedules while the
                // value is still zero or more. Starting from 60, the view sees 60, 59, ... 0, then
                // count becomes -1 and the ticks stop, so the final call carries 0.
                if (msg.what == 1) {
                    view.refreshBTSendView(count--);
                    if (count >= 0) {
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                }
            }
        };
    }


    public void initData() {
        Long time = AppSp.getLong(SMS_CODE_TIME);
        sendPhone = AppSp.getString(SMS_SEND_PHONE);
        // A countdown is resumed only if the last send was to this same phone and under 60 seconds
        // ago; otherwise a new code is sent right away.
        if (!TextUtils.isEmpty(sendPhone) && phone.equals(sendPhone)) {
            if (System.currentTimeMillis() - time < 60 * 1000) {
                // Remaining whole seconds: a send 12,500 ms ago gives 12,500 / 1000 = 12, so count
                // = 48.
                count = (int) (60 - (System.currentTimeMillis() - time) / 1000);
                handler.sendEmptyMessage(1);
                return;
            }
        }
        sendSmsCode();
    }

    public void sendSmsCode() {
        view.showLoading();
        // Passes "2" as the second argument, where RegisterPresenter passes "1".
        CommenService.sendSmsCheckCode(phone, "2", new HttpCallback<DataResult<Void>>() {
            @Override
            public void onResponse(DataResult<Void> response) {
                view.closeLoading();
                // The send time and phone are saved before the destroyed check, so reopening the
                // screen for the same phone resumes the cooldown even if this screen closed
                // mid-request.
                AppSp.putLong(SMS_CODE_TIME, System.currentTimeMillis());
                AppSp.putString(SMS_SEND_PHONE, phone);
                view.showToast(R.string.sms_send_success);

                if (destroyed) {
                    return;
                }
                count = 60;
                handler.sendEmptyMessage(1);

            }

            @Override
            public void onError(AppException exception) {
                Logger.error(TAG, exception.getMessage());
                view.closeLoading();
                view.showToast(R.string.sms_send_failed);

            }
        });

    }


    /**
     * Checks the password locally, then the confirmation, and only then shows loading and calls
     * the server with the phone, the new password and the code text.
     */
    public void findPassword(String password, String password2, String text) {

        if (!VerificationUtil.validatePasswordByTips(password)) {
            return;
        }

        // The comparison is exact and case-sensitive.
        if (!password.equals(password2)) {
            view.showToast(R.string.input_password_differ);
            return;
        }
        view.showLoading();

        SzsUserService.findUserPassword(phone, password, text, new HttpCallback<DataResult<Void>>() {

            @Override
            public void onResponse(DataResult<Void> response) {
                view.closeLoading();
                view.showToast(context.getString(R.string.change_password_success));
                // Stored send data is cleared off the main thread, so the next visit for this
                // phone sends a fresh code instead of resuming a countdown.
                ThreadUtils.execute(() -> {
                    AppSp.remove(SMS_CODE_TIME);
                    AppSp.remove(SMS_SEND_PHONE);
                });
                view.findPasswordSuccess();
            }

            @Override
            public void onError(AppException exception) {
                Logger.error(TAG, exception.getMessage());
                view.closeLoading();
                // Error code "-400" is reported as a wrong verification code; any other failure
                // gets the generic reset-failed message.
                if ("-400".equals(exception.getErrorCode())) {
                    view.showToast(R.string.verify_code_error);
                } else {
                    view.showToast(R.string.change_password_fail);
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Drops pending ticks so the handler stops calling the view after it is gone.
        handler.removeCallbacksAndMessages(null);
    }

    public interface FindPasswordView extends BaseView {
        void findPasswordSuccess();

        /**
         * Receives each countdown value; 0 is the last one sent.
         */
        void refreshBTSendView(int count);
    }
}
