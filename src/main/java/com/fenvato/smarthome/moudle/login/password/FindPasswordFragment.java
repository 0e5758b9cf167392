/*
 * Second step of password recovery. It reads the phone number from the fragment arguments, masks
 * it in a hint, and collects an SMS code plus the new password entered twice. The Next button is
 * enabled only while the code has at least four characters and both passwords have at least six,
 * which three flags track across the watchers. Sending the code and resetting the password are
 * handed to FindPasswordPresenter, which is created in onLazyInitView. The view callbacks
 * refreshBTSendView and findPasswordSuccess show the resend countdown and go back to login.
 */
package com.fenvato.smarthome.moudle.login.password;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fenvato.common.base.BaseFragment;
import com.fenvato.common.utils.ViewUtils;
import com.fenvato.common.views.ClearEditText;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.common.views.adapter.SimpleTextWatcher;
import com.fenvato.common.views.adapter.TextLengthFilter;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.moudle.login.main.LoginFragment;

/***
 *找回密码
 */
public class FindPasswordFragment extends BaseFragment implements FindPasswordPresenter.FindPasswordView {
    /**
     * Argument key under which FindPasswordOneFragment stores the phone number before starting
     * this fragment.
     */
    public static final String MOBILE_PHONE = "MOBILE_PHONE";

    @BindView(R.id.title)
    CustomTitleBar title;
    @BindView(R.id.et_code)
    ClearEditText etCode;
    @BindView(R.id.btn_code)
    Button btSend;
    @BindView(R.id.et_password)
    ClearEditText etPassword;
    @BindView(R.id.et_password2)
    ClearEditText etPasswordTwo;
    @BindView(R.id.bt_next)
    Button btRegister;
    @BindView(R.id.tv_phone_tips)
    TextView tvTips;
    private Unbinder unbinder;
    private String phone;
    /**
     * One flag per field: SMS code, password, and repeated password. Each watcher sets only its
     * own flag but checks all three before enabling Next.
     */
    private boolean isMsgComplite = false;
    private boolean isPwdComplite = false;
    private boolean isRepwsComplite = false;
    private String replacePhonenumber;
    FindPasswordPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forget, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phone = getArguments().getString(MOBILE_PHONE, "");
        phone = getArguments().getString(MOBILE_PHONE, "");
        if (TextUtils.isEmpty(phone)) {
            pop();
        }
        // The middle four of eleven digits are masked, so "12345678901" becomes "123****8901". A
        // string with no eleven-digit run is left unchanged.
        replacePhonenumber = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        initView();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The presenter receives the phone here, so clicks on Next or Send rely on lazy init
        // having run.
        presenter = new FindPasswordPresenter(this, getContext(), phone);
        presenter.initData();
    }

    private void initView() {
        tvTips.setText(String.format(getString(R.string.register_send_code_tips), replacePhonenumber));
        title.setIvLeftClickListener(v -> pop());

        // Both password fields cap input at 16 characters through TextLengthFilter, which is given
        // the password_check_length message resource.
        etPassword.setFilters(new InputFilter[]{new TextLengthFilter(16, R.string.password_check_length)});
        etPasswordTwo.setFilters(new InputFilter[]{new TextLengthFilter(16, R.string.password_check_length)});

        etCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Four characters is the threshold for the code: "123" clears the flag and
                // disables Next, while "1234" enables Next only if both password flags are already
                // set.
                if(s.length()>=4){
                    isMsgComplite = true;
                    if (isMsgComplite && isPwdComplite && isRepwsComplite) {
                        btRegister.setEnabled(true);
                    }
                }else{
                    // Any field dropping below its threshold disables Next at once, whatever the
                    // other flags are.
                    isMsgComplite = false;
                    btRegister.setEnabled(false);
                }

            }
        });

        etPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>=6){
                    isPwdComplite =true;
                    if (isMsgComplite && isPwdComplite &&isRepwsComplite ) {
                        btRegister.setEnabled(true);
                    }
                }else{
                    isPwdComplite =false;
                    btRegister.setEnabled(false);
                }
            }
        });

        etPasswordTwo.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>=6){
                    isRepwsComplite =true;
                    if (isMsgComplite && isPwdComplite &&isRepwsComplite ) {
                        btRegister.setEnabled(true);
                    }
                }else{
                    isRepwsComplite =false;
                    btRegister.setEnabled(false);
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
        // The presenter is released before the views are unbound.
        unbinder.unbind();
    }

    @OnClick({R.id.bt_next, R.id.btn_code})
    public void onClick(View v) {
        if (ViewUtils.isDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.bt_next:
                // The two passwords and the code are passed in this order, and any comparison
                // between them is left to the presenter.
                presenter.findPassword(etPassword.getInputText(), etPasswordTwo.getInputText(), etCode.getInputText());
                break;
            case R.id.btn_code:
                presenter.sendSmsCode();
                break;
            default:
                break;
        }
    }

    @Override
    public void findPasswordSuccess() {
        // Returns to a fresh LoginFragment, started with launch-mode argument 2.
        start(new LoginFragment(), 2);
    }

    @Override
    public void refreshBTSendView(int count) {
        // A positive count disables the send button and shows the remaining count through
        // register_send_code_time; for example, 60 is formatted as the string "60". Zero or less
        // restores the retry label and enables the button.
        if (count > 0) {
            ViewUtils.setEnabled(btSend, false);
            btSend.setText(String.format(getString(R.string.register_send_code_time), count + ""));
        } else {
            btSend.setText(R.string.register_send_code_retry);
            ViewUtils.setEnabled(btSend, true);
        }
    }
}
