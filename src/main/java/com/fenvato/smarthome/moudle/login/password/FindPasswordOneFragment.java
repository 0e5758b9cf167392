/*
 * First step of password recovery. The user types a phone number, and Next is enabled only for
 * eleven characters that pass the phone format check. Tapping Next asks SzsUserService whether an
 * account exists for that number. If it does, FindPasswordFragment is started with the phone
 * number in its arguments; if the number is unregistered, a toast says so.
 */
package com.fenvato.smarthome.moudle.login.password;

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

public class FindPasswordOneFragment extends BaseFragment {
    @BindView(R.id.et_account)
    ClearEditText et_account;
    @BindView(R.id.title)
    CustomTitleBar title;
    @BindView(R.id.bt_next)
    Button bt_next;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forget_one, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title.setIvLeftClickListener(v -> pop());
        // The length filter stops input at eleven characters, matching the exact-length check in
        // the watcher.
        et_account.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        et_account.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String phone = et_account.getText().toString();
                // Any length other than eleven disables Next without a message. The format toast
                // appears only when exactly eleven characters fail validation.
                if (phone == null || 11 != phone.length()) {
                    bt_next.setEnabled(false);
                    return;
                }
                if (!VerificationUtil.validatePhoneNumberFormat(phone)) {
                    showToast(getString(R.string.phone_format_error));
                    bt_next.setEnabled(false);
                    return;
                }
                bt_next.setEnabled(true);
            }
        });
        // Next starts disabled and is turned on only by the watcher once a valid number is typed.
        bt_next.setEnabled(false);
    }

    @OnClick(R.id.bt_next)
    public void onClick(View v) {
        if (ViewUtils.isDoubleClick(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.bt_next) {
           checkPhone(et_account.getInputText());
        }
    }

    private void checkPhone(String phone) {
        // Both the response and error callbacks close this loading indicator.
        showLoading();
        SzsUserService.checkHasUser(phone, AccountTypeEnum.MOBILE_PHONE, new HttpCallback<DataResult<Boolean>>() {
            @Override
            public void onResponse(DataResult<Boolean> response) {
                closeLoading();
                // On success the flow moves to the next step. A failed response with code "-4001"
                // or "4001" shows the unregistered message, and any other failed response only
                // closes the loading indicator.
                if (response.isSuccess()) {
                    goFindPassword(phone);
                } else if (response.errorCode.equals("-4001") || response.errorCode.equals("4001")) {
                    showToast(R.string.phone_unregister);
                }
            }

            @Override
            public void onError(AppException exception) {
                closeLoading();
                Logger.error(TAG, exception.getMessage());
                // The exception path also treats "4001" as an unregistered number; every other
                // error shows the exception's own message.
                if (exception.getErrorCode().equals("4001")) {
                    showToast(R.string.phone_unregister);
                } else {
                    showToast(exception.getErrorMessage());
                }
            }
        });
    }

    private void goFindPassword(String phone) {
        FindPasswordFragment forgetFragment = new FindPasswordFragment();
        Bundle bundle = new Bundle();
        // The phone is stored under FindPasswordFragment.MOBILE_PHONE, the key that fragment reads
        // back in onViewCreated.
        bundle.putString(FindPasswordFragment.MOBILE_PHONE, phone);
        forgetFragment.setArguments(bundle);
        start(forgetFragment);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the ButterKnife view references once the view is destroyed.
        unbinder.unbind();
    }
}
