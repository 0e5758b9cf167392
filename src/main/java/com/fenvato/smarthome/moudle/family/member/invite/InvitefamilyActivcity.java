/*
 * Invites someone to the current family by phone number and relationship. The invite button is
 * enabled only while a relationship is chosen and the phone field passes VerificationUtil's format
 * check. checkValue rechecks this after every edit and after every picker result. The relationship
 * comes from FamilyRelationshipActivity, and the number is typed or picked in ContactsActivity;
 * both pickers start through startActivityForResult with the request codes here. Sending passes
 * the current family's code to FamilyManager, then finishes with RESULT_OK on success or shows a
 * toast on failure.
 */
package com.fenvato.smarthome.moudle.family.member.invite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.Logger;
import com.fenvato.common.utils.VerificationUtil;
import com.fenvato.common.views.ClearEditText;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.common.views.adapter.SimpleTextWatcher;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.entity.EFamily;
import com.fenvato.smarthome.entity.emun.RelativeEnum;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.manager.FamilyManager;
import com.fenvato.smarthome.moudle.family.member.FamilyRelationshipActivity;
import com.fenvato.smarthome.storage.szs.HttpCallback;

public class InvitefamilyActivcity extends BaseActivity {


    /**
     * Request codes that tell onActivityResult which picker is replying.
     */
    public static final int REQUEST_CONTACTS = 100;
    public static final int REQUEST_RELATIONS = 101;
    public static final String TAG = InvitefamilyActivcity.class.getName();

    @BindView(R.id.etw_invite_phone)
    ClearEditText etInviteByPhone;
    @BindView(R.id.bt_welcome_familyBtn)
    Button welcomeFamilyBtn;
    @BindView(R.id.title)
    CustomTitleBar titleBar;
    @BindView(R.id.tv_relationship)
    TextView tvRelationship;
    /**
     * Kept from ButterKnife.bind and released in onDestroy.
     */
    Unbinder unbinder;
    /**
     * relativeEnum stays null until a relationship is picked, which keeps the button disabled.
     * relativeName is the label shown and sent as remarks: the enum's value, or the typed name for
     * Other.
     */
    private RelativeEnum relativeEnum;
    private String relativeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_family);
        unbinder = ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        titleBar.setIvLeftClickListener(v -> finish());
        // Input filters also apply to setText, so a picked number longer than 11 chars, such as
        // one with a "+" country prefix, is cut to its first 11.
        etInviteByPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        etInviteByPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                checkValue();
            }
        });
        // Starts disabled because no relationship is chosen yet.
        welcomeFamilyBtn.setEnabled(false);
    }

    /**
     * 验证输入的两个条件是否都有值
     */
    private void checkValue() {
        if (relativeEnum != null && VerificationUtil.validatePhoneNumberFormat(etInviteByPhone.getInputText())) {
            welcomeFamilyBtn.setEnabled(true);
        } else {
            welcomeFamilyBtn.setEnabled(false);
        }
    }

    private void startInvite(String fmobile, RelativeEnum relative, String remarks) {
        // The loading indicator stays up until either callback runs, and both paths close it.
        showLoading();
        // Reads the shared current family, which must already be set when this screen sends an
        // invite.
        EFamily family = AppDataManager.currientFaimly;
        FamilyManager.getInstance().inviteUserJoinFamily(family.familyCode, fmobile, relative, remarks, new HttpCallback<DataResult<Void>>() {
            @Override
            public void onResponse(DataResult<Void> response) {
                closeLoading();
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onError(AppException exception) {
                closeLoading();
                Logger.error(TAG, exception.getMessage());
                // Business errors get the plain failure toast; other errors add their message
                // after a colon.
                if (exception.isBussinessError()) {
                    showToast(R.string.invite_failure);
                } else {
                    showToast(InvitefamilyActivcity.this.getString(R.string.invite_failure) + ":" + exception.getErrorMessage());
                }
            }
        });
    }

    @OnClick({R.id.tv_relationship, R.id.img_contact, R.id.bt_welcome_familyBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_relationship:
                startActivityForResult(new Intent(this, FamilyRelationshipActivity.class), REQUEST_RELATIONS);
                break;
            case R.id.img_contact:
                startActivityForResult(new Intent(this, ContactsActivity.class), REQUEST_CONTACTS);
                break;
            case R.id.bt_welcome_familyBtn://发起邀请
                String phoneNum = etInviteByPhone.getInputText();
                // relativeName is passed as the invite's remarks.
                startInvite(phoneNum, relativeEnum, relativeName);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored Intent so later getIntent calls see the newest one.
        setIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no data, so extras are only read after RESULT_OK.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (REQUEST_CONTACTS == requestCode) {
            String phoneNum = data.getStringExtra(ContactsActivity.Select_Phone_Number);
            etInviteByPhone.setText(phoneNum);
            // Places the cursor after the text the field holds (at most 11 characters of the number).
            etInviteByPhone.setSelection(etInviteByPhone.getText().length());
            checkValue();
        } else if (REQUEST_RELATIONS == requestCode) {
            relativeEnum = (RelativeEnum) data.getSerializableExtra("RELATIVE");
            // For Other the name the user typed comes from the "NAME" extra; any other
            // relationship uses the enum's own value.
            if (relativeEnum == RelativeEnum.Other) {
                relativeName = data.getStringExtra("NAME");
            } else {
                relativeName = relativeEnum.getValue();
            }
            tvRelationship.setText(relativeName);
            checkValue();
        }
    }

}
