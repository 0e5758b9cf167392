/*
 * Lets the signed-in user change their password. Three boolean flags, updated by the text and
 * focus listeners, control whether the save button is enabled. A click runs validationData, which
 * hides the keyboard and repeats the checks in a fixed order before submitChangePassword sends the
 * phone number and both passwords to SzsUserService. A true result shows a toast and closes the
 * page. A false result or a failure shows an error toast and keeps the page open.
 */
package com.fenvato.smarthome.moudle.mine.userinfo;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.Logger;
import com.fenvato.common.utils.StringUtils;
import com.fenvato.common.utils.UIUtils;
import com.fenvato.common.utils.VerificationUtil;
import com.fenvato.common.views.ClearEditText;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.common.views.adapter.SimpleTextWatcher;
import com.fenvato.common.views.adapter.TextLengthFilter;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.storage.szs.HttpCallback;
import com.fenvato.smarthome.storage.szs.services.SzsUserService;

public class ModifyPasswordActivity extends BaseActivity {

    private ClearEditText etwOldpwd;
    private ClearEditText etwNewpwd;
    private ClearEditText etwConfirmNewpwd;
    private Button btPwdSave;

    private static final int CHECK_PWD_OK = 0;

    private static final String TAG = ModifyPasswordActivity.class.getName();
    /**
     * Each flag is written only by the listeners below; the save button is enabled only while all
     * three are true.
     */
    private boolean isOldpwdVerified = false;
    private boolean isNewpwdVerified = false;
    private boolean isConfirmNewpwdVerified = false;

    private static final int ACCOUT_LOCK_TIME = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        initView();
        passwordListener();
    }

    private void initView() {
        CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.title);
        titleBar.setIvLeftClickListener(view -> finish());
        etwOldpwd = (ClearEditText) findViewById(R.id.etw_old_pwd);
        etwOldpwd.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Each field uses a TextLengthFilter limited to 16 characters, with password_check_length
        // passed as its message resource.
        etwOldpwd.setFilters(new InputFilter[]{new TextLengthFilter(16, R.string.password_check_length)});
        UIUtils.applySecurityEditText(etwOldpwd);

        etwNewpwd = (ClearEditText) findViewById(R.id.etw_new_pwd);
        etwNewpwd.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etwNewpwd.setFilters(new InputFilter[]{new TextLengthFilter(16, R.string.password_check_length)});
        UIUtils.applySecurityEditText(etwNewpwd);

        etwConfirmNewpwd = (ClearEditText) findViewById(R.id.etw_confirm_newpsd);
        etwConfirmNewpwd.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etwConfirmNewpwd.setFilters(new InputFilter[]{new TextLengthFilter(16, R.string.password_check_length)});
        UIUtils.applySecurityEditText(etwConfirmNewpwd);

        btPwdSave = (Button) findViewById(R.id.userpwd_save);
        btPwdSave.setOnClickListener(v -> {
            validationData();
        });
        // The button starts disabled and can only be enabled by the watchers on the old and
        // confirm fields.
        btPwdSave.setEnabled(false);
    }


    /**
     * Runs even when the button is enabled, because the flags may be stale: the new-password focus
     * listener changes a flag without updating the button.
     */
    private void validationData() {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context
                .INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view == null) {
            Logger.error(TAG, "no currentFocus");
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager
                    .HIDE_NOT_ALWAYS);
        }

        //根据不同条件，提示不同的信息
        String oldPwd = etwOldpwd.getInputText();
        String newPwd = etwNewpwd.getInputText();
        String comfirmNewPwd = etwConfirmNewpwd.getInputText();
        // Checks run in this order and stop at the first failure: old password empty, new password
        // empty, confirmation different, new equal to old, then the password rule.
        if (StringUtils.isEmpty(oldPwd)) {
            //原密码为空
            showToast(R.string.inputoldpwd);
            return;
        }

        if (StringUtils.isEmpty(newPwd)) {
            //新密码为空
            showToast(R.string.input_new_pwd);
            return;
        }

        if (!newPwd.equals(comfirmNewPwd)) {
            //密码不一致
            showToast(R.string.input_password_differ);
            return;
        }

        if (newPwd.equals(oldPwd)) {
            UIUtils.showToast(R.string.error_old_new_same_password);
            return;
        }

        //密码规则验证
        if (!VerificationUtil.validatePasswordByTips(newPwd)) {
            return;
        }

        submitChangePassword(oldPwd, newPwd);
    }

    private void submitChangePassword(String oldPassword, final String newPassword) {
        showLoading();
        // Assumes a user is loaded in AppDataManager; the phone number identifies the account.
        String mobilePhone = AppDataManager.getUser().mobilePhone;
        SzsUserService.updatePassword(mobilePhone, oldPassword, newPassword, new HttpCallback<DataResult<Boolean>>() {
            @Override
            public void onResponse(DataResult<Boolean> data) {
                // Loading is closed on both paths before the toast. A false result is routed
                // through onError as a business error, so the page stays open.
                closeLoading();
                if (data.data) {
                    showToast(R.string.change_password_success);
                    finish();
                } else {
                    onError(new AppException("-400"));
                }
            }

            @Override
            public void onError(AppException e) {
                Logger.error(TAG, "modify password error : " + e.getMessage());
                closeLoading();
                if (e.isBussinessError()) {
                    showToast(getString(R.string.change_password_fail));
                } else {
                    showToast(e.getErrorMessage());
                }
            }
        });
    }


    public void passwordListener() {


        etwOldpwd.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String oldPassword = etwOldpwd.getInputText();
                String newPassword = etwNewpwd.getInputText();

                // Example: an old password of 5 characters leaves the button disabled; at 6
                // characters the flag is set and the new password is checked again if one is
                // typed.
                if (oldPassword.length() >= 6) {
                    isOldpwdVerified = true;
                    if (!StringUtils.isEmpty(newPassword)) {
                        if (!VerificationUtil.validatePasswordByTips(newPassword)) {
                            isNewpwdVerified = false;
                        } else {
                            isNewpwdVerified = true;
                        }
                    }

                } else {
                    isOldpwdVerified = false;

                }
                // The same three-flag condition is repeated in the confirm watcher, so typing in
                // either field keeps the button up to date.
                btPwdSave.setEnabled(isOldpwdVerified && isNewpwdVerified && isConfirmNewpwdVerified);

            }
        });

        //密码规则验证
        etwNewpwd.setOnFocusChangeListener((view, hasFocus) -> {
            etwNewpwd.onFocusChange(view, hasFocus);
            String newPassword = etwNewpwd.getInputText();
            if (!hasFocus) {
                if (!StringUtils.isEmpty(newPassword)) {
                    if (!VerificationUtil.validatePasswordByTips(newPassword)) {
                        isNewpwdVerified = false;
                    } else {
                        isNewpwdVerified = true;
                    }
                }
            }
        });


        // While the new password has not been marked valid, confirmation text is cleared if the
        // new password fails the rule. If the new password passes, the watcher returns without
        // changing any flag or the button.
        etwConfirmNewpwd.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                //新密码规则不正确时，确认密码不能输入
                if (!isNewpwdVerified) {
                    String newPassword = etwNewpwd.getInputText();
                    if (!VerificationUtil.validatePasswordByTips(newPassword)) {
                        etwConfirmNewpwd.getText().clear();
                        return;
                    }
                    return;
                }

                String newPassword = etwNewpwd.getInputText();
                String confirmNewPassword = etwConfirmNewpwd.getInputText();
                // Example: with a new password of abc123, typing abc12 marks the confirmation
                // invalid with no toast; at six or more characters a mismatch shows a toast on
                // each keystroke.
                if (confirmNewPassword.length() >= newPassword.length()) {
                    if (!confirmNewPassword.equals(newPassword)) {
                        showToast(R.string.input_password_differ);
                        isConfirmNewpwdVerified = false;
                    } else {
                        isConfirmNewpwdVerified = true;
                    }
                } else {
                    isConfirmNewpwdVerified = false;
                }
                btPwdSave.setEnabled(isOldpwdVerified && isNewpwdVerified && isConfirmNewpwdVerified);
            }
        });

        //新密码和确认密码不一致提示
        etwConfirmNewpwd.setOnFocusChangeListener((view, hasFocus) -> {
            etwConfirmNewpwd.onFocusChange(view, hasFocus);

            String newPassword = etwNewpwd.getInputText();
            String confirmNewPassword = etwConfirmNewpwd.getInputText();
            if (!hasFocus) {
                if (!StringUtils.isEmpty(confirmNewPassword)) {
                    if (!confirmNewPassword.equals(newPassword)) {
                        showToast(R.string.input_password_differ);
                        etwConfirmNewpwd.getText().clear();
                    }
                }
            }
        });
    }


}
