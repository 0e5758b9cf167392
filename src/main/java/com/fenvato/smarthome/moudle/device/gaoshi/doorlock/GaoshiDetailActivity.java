/*
 * Shows one device's name, id and message-push switch, and lets the family admin rename it or
 * delete (unbind) it. onCreate binds the views, then initData loads the device from
 * AppDeviceManager using the DEVICE_ID extra and fills the screen from that cached copy.
 * queryDevicesStatus then refreshes only the switch from the server. The checkbox, the rename
 * dialog and the delete confirmation each start a request whose callback closes the loading
 * indicator, then either updates commDevice and the views or logs the error and shows a toast.
 * commDevice is the shared state that the checkbox is re-synced from after a query or a failed
 * update.
 */
package com.fenvato.smarthome.moudle.device.gaoshi.doorlock;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.DialogUtils;
import com.fenvato.common.utils.Logger;
import com.fenvato.common.utils.ViewUtils;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.common.views.dialog.AppBasicDialog;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.entity.device.ECommDevice;
import com.fenvato.smarthome.event.DeviceEvent;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.manager.AppDeviceManager;
import com.fenvato.smarthome.moudle.common.AppUtils;
import com.fenvato.smarthome.moudle.home.HomeActivity;
import com.fenvato.smarthome.storage.szs.HttpCallback;
import com.fenvato.smarthome.storage.szs.services.SzsDeviceService;

import org.greenrobot.eventbus.EventBus;

/**
 * Description：设备详情
 */
public class GaoshiDetailActivity extends BaseActivity {

    @BindView(R.id.ctb_title)
    CustomTitleBar ctbTitle;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;

    @BindView(R.id.tv_device_id)
    TextView tvDeviceId;
    @BindView(R.id.cb_push_state)
    CheckBox cbPushState;
    @BindView(R.id.btn_send_message)
    Button btnSendMessage;
    /**
     * 传进来的公用Device
     */
    ECommDevice commDevice;
    /**
     * 是否是管理员
     */
    boolean isAdmin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commen_device_detail);
        // Binding must happen before initData, because initData writes straight into the bound
        // view fields.
        ButterKnife.bind(this);
        ctbTitle.setIvLeftClickListener(v -> finish());
        // initData has to run before queryDevicesStatus, since the query reads commDevice.deviceId
        // and commDevice is only assigned in initData.
        initData();
        // A click listener is used here rather than a checked-change listener. As a result, the
        // setChecked calls made in the server callbacks never start a new update request; only a
        // real user tap does.
        cbPushState.setOnClickListener(v -> updateMessageState(cbPushState.isChecked()));
        queryDevicesStatus();
    }

    private void initData() {
        String deviceId = getIntent().getStringExtra("DEVICE_ID");
        // The user is admin only when the current family's adminUserId equals the logged-in user's
        // id. The call is made on adminUserId, so that id must be non-null.
        isAdmin = AppDataManager.currientFaimly.adminUserId.equals(AppDataManager.getUser().id);
        // The result is used without a null check, so the device for DEVICE_ID must already be in
        // the manager's cache when this screen opens.
        commDevice = AppDeviceManager.getInstance().getDeviceById(deviceId);
        tvDeviceName.setText(commDevice.deviceName);
        tvDeviceId.setText(commDevice.deviceId);
        // INVISIBLE rather than GONE keeps the button's space in the layout for non-admins.
        btnSendMessage.setVisibility(isAdmin ? View.VISIBLE : View.INVISIBLE);
        cbPushState.setChecked(commDevice.isMsgSwitchOn());
        cbPushState.setEnabled(isAdmin); //管理员可以设置开启关闭状态，非管理员不可操作
    }


    /**
     * 先展示数据，并且请求数据
     */
    private void queryDevicesStatus() {
        showLoading();
        // Queries the device detail for the current family, so the cached switch value shown by
        // initData can be replaced with the server's.
        SzsDeviceService.queryFamilyDeviceDetail(AppDataManager.getFamilyCode(), commDevice.deviceId, new HttpCallback<DataResult<ECommDevice>>() {
            @Override
            public void onResponse(DataResult<ECommDevice> response) {
                closeLoading();
                // Only msgSwitch is copied from the server result; name and id stay as cached.
                // When data is null the checkbox simply keeps showing the cached value.
                if (response.data != null)
                    commDevice.msgSwitch = response.data.msgSwitch;
                cbPushState.setChecked(commDevice.isMsgSwitchOn());
            }

            @Override
            public void onError(AppException exception) {
                closeLoading();
                Logger.error(TAG, exception.getMessage());
                // On failure the checkbox falls back to the cached commDevice value.
                cbPushState.setChecked(commDevice.isMsgSwitchOn());
            }
        });

    }


    private void updateMessageState(boolean on) {
        showLoading();
        // on is the checkbox state right after the tap, so the request asks for the state the user
        // just toggled to.
        SzsDeviceService.setDeviceMsgSwitch(AppDataManager.getFamilyCode(), commDevice.deviceId, "1", on, new HttpCallback<DataResult<Void>>() {
            @Override
            public void onResponse(DataResult<Void> response) {
                closeLoading();
                // commDevice is updated only after the server accepts the change. On error a
                // toast is shown and the checkbox is reset from commDevice.
                commDevice.setMsgSwitch(on);
            }

            @Override
            public void onError(AppException exception) {
                closeLoading();
                Logger.error(TAG, exception.getMessage());
                showToast(R.string.error_app_5000001);
                // The tap has already flipped the checkbox, so this puts it back to the last state
                // the server accepted.
                cbPushState.setChecked(commDevice.isMsgSwitchOn());
            }
        });
    }

    @OnClick({R.id.btn_send_message, R.id.tv_device_name})
    public void onViewClicked(View view) {
        // Repeated taps on the same view within the double-click window are ignored, so a dialog
        // is not opened twice.
        if (ViewUtils.isDoubleClick(view))
            return;
        // Both the rename and delete branches are skipped whenever
        // AppUtils.isCurrFamilyAdminOperateByTips() returns false.
        if (!AppUtils.isCurrFamilyAdminOperateByTips()) return;
        switch (view.getId()) {
            case R.id.tv_device_name:
                // Rename also needs the isAdmin flag computed in initData.
                if (isAdmin) {
                    DialogUtils.createDeaultEditDialog(this, R.string.rename, R.string.update_device_name, 8, R.string.length_tips_by_device_name,
                            InputType.TYPE_CLASS_TEXT, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    showLoading();
                                    // The cast relies on DialogUtils having built an
                                    // AppBasicDialog; getEditText supplies the new name.
                                    AppBasicDialog basicDialog = (AppBasicDialog) dialog;
                                    AppDeviceManager.getInstance().updateDeviceName(commDevice.deviceId, basicDialog.getEditText(), AppDataManager.getFamilyCode(), new HttpCallback<DataResult<Void>>() {
                                        @Override
                                        public void onResponse(DataResult<Void> response) {
                                            closeLoading();
                                            showToast(R.string.update_device_name_success);
                                            // The label changes only after the server accepts the
                                            // name; commDevice.deviceName is not touched here.
                                            // Other screens learn of the change through the
                                            // Device_RENAME event.
                                            tvDeviceName.setText(basicDialog.getEditText());
                                            EventBus.getDefault().post(new DeviceEvent(DeviceEvent.Device_RENAME));
                                        }

                                        @Override
                                        public void onError(AppException exception) {
                                            Logger.error(TAG, exception.getMessage());
                                            // On failure the label keeps the old name and only a
                                            // toast is shown.
                                            closeLoading();
                                            showToast(R.string.update_device_name_failed);
                                        }
                                    });
                                }
                            }).show();
                }
                break;
            case R.id.btn_send_message:
                // Deletion needs a confirmation first; the loading indicator started on confirm is
                // closed by either unBindInWeb callback.
                DialogUtils.operationShowDialog(GaoshiDetailActivity.this, R.string.delete_tips, R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showLoading();
                        unBindInWeb();
                    }
                });
                break;
        }
    }

    synchronized private void unBindInWeb() {
        // Unbinds the device from the current family on the server; no local state in this
        // activity is changed.
        AppDeviceManager.getInstance().unBindDevice(commDevice.deviceId, AppDataManager.getFamilyCode(), new HttpCallback<DataResult<Void>>() {
            @Override
            public void onResponse(DataResult<Void> response) {
                closeLoading();
                showToast("删除成功");
                // Device_UNBIND is posted before navigating, so subscribers can drop the device,
                // and then HomeActivity is started.
                EventBus.getDefault().post(new DeviceEvent(DeviceEvent.Device_UNBIND));
                startActivity(new Intent(GaoshiDetailActivity.this, HomeActivity.class));
            }

            @Override
            public void onError(AppException exception) {
                closeLoading();
                Logger.error(TAG, exception.getMessage());
                // On failure the user stays on this screen with the device unchanged.
                showToast("删除失败");
            }
        });
    }

}
