/*
 * Lists a door lock's unlock credentials in three tabs (passwords, fingerprints, IC cards) and
 * lets each entry be renamed. initData finds the device, builds three adapters over three separate
 * lists and attaches the password adapter. queryUserPassword fetches every credential into
 * allData, and getData splits allData by passwordOpenType into the three lists. The radio group
 * swaps which adapter the RecyclerView shows, and pull-to-refresh repeats the fetch. A rename goes
 * through the item's settings icon, a select dialog and an edit dialog, then updates the shared
 * record object after the server accepts it.
 */
package com.fenvato.smarthome.moudle.device.gaoshi.doorlock;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.DialogUtils;
import com.fenvato.common.utils.Logger;
import com.fenvato.common.utils.UIUtils;
import com.fenvato.common.utils.ViewUtils;
import com.fenvato.common.views.CustomSwipeRefreshLayout;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.common.views.dialog.AppBasicDialog;
import com.fenvato.common.views.dialog.SelectDialog;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.DataPageResult;
import com.fenvato.smarthome.entity.device.ECommDevice;
import com.fenvato.smarthome.entity.device.doorlock.DimpModifyLockPasswordRequest;
import com.fenvato.smarthome.entity.device.doorlock.ENetopenLockPassword;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.manager.AppDeviceManager;
import com.fenvato.smarthome.moudle.device.gaoshi.doorlock.adapter.FingerprintRecordAdapter;
import com.fenvato.smarthome.moudle.device.gaoshi.doorlock.adapter.ICCardRecordAdapter;
import com.fenvato.smarthome.moudle.device.gaoshi.doorlock.adapter.PassowrdRecordAdapter;
import com.fenvato.smarthome.storage.szs.HttpCallback;
import com.fenvato.smarthome.storage.szs.services.SzsDeviceService;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：高仕智能门锁用户管理
 */
public class GaoshiDoorLockUserManegerActivity extends BaseActivity {


    @BindView(R.id.ctb_title)
    CustomTitleBar ctbTitle;
    @BindView(R.id.btn_manegement_one)
    RadioButton btnManegementOne;
    @BindView(R.id.btn_manegement_two)
    RadioButton btnManegementTwo;
    @BindView(R.id.btn_manegement_three)
    RadioButton btnManegementThree;
    @BindView(R.id.ll_add_device_outer)
    RadioGroup llAddDeviceOuter;
    @BindView(R.id.lv_user_manegement)
    RecyclerView lvUserManegement;
    @BindView(R.id.swl_content)
    CustomSwipeRefreshLayout swlContent;
    private FingerprintRecordAdapter fingerprintRecordAdapter;//指纹管理
    private ICCardRecordAdapter icCardRecordAdapter;//IC管理
    private PassowrdRecordAdapter passowrdRecordAdapter;//密码管理

    /**
     * The three record lists are handed to the adapters by reference. getData clears and refills
     * them in place so each adapter keeps filling the same list objects.
     */
    private List<ENetopenLockPassword> recordsFirstList = new ArrayList<ENetopenLockPassword>();//第一个列表
    private List<ENetopenLockPassword> recordsSecondList = new ArrayList<ENetopenLockPassword>();//第二个列表
    private List<ENetopenLockPassword> recordsThirdList = new ArrayList<ENetopenLockPassword>();//第三个列表
    /**
     * Holds the last full server result. It is replaced only when a response carries non-null
     * rows.
     */
    private List<ENetopenLockPassword> allData = new ArrayList<ENetopenLockPassword>();//所有数据
    /**
     * Looked up once from the cache; its devicePlatform is sent with every query and rename.
     */
    ECommDevice device;
    String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_manegement);
        ButterKnife.bind(this);
        // initData sets up the adapters and starts the first fetch; initListener then wires up
        // back, refresh and tab switching.
        initData();
        initListener();

    }

    private void initListener() {
        ctbTitle.setIvLeftClickListener(v -> finish());
        // Pull-to-refresh reruns the same fetch, and both callbacks stop the spinner.
        swlContent.setOnRefreshListener(() -> queryUserPassword());
        llAddDeviceOuter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                changeData(checkedId);
            }
        });
    }

    private void initData() {
        deviceId = getIntent().getStringExtra("DEVICE_ID");
        device = AppDeviceManager.getInstance().getDeviceById(deviceId);
        // Mapping is password adapter to the first list, fingerprint adapter to the second and IC
        // adapter to the third. changeData uses the same order for the three radio buttons.
        fingerprintRecordAdapter = new FingerprintRecordAdapter(recordsSecondList);
        icCardRecordAdapter = new ICCardRecordAdapter(recordsThirdList);
        passowrdRecordAdapter = new PassowrdRecordAdapter(recordsFirstList);
        fingerprintRecordAdapter.bindToRecyclerView(lvUserManegement);
        icCardRecordAdapter.bindToRecyclerView(lvUserManegement);
        passowrdRecordAdapter.bindToRecyclerView(lvUserManegement);
        // Each adapter gets its own empty view, so whichever tab has no records shows it.
        passowrdRecordAdapter.setEmptyView(R.layout.empty_view);
        fingerprintRecordAdapter.setEmptyView(R.layout.empty_view);
        icCardRecordAdapter.setEmptyView(R.layout.empty_view);
        passowrdRecordAdapter.setOnItemChildClickListener(onItemChildClickListener);
        fingerprintRecordAdapter.setOnItemChildClickListener(onItemChildClickListener);
        icCardRecordAdapter.setOnItemChildClickListener(onItemChildClickListener);
        // The password tab is shown first, matching the first radio button.
        lvUserManegement.setAdapter(passowrdRecordAdapter);
        queryUserPassword();
    }

    /**
     * Swapping the adapter makes the RecyclerView rebind from that adapter's list, so tabs not on
     * screen still show current data even though getData only notifies the visible one.
     */
    private void changeData(int checkedId) {
        if (checkedId == R.id.btn_manegement_one) {
            lvUserManegement.setAdapter(passowrdRecordAdapter);
        } else if (checkedId == R.id.btn_manegement_two) {
            lvUserManegement.setAdapter(fingerprintRecordAdapter);
        } else if (checkedId == R.id.btn_manegement_three) {
            lvUserManegement.setAdapter(icCardRecordAdapter);
        }
    }

    private void queryUserPassword() {
        // The fetch is made per platform, device and family code; no loading dialog is shown, only
        // the refresh spinner.
        SzsDeviceService.queryLockByUserPasswords(device.devicePlatform, deviceId, AppDataManager.getFamilyCode(), new HttpCallback<DataPageResult<ENetopenLockPassword>>() {
            @Override
            public void onResponse(DataPageResult<ENetopenLockPassword> response) {
                swlContent.setRefreshing(false);
                // When rows is null, allData keeps its previous contents, but the lists are still
                // rebuilt from it.
                if (response.rows != null) {
                    allData.clear();
                    allData.addAll(response.rows);
                }
                getData();
            }

            @Override
            public void onError(AppException exception) {
                Logger.error(TAG, exception.getMessage());
                swlContent.setRefreshing(false);
                UIUtils.showToast("查询数据失败");
            }
        });

    }

    private void getData() {
        recordsFirstList.clear();
        recordsSecondList.clear();
        recordsThirdList.clear();
        for (int i = 0; i < allData.size(); i++) {
            ENetopenLockPassword lockPassword = allData.get(i);
            // The tests are independent substring checks, so one record can land in several tabs.
            // For example, passwordOpenType "PASSWORD,FINGER" is added to both the first and
            // second lists, while "TEMP" goes only to the first.
            if (lockPassword.passwordOpenType.contains("PASSWORD") || lockPassword.passwordOpenType.contains("TEMP")) {
                recordsFirstList.add(lockPassword);
            }
            if (lockPassword.passwordOpenType.contains("FINGER")) {
                recordsSecondList.add(lockPassword);
            }
            if (lockPassword.passwordOpenType.contains("IC")) {
                recordsThirdList.add(lockPassword);
            }
        }
        // Only the adapter currently attached is notified; the others pick up their refilled lists
        // when changeData attaches them.
        lvUserManegement.getAdapter().notifyDataSetChanged();
    }

    /**
     * One listener is shared by all three adapters. adapter.getItem resolves the position against
     * whichever adapter raised the click.
     */
    BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (ViewUtils.isDoubleClick(view))
                return;
            switch (view.getId()) {
                case R.id.iv_right_setting:
                    // final-captured so the nested callbacks can rename this exact record object.
                    ENetopenLockPassword password = (ENetopenLockPassword) adapter.getItem(position);
                    SelectDialog selectDialog = new SelectDialog(GaoshiDoorLockUserManegerActivity.this, new SelectDialog.DialogCallBack() {
                        @Override
                        public void dialogClickCallBack(int position, String textName) {
                            // The select dialog offers a single option, and rename runs only when
                            // that option's text is chosen.
                            if (textName.equals("重命名")) {
                                DialogUtils.createSureDialog(GaoshiDoorLockUserManegerActivity.this, R.string.rename, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        AppBasicDialog basicDialog = (AppBasicDialog) dialog;
                                        final String text = basicDialog.getEditText();
                                        // An empty name closes the dialog without sending a
                                        // request.
                                        if (TextUtils.isEmpty(text)) {
                                            return;
                                        }
                                        // The request identifies the credential by passwordId and
                                        // passwordType, and carries the new name in userName.
                                        DimpModifyLockPasswordRequest request = new DimpModifyLockPasswordRequest();
                                        request.devicePlatform = device.devicePlatform;
                                        request.deviceId = deviceId;
                                        request.userName = text;
                                        request.passwordId = password.passwordId;
                                        request.passwordType = password.passwordType;
                                        SzsDeviceService.updateDoorLockPasswordData(request, new HttpCallback<DataPageResult<Void>>() {
                                            @Override
                                            public void onResponse(DataPageResult<Void> response) {
                                                showToast("重命名成功");
                                                // This record object is the same one held in allData
                                                // and in every tab list that contains it, so the new
                                                // name shows in each of those tabs after a notify or
                                                // a rebind.
                                                password.passwordName = text;
                                                lvUserManegement.getAdapter().notifyDataSetChanged();
                                            }

                                            @Override
                                            public void onError(AppException exception) {
                                                Logger.error(TAG, exception.getMessage());
                                                // On failure the name shown is left unchanged.
                                                showToast("重命名失败");
                                            }
                                        });

                                    }
                                }).show();
                            }
                        }
                    }, new String[]{"重命名"});
                    selectDialog.show();
                    break;
            }

        }
    };
}
