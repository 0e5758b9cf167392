/*
 * Shows and edits the current family's address, kept as one string of the form
 * "community---detail". initData splits the stored address into the two fields. Tapping the
 * address opens FamilyChooseCommunityActivity with request code 100, and its UpdateFamilyVo result
 * enables saving. Saving appends the detail to that result's address and sends the update. On
 * success it writes the combined string to AppDataManager.currientFaimly and posts a FamilyEvent.
 */
package com.fenvato.smarthome.moudle.family.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.Logger;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.common.views.adapter.TextLengthFilter;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.entity.EFamily;
import com.fenvato.smarthome.entity.vo.UpdateFamilyVo;
import com.fenvato.smarthome.event.FamilyEvent;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.manager.FamilyManager;
import com.fenvato.smarthome.storage.szs.HttpCallback;

import org.greenrobot.eventbus.EventBus;

public class FamilySetAddressActivity extends BaseActivity {
    @BindView(R.id.title)
    CustomTitleBar title;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_address_detail)
    EditText tvAddressDetail;
    @BindView(R.id.btn_save)
    Button btn_save;

    EFamily currientFaimly;

    /**
     * Null until a community result arrives. Its address holds only the community part, apart from
     * the span of a save request.
     */
    UpdateFamilyVo updateFamilyVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_set_address);
        ButterKnife.bind(this);
        title.setIvLeftClickListener(v -> {
            finish();
        });

        // Limits the detail text to 15 characters; the string resource holds the tip used by
        // TextLengthFilter.
        tvAddressDetail.setFilters(new InputFilter[]{new TextLengthFilter(15,R.string.family_specific_address_length_tips)});

        initData();
    }

    private void initData() {
        currientFaimly = AppDataManager.currientFaimly;
        // For example, "CityX Park---Bldg 3" shows "CityX Park" as the address and puts "Bldg 3"
        // in the detail field with the cursor at its end. An address without "---" goes wholly to
        // the address view.
        if (!TextUtils.isEmpty(currientFaimly.address)) {
            String[] split = currientFaimly.address.split("---");
            tvAddress.setText(split[0]);
            if(split.length >= 2){
                tvAddressDetail.setText(split[1]);
                tvAddressDetail.setSelection(split[1].length());
            }
        }
        checkButton();
    }

    private void checkButton() {
        // A stored address shown by initData does not enable saving; a community must be picked on
        // this screen first, since updateFamilyVo starts null.
        if (updateFamilyVo == null || TextUtils.isEmpty(tvAddress.getText())) {
            btn_save.setEnabled(false);
        } else {
            btn_save.setEnabled(true);
        }
    }

    @OnClick({R.id.tv_address, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_address:
                startActivityForResult(new Intent(FamilySetAddressActivity.this, FamilyChooseCommunityActivity.class), 100);
                break;
            case R.id.btn_save:
                showLoading();
                final String baseAddress = updateFamilyVo.address;
                // For example, "CityX Park" with detail "Bldg 3" becomes "CityX Park---Bldg 3",
                // the format initData splits. An empty detail leaves a trailing "---".
                updateFamilyVo.address = updateFamilyVo.address + "---" + tvAddressDetail.getText().toString().trim();
                FamilyManager.getInstance().updateFamily(updateFamilyVo, new HttpCallback<DataResult<Void>>() {
                    @Override
                    public void onResponse(DataResult<Void> response) {
                        closeLoading();
                        showToast(R.string.family_address_save_success);

                        // Caches the combined string so the next initData splits it again. The
                        // event informs other screens that the address was bound.
                        AppDataManager.currientFaimly.address = updateFamilyVo.address;
                        EventBus.getDefault().post(new FamilyEvent(FamilyEvent.FAMILY_BIND_ADDRESS));

                        finish();
                    }

                    @Override
                    public void onError(AppException exception) {
                        // keep the community address so a retry doesn't append the detail twice
                        updateFamilyVo.address = baseAddress;
                        closeLoading();
                        Logger.error(TAG, exception.getMessage());
                        showToast(R.string.family_address_save_failed);
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no RESULT_OK, so the earlier selection and button state are
        // kept.
        if (resultCode == RESULT_OK && requestCode == 100) {
            updateFamilyVo = data.getParcelableExtra("data");
            tvAddress.setText(updateFamilyVo.address);
            checkButton();
        }
    }
}
