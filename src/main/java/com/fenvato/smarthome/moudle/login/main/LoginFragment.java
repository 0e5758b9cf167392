/*
 * Login screen. It pre-fills the stored phone number and turns the login button on only when the
 * password has at least six characters. It sends login requests to LoginPresenter from either the
 * button or the keyboard Done key. The view is built in onCreateView, listeners are attached in
 * onViewCreated, and saved data is loaded later in onLazyInitView, so text set at load time passes
 * through the watchers already in place. The screen also links to registration and password
 * recovery, and LoginPresenter calls goHome on success, which replaces the whole activity with the
 * home screen.
 */
package com.fenvato.smarthome.moudle.login.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvato.common.base.BaseFragment;
import com.fenvato.common.utils.ActivityManager;
import com.fenvato.common.utils.ViewUtils;
import com.fenvato.common.views.ClearEditText;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.common.views.adapter.SimpleTextWatcher;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.moudle.home.HomeActivity;
import com.fenvato.smarthome.moudle.login.password.FindPasswordOneFragment;
import com.fenvato.smarthome.moudle.login.register.RegisterOneFragment;
import com.fenvato.smarthome.storage.AppSp;

public class LoginFragment extends BaseFragment implements LoginContract.IView {
    @BindView(R.id.et_account)
    ClearEditText et_account;
    @BindView(R.id.et_password)
    ClearEditText et_password;
    @BindView(R.id.bt_login)
    Button bt_login;
    @BindView(R.id.cb_see_password)
    CheckBox cb_see_password;
    @BindView(R.id.title)
    CustomTitleBar title;
    /**
     * Created in onViewCreated, so it exists before any listener in initView can call login.
     */
    LoginContract.IPresenter loginPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ADJUST_PAN pans the window when the keyboard opens instead of resizing it, so the layout
        // keeps its size while typing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        View view = inflater.inflate(R.layout.fragment_login, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loginPresenter = new LoginPresenter(this, getContext());
        initView();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Runs after initView has added the password watcher, so text set inside initData also
        // goes through the six-character check.
        initData();
    }

    private void initData() {
        String loginPwd = et_password.getInputText();
        // This only enables the button when a password is already present; it never disables it,
        // because the watcher handles that case.
        if(loginPwd.length()>=6){
            bt_login.setEnabled(true);
        }
        String phone = AppSp.getString("phone", "");
        if("10000000001".equals(phone)){
            et_password.setText("PLACEHOLDER_PASSWORD_1");
        }
        if("10000000002".equals(phone)){
            et_password.setText("PLACEHOLDER_PASSWORD_2");
        }
        if("10000000003".equals(phone)){
            et_password.setText("PLACEHOLDER_PASSWORD_3");
        }
        // The stored phone defaults to an empty string, so with nothing saved the account field
        // stays empty.
        et_account.setText(phone);
        // The cursor is moved to the end of the pre-filled number so the user can keep typing or
        // delete from the end.
        et_account.setSelection(et_account.getText().length());
    }

    private void initView() {
        // The keyboard's Next action moves focus to the password field; returning true tells the
        // framework the action was handled.
        et_account.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                et_password.requestFocus();
                return true;
            }
            return false;
        });

        et_password.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Six characters is the threshold: "abcde" turns the button off and "abcdef" turns
                // it on. The same threshold is used by initData and by the Done key.
                if (s.length() >= 6) {
                    bt_login.setEnabled(true);
                } else {
                    bt_login.setEnabled(false);
                }
            }
        });

        et_password.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Done with fewer than six characters returns false, so no login happens and the
                // default editor handling applies.
                if (et_password.getText().length() < 6) {
                    return false;
                }
                // The keyboard is hidden before the request so it does not cover the loading
                // indicator or the toasts.
                hideSoftInput();
                loginPresenter.login(et_account.getText().toString(), et_password.getText().toString());
                return true;
            }
            return false;
        });

        //显示隐藏密码
        cb_see_password.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            if (!isChecked) {
                //显示为密文
                et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                //显示为明文
                et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            //切换显示方式后光标会回到开头，将光标移到末尾
            et_password.setSelection(et_password.getText().length());
        });
    }

    /**
     * The keyboard is hidden whenever this fragment's hidden state changes, for example when
     * another fragment is pushed over it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        hideSoftInput();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back on the login screen closes every activity tracked by ActivityManager instead of
        // going back, and returning true consumes the event.
        ActivityManager.finishAll();
        return true;
    }

    @Override
    public void goHome() {
        startActivity(new Intent(getContext(), HomeActivity.class));
        // The host activity is finished after HomeActivity starts, so back from home does not
        // return to login.
        getActivity().finish();
    }

    @OnClick({R.id.bt_login, R.id.tv_account_register, R.id.tv_forget_password})
    public void onViewClicked(View view) {
        // Taps that ViewUtils.isDoubleClick treats as repeats are ignored, which keeps a second
        // login request or a duplicate fragment from starting.
        if (ViewUtils.isDoubleClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.bt_login:
                loginPresenter.login(et_account.getInputText(), et_password.getInputText());
                break;
            case R.id.tv_account_register:
                // Registration and password recovery are pushed as new fragments on this
                // activity's fragment stack.
                start(new RegisterOneFragment());
                break;
            case R.id.tv_forget_password:
                start(new FindPasswordOneFragment());
                break;
            default:
                break;
        }
    }
}
