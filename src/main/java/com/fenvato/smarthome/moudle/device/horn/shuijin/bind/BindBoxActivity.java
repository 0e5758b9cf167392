/*
 * Collects the Wi-Fi SSID and password that are handed to the bind-loading screen. setSSID fills
 * the SSID from the current Wi-Fi and the password from AppSp, keyed by that SSID. A text watcher
 * calls checkValue to enable Next only when both fields are valid. Next stores the password under
 * the SSID and starts BindLoadingActivity for a result. It passes BoxLoadingPresenter's class, the
 * SSID and the password. A RESULT_OK from that screen finishes this one with the same result.
 * updateNetStatus only raises a flag, and the next onResume then re-reads the SSID.
 */
package com.fenvato.smarthome.moudle.device.horn.shuijin.bind;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrerel.universalapp.sdk.WifiUtil;
import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.base.BaseApplication;
import com.fenvato.common.utils.AndroidWorkaround;
import com.fenvato.common.views.ClearEditText;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.common.views.adapter.SimpleTextWatcher;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.moudle.device.horn.shuijin.bind.presenter.BoxLoadingPresenter;
import com.fenvato.smarthome.moudle.device.normal.BindLoadingActivity;
import com.fenvato.smarthome.storage.AppSp;

public class BindBoxActivity extends BaseActivity {


    @BindView(R.id.title)
    CustomTitleBar title;
    @BindView(R.id.et_account)
    TextView etSSID;
    @BindView(R.id.et_password)
    ClearEditText etPassword;
    @BindView(R.id.cb_see_password)
    CheckBox cbSeePassword;
    @BindView(R.id.cb_rember)
    CheckBox cbRember;
    @BindView(R.id.bt_next)
    Button btNext;
    /**
     * Set when the network status changes and cleared by setSSID. This way onResume only re-reads
     * the SSID after a change.
     */
    boolean updateOnline = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_box);
        AndroidWorkaround.assistActivity(this);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        title.setIvLeftClickListener(v -> finish());
        setSSID();
        etPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                checkValue();
            }
        });
        cbSeePassword.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecked masks the password; checked shows it as plain text.
                if (!isChecked) {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Changing the transformation moves the cursor, so it is put back at the end of
                // the text.
                etPassword.setSelection(etPassword.getText().length());
            }
        });
        // The remember box is hidden. The password is still saved on every Next tap.
        cbRember.setVisibility(View.INVISIBLE);
    }

    private void checkValue() {
        // Next needs a non-empty SSID and a password of at least 8 characters. For example, a
        // 7-character password keeps Next disabled, and an 8-character one enables it.
        if (etPassword.getInputText().length() < 8 || TextUtils.isEmpty(etSSID.getText())) {
            btNext.setEnabled(false);
        } else {
            btNext.setEnabled(true);
        }
    }

    @OnClick(R.id.bt_next)
    public void onViewClicked() {
        // 直接跳到绑定页面
        AppSp.putString(etSSID.getText().toString(), etPassword.getInputText());
        Intent in = new Intent(this, BindLoadingActivity.class);
        // The presenter is passed as a Class extra. That class is Serializable, which lets the
        // loading screen know which presenter to use.
        in.putExtra("PresenterClass", BoxLoadingPresenter.class);
        in.putExtra("SSID", etSSID.getText().toString());
        in.putExtra("SSID_PWD", etPassword.getInputText());
        // Request code 100 is not checked in onActivityResult; only the result code matters.
        startActivityForResult(in, 100);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (updateOnline) {
            setSSID();
        }
    }

    @Override
    public void updateNetStatus(int currentNetType) {
        updateOnline = true;
        // Only type 0 shows the offline toast, and only while the app is not in the background.
        // Every call marks the SSID for a re-read.
        if (1 != currentNetType) {
            if (0 == currentNetType && !BaseApplication.getInstance().isRunningBackground()) {
                showToast(getString(R.string.network_off_line));
            }
        }
    }

    private void setSSID() {
        String currentSSid = WifiUtil.getInstance().getCurrentWifiSsid(this);
        if (!TextUtils.isEmpty(currentSSid)) {
            etSSID.setText(currentSSid);
            // A saved password for this SSID is restored. With none saved, whatever AppSp returns
            // is shown.
            etPassword.setText(AppSp.getString(currentSSid));
        } else {
            // Without a current SSID both fields are cleared, so checkValue disables Next.
            etSSID.setText("");
            etPassword.setText("");
        }
        etPassword.setSelection(etPassword.getText().length());
        updateOnline = false;
        // Re-checks the fields after both have been reset, so the button state matches the new
        // values.
        checkValue();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result keeps the user on this screen to retry.
        if (RESULT_OK == resultCode) {
            setResult(resultCode);
            finish();
        }
    }
}
