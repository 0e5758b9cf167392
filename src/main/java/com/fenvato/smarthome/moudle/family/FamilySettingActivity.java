/*
 * Shows one family's name and lets the user rename it through an edit dialog. onCreate reads the
 * family passed under the "data" extra, and a click on the name opens the dialog. The dialog's
 * confirm handler trims the input and passes it to updateFamily, which validates it and sends an
 * UpdateFamilyVo through FamilyManager. On success it writes the new name into the local family,
 * the matching AppDataManager entry and, where it applies, the current family, then saves the
 * family list. finish reports RESULT_OK only after at least one successful rename.
 */
package com.fenvato.smarthome.moudle.family;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.DialogUtils;
import com.fenvato.common.utils.Logger;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.common.views.dialog.AppBasicDialog;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.entity.EFamily;
import com.fenvato.smarthome.entity.vo.UpdateFamilyVo;
import com.fenvato.smarthome.event.FamilyEvent;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.manager.FamilyManager;
import com.fenvato.smarthome.storage.szs.HttpCallback;

import org.greenrobot.eventbus.EventBus;

public class FamilySettingActivity extends BaseActivity {
    @BindView(R.id.title)
    CustomTitleBar title;
    @BindView(R.id.tv_set_familyname)
    TextView tvSetFamilyname;

    private EFamily family;
    /**
     * Set only in the success callback; finish reads it to choose the result code.
     */
    private boolean hasUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_setting);
        ButterKnife.bind(this);
        // Expects the caller to put an EFamily under "data"; FamilyManegeActivity does so with an
        // entry from AppDataManager.familys.
        family = getIntent().getParcelableExtra("data");

        title.setIvLeftClickListener(v -> finish());
        tvSetFamilyname.setText(family.name);
    }

    @OnClick(R.id.tv_set_familyname)
    public void onViewClicked() {
        DialogUtils.createDeaultEditDialog(this, R.string.family_name, R.string.family_name_set, 16,
                R.string.family_check_length, InputType.TYPE_CLASS_TEXT, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppBasicDialog basicDialog = (AppBasicDialog) dialog;
                        // The input is trimmed before any comparison, so surrounding spaces never
                        // count as a change. For example, with the name "Home", the input " Home "
                        // becomes "Home" and is rejected as identical.
                        String editText = basicDialog.getEditText().trim();
                        dialog.dismiss();
                        updateFamily(editText);
                    }
                }).show();
    }

    private void updateFamily(String editText) {
        // The identical-name check runs before the empty check; input made only of spaces becomes
        // empty after trimming and is caught by the second check.
        if (editText.equals(family.name)) {
            showToast("修改的家庭名称不能和原有的一样!");
            return;
        }
        if (TextUtils.isEmpty(editText)) {
            showToast("家庭名称不能为空!");
            return;
        }

        UpdateFamilyVo updateFamilyVo = new UpdateFamilyVo();
        updateFamilyVo.familyCode = family.familyCode;
        updateFamilyVo.name = editText;
        // Both callbacks close the loading indicator, so it is hidden again whether the request
        // succeeds or fails.
        showLoading();
        FamilyManager.getInstance().updateFamily(updateFamilyVo, new HttpCallback<DataResult<Void>>() {
            @Override
            public void onResponse(DataResult<Void> response) {
                hasUpdate = true;
                family.name = editText;
                closeLoading();
                // family here came from the intent, so the entry held in AppDataManager is looked
                // up by familyCode and renamed as well. This keeps the list passed to
                // saveCurrFamilyDatas in line with the new name.
                EFamily family1 = AppDataManager.getFamilyById(family.familyCode);
                family1.name = editText;
                // Only when this is the current family does currientFaimly change and
                // FamilyEvent(FAMILY_RENAME) get posted.
                if (AppDataManager.getFamilyCode().equals(family.familyCode)) {
                    AppDataManager.currientFaimly.name = editText;
                    EventBus.getDefault().post(new FamilyEvent(FamilyEvent.FAMILY_RENAME));
                }

                FamilyManager.getInstance().saveCurrFamilyDatas(AppDataManager.familys);
                showToast(R.string.family_name_set_success);
                tvSetFamilyname.setText(editText);
            }

            @Override
            public void onError(AppException exception) {
                Logger.error(TAG, exception.getMessage());
                closeLoading();
                showToast(R.string.family_name_set_failed);
            }
        });
    }

    @Override
    public void finish() {
        // Without a successful rename the result stays RESULT_CANCELED; FamilyManegeActivity
        // reloads its list on return either way.
        if (hasUpdate) {
            setResult(RESULT_OK);
        }
        super.finish();
    }
}
