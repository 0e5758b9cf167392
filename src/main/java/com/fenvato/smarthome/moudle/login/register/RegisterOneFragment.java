/*
 * First registration step: it takes an 11-digit phone number, asks the server whether an account
 * already exists, and if not opens RegisterFragment with the number in its arguments. A text
 * watcher keeps Next disabled until the input is exactly 11 characters and passes the phone format
 * check. The check call shows loading until its callback, and both a non-success result and one
 * specific error code lead on to the next step. The agreement link opens the user agreement
 * screen.
 */
package com.fenvato.smarthome.moudle.login.register;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fenvato.common.base.BaseFragment;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.Logger;
import com.fenvato.common.utils.VerificationUtil;
import com.fenvato.common.utils.ViewUtils;
import com.fenvato.common.views.ClearEditText;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.common.views.adapter.SimpleTextWatcher;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.entity.emun.AccountTypeEnum;
import com.fenvato.smarthome.storage.szs.HttpCallback;
import com.fenvato.smarthome.storage.szs.services.SzsUserService;

public class RegisterOneFragment extends BaseFragment {

    @BindView(R.id.title)
    CustomTitleBar title;
    @BindView(R.id.et_account)
    ClearEditText et_account;
    @BindView(R.id.bt_next)
    Button bt_next;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_one, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        title.setIvLeftClickListener(v -> {
            pop();
        });

        // Limits input to 11 characters, the only length the watcher below accepts.
        et_account.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        et_account.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String phone = et_account.getText().toString();
                // Anything other than exactly 11 characters keeps Next disabled without a toast,
                // so partial typing stays silent.
                if(null == phone || 11 != phone.length()){
                    bt_next.setEnabled(false);
                    return;
                }
                // A badly formatted number shows a toast and disables Next.
                if (!VerificationUtil.validatePhoneNumberFormat(phone)) {
                    showToast(getString(R.string.phone_format_error));
                    bt_next.setEnabled(false);
                    return;
                }
                bt_next.setEnabled(true);
            }
        });

        // Next starts disabled because the watcher only runs once the text changes.
        bt_next.setEnabled(false);
    }

    @OnClick({R.id.bt_next, R.id.tv_account_agreement})
    public void onClick(View v) {
        // Double taps are dropped so the account check is not fired twice.
        if (ViewUtils.isDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.bt_next:
                checkPhone(et_account.getInputText());
                break;
            case R.id.tv_account_agreement:
                start(new UserAgreementFragment());
                break;
            default:
                break;
        }
    }

    private void checkPhone(String phone) {
        showLoading();
        SzsUserService.checkHasUser(phone, AccountTypeEnum.MOBILE_PHONE, new HttpCallback<DataResult<Boolean>>() {
            @Override
            public void onResponse(DataResult<Boolean> response) {
                RegisterOneFragment.this.closeLoading();
                // A success result means an account exists for this number, so the user is told
                // and stays here; any other result proceeds to registration.
                if (response.isSuccess()) {
                    showToast(R.string.phone_registered);
                } else {
                    goRegister(phone);
                }

            }

            @Override
            public void onError(AppException exception) {
                RegisterOneFragment.this.closeLoading();
                Logger.error(TAG, exception.getMessage());
                // Error code "4001" is treated like a missing account and also proceeds; other
                // errors show the server's message and stay on this screen.
                if (exception.getErrorCode().equals("4001")) {
                    goRegister(phone);

                } else {
                    showToast(exception.getErrorMessage());
                }
            }
        });
    }

    private void goRegister(String phone) {
        RegisterFragment forgetFragment = new RegisterFragment();
        Bundle bundle = new Bundle();
        // RegisterFragment reads the phone back from this key and pops itself if it is empty.
        bundle.putString(RegisterFragment.MOBILE_PHONE, phone);
        forgetFragment.setArguments(bundle);
        start(forgetFragment);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
