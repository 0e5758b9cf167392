/*
 * Collects a new family's name and address and asks the server to create that family. The name
 * field is wired in onCreate so that each edit re-runs checkCreateValue, which turns the submit
 * button on or off. The address comes from a separate edit dialog and is shown in tvAddress.
 * Submitting reads both views, sends them through FamilyManager, and on success closes the screen
 * with RESULT_OK. On failure the screen stays open so the user can try again.
 */
package com.fenvato.smarthome.moudle.family.bind;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.AndroidWorkaround;
import com.fenvato.common.utils.DialogUtils;
import com.fenvato.common.utils.Logger;
import com.fenvato.common.utils.ViewUtils;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.common.views.adapter.SimpleTextWatcher;
import com.fenvato.common.views.adapter.TextLengthFilter;
import com.fenvato.common.views.dialog.AppBasicDialog;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.entity.EFamily;
import com.fenvato.smarthome.entity.vo.CreateFamilyVo;
import com.fenvato.smarthome.manager.FamilyManager;
import com.fenvato.smarthome.storage.szs.HttpCallback;

public class BindingActivity extends BaseActivity {
    @BindView(R.id.family_manege_toolbar)
    CustomTitleBar familyManegeToolbar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.bt_success)
    Button btSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_bind);
        ButterKnife.bind(this);
        AndroidWorkaround.assistActivity(this);
        familyManegeToolbar.setIvLeftClickListener(v ->finish());
        // The name input is capped with TextLengthFilter at 16, with family_check_length as the
        // filter's message resource.
        etName.setFilters(new InputFilter[]{new TextLengthFilter(16, R.string.family_check_length)});
        etName.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                checkCreateValue();
            }
        });
    }

    /**
     * Only the name decides the button state: any non-empty name enables it, even with no address.
     * For example, "Home" enables it and "" disables it.
     */
    private void checkCreateValue() {
            if (etName.getText().length() > 0) {
            btSuccess.setEnabled(true);
        }else {
                btSuccess.setEnabled(false);
        }
    }

    @OnClick({R.id.ll_address, R.id.bt_success})
    public void onViewClicked(View view) {
        // Repeated taps that ViewUtils.isDoubleClick flags are dropped, so a quick double tap
        // cannot send two create requests.
        if(ViewUtils.isDoubleClick(view))
            return;
        switch (view.getId()) {
            case R.id.ll_address:
                DialogUtils.createDeaultEditDialog(this, R.string.family_address, R.string.family_specific_address_hint,
                        50, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The cast assumes the dialog built by createDeaultEditDialog is
                                // an AppBasicDialog; any other dialog type would throw
                                // ClassCastException here.
                                AppBasicDialog basicDialog = (AppBasicDialog) dialog;
                                tvAddress.setText(basicDialog.getEditText());
                                checkCreateValue();
                            }
                        }).show();
                break;
            case R.id.bt_success:
                CreateFamilyVo familyVo = new CreateFamilyVo();
                // The name and the address entered in the dialog are set on the request.
                familyVo.name = etName.getText().toString();
                familyVo.address = tvAddress.getText().toString();
                FamilyManager.getInstance().createFamily(familyVo, new HttpCallback<DataResult<EFamily>>() {
                    @Override
                    public void onResponse(DataResult<EFamily> response) {
                        showToast(R.string.create_family_success);
                        // RESULT_OK tells the activity that started this one for a result that a
                        // family now exists.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(AppException exception) {
                        Logger.error(TAG, exception.getMessage());
                        showToast(R.string.create_family_failed);
                    }
                });
                break;
            default:
                break;
        }
    }
}
