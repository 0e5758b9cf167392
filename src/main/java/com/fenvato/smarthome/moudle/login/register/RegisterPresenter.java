/*
 * Drives the second registration step for one phone number. It sends the SMS code, runs the
 * 60-second resend countdown on the main thread, and submits the new account with the password and
 * code. Its flow matches FindPasswordPresenter: initData resumes a stored countdown for the same
 * phone or sends a fresh code, each successful send records the time and phone in AppSp, and a
 * successful registration clears them. Because it shares those storage keys with
 * FindPasswordPresenter, a recent send to the same phone in either flow makes the other resume its
 * countdown instead of sending. The owning fragment must call onDestroy to stop the ticks.
 */
package com.fenvato.smarthome.moudle.login.register;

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

public class RegisterPresenter extends BasePresenter<RegisterPresenter.RegisterView> {


    /**
     * These keys hold the last send time in milliseconds and the phone it went to.
     */
    private static final String SMS_CODE_TIME  = "SMS_CODE_TIME";
    private static final String SMS_SEND_PHONE = "SMS_SEND_PHONE";

    String phone;
    String sendPhone;

    /**
     * Runs on the main looper, so view updates from the ticks happen on the UI thread.
     */
    Handler handler = null;
    int count = 0;
    boolean destroyed = false;

    public RegisterPresenter(RegisterView view, Context context, String phone) {
        super(view, context);
        this.phone = phone;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    // Shows the value, then decrements it: from 60 the view gets 60 down to 0 over
                    // 61 ticks, after which count is -1 and nothing is rescheduled.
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
        if (!TextUtils.isEmpty(sendPhone) && phone.equals(sendPhone)) {
            // Only a send to this exact phone within the last 60,000 ms is resumed; a different
            // phone or an older entry triggers a new send.
            if (System.currentTimeMillis() - time < 60 * 1000) {
                // Whole seconds elapsed are subtracted from 60: a send 45,900 ms ago gives 45, so
                // the countdown resumes at 15.
                count = (int) (60 - (System.currentTimeMillis() - time) / 1000);
                handler.sendEmptyMessage(1);
                return;
            }
        }
        sendSmsCode();
    }

    public void sendSmsCode() {

        view.showLoading("",false);
        // Passes "1" as the second argument, where the reset flow passes "2".
        CommenService.sendSmsCheckCode(phone, "1", new HttpCallback<DataResult<Void>>() {
                    @Override
                    public void onResponse(DataResult<Void> response) {
                        view.closeLoading();
                        // Recorded before the destroyed check, so the cooldown persists even if
                        // the screen closed during the request.
                        AppSp.putLong(SMS_CODE_TIME, System.currentTimeMillis());
                        AppSp.putString(SMS_SEND_PHONE, phone);
                        view.showToast(R.string.sms_send_success);

                        // After onDestroy no countdown is started, since its ticks would reach a
                        // released view.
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


    public void register(String password, String password2, String text) {

        // Returns early on an invalid password, with no toast from this method. It then requires
        // the two entries to match exactly before making any network call.
        if (!VerificationUtil.validatePasswordByTips(password)) {
            return;
        }

        if (!password.equals(password2)) {
            view.showToast(R.string.input_password_differ);
            return;
        }
        view.showLoading();

        SzsUserService.registerUser(phone, password, text, new HttpCallback<DataResult<Void>>() {

                    @Override
                    public void onResponse(DataResult<Void> response) {
                        view.closeLoading();
                        view.showToast(context.getString(R.string.register_success));
                        // Clearing the stored send runs in the background; the view is told of
                        // success without waiting for it.
                        ThreadUtils.execute(() -> {
                            AppSp.remove(SMS_CODE_TIME);
                            AppSp.remove(SMS_SEND_PHONE);
                        });
                        view.registerSuccess();
                    }

                    @Override
                    public void onError(AppException exception) {
                        Logger.error(TAG, exception.getMessage());
                        view.closeLoading();
                        // Server code "-400" is shown to the user as a wrong verification code;
                        // other failures show the generic registration error.
                        if ("-400".equals(exception.getErrorCode())) {
                            view.showToast(R.string.verify_code_error);
                        } else {
                            view.showToast(R.string.register_failed);
                        }

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Removes every pending tick, which ends the countdown.
        handler.removeCallbacksAndMessages(null);
    }

    public interface RegisterView extends BaseView {
        void registerSuccess();

        void refreshBTSendView(int count);
    }
}
