/*
 * Second registration step: it shows the masked phone, collects the SMS code and the password
 * twice, and hands them to RegisterPresenter. The phone comes from the fragment arguments set by
 * the first step. The presenter is built in onLazyInitView, and its initData either resumes a
 * resend countdown or sends a code. Three text watchers keep flags that enable the register button
 * only when every field is long enough. The presenter calls back refreshBTSendView each second and
 * registerSuccess on success, which moves on to the login screen.
 */
package com.fenvato.smarthome.moudle.login.register;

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

public class RegisterFragment extends BaseFragment implements RegisterPresenter.RegisterView {


    /**
     * Argument key under which the caller passes the phone number.
     */
    public static final String MOBILE_PHONE = "MOBILE_PHONE";

    @BindView(R.id.title)
    CustomTitleBar title;
    @BindView(R.id.tv_phone_tips)
    TextView tvTips;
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


    private Unbinder unbinder;

    /**
     * Phone read from the arguments; it is empty if none was supplied.
     */
    private String phone;
    /**
     * Masked form of the phone, shown in the tips text.
     */
    private String replacePhonenumber;

    /**
     * Each flag records whether its field meets its minimum length; the button is enabled only
     * when all three are true.
     */
    private boolean isMsgComplite = false;
    private boolean isPwdComplite = false;
    private boolean isRepwsComplite = false;

    RegisterPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        phone = getArguments().getString(MOBILE_PHONE, "");
        // With no phone, the fragment pops itself; the masking below still runs on the empty
        // string, which the regex leaves unchanged.
        if (TextUtils.isEmpty(phone)) {
            pop();
        }
        // Keeps the first three and last four digits of an 11-digit run and stars out the middle,
        // so 12345678901 becomes 123****8901. Strings without such a run pass through as they are.
        replacePhonenumber = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        initView();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // The presenter needs the phone, so it is built here after onViewCreated has read it;
        // initData may start the SMS send at once.
        presenter = new RegisterPresenter(this, getContext(), phone);
        presenter.initData();
    }

    private void initView() {
        tvTips.setText(String.format(getString(R.string.register_send_code_tips), replacePhonenumber));

        title.setIvLeftClickListener(v -> {
            pop();
        });

        // Both password fields are capped at 16 characters by the shared length filter.
        etPassword.setFilters(new InputFilter[]{new TextLengthFilter(16, R.string.password_check_length)});
        etPasswordTwo.setFilters(new InputFilter[]{new TextLengthFilter(16, R.string.password_check_length)});

        etCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // A code of 4 or more characters marks this field complete, but the button turns
                // on only if the other two flags are already set. Any field dropping below its
                // minimum turns the button off.
                if (s.length() >= 4) {
                    isMsgComplite = true;
                    if (isMsgComplite && isPwdComplite && isRepwsComplite) {
                        btRegister.setEnabled(true);
                    }
                } else {
                    isMsgComplite = false;
                    btRegister.setEnabled(false);
                }
            }
        });


        etPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Passwords need at least 6 characters here; the presenter applies its own checks
                // on submit.
                if (s.length() >= 6) {
                    isPwdComplite = true;
                    if (isMsgComplite && isPwdComplite && isRepwsComplite) {
                        btRegister.setEnabled(true);
                    }
                } else {
                    isPwdComplite = false;
                    btRegister.setEnabled(false);
                }
            }
        });


        etPasswordTwo.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 6) {
                    isRepwsComplite = true;
                    if (isMsgComplite && isPwdComplite && isRepwsComplite) {
                        btRegister.setEnabled(true);
                    }
                } else {
                    isRepwsComplite = false;
                    btRegister.setEnabled(false);
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the presenter's countdown before the bound views are released, so no tick touches
        // an unbound button.
        presenter.onDestroy();
        unbinder.unbind();
    }


    @OnClick({R.id.bt_next, R.id.btn_code})
    public void onClick(View v) {
        // Repeated taps are ignored so that one press does not send two codes or two
        // registrations.
        if (ViewUtils.isDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_code:
                presenter.sendSmsCode();
                break;
            case R.id.bt_next:
                // Passes both passwords and the code; the presenter validates and compares them.
                presenter.register(etPassword.getInputText(), etPasswordTwo.getInputText(), etCode.getInputText());
                break;
            default:
                break;
        }
    }


    @Override
    public void registerSuccess() {
        // Opens LoginFragment using the SINGLETASK launch mode from the base class.
        start(new LoginFragment(), SINGLETASK);
    }

    @Override
    public void refreshBTSendView(int count) {
        // A positive count disables the button and shows the seconds left; 0 restores the retry
        // label and enables the button.
        if (count > 0) {
            ViewUtils.setEnabled(btSend, false);
            btSend.setText(String.format(getString(R.string.register_send_code_time), "" + count));
        } else {
            btSend.setText(R.string.register_send_code_retry);
            ViewUtils.setEnabled(btSend, true);
        }
    }
}
