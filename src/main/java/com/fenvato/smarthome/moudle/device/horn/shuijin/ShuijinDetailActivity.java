/*
 * Detail screen for a device. It shows the name and id, lets a family admin switch message push,
 * rename the device, and unbind it. onCreate wires the push checkbox and runs initData, which
 * loads the device and the admin flag. It then runs queryDevicesStatus, which reads the server's
 * msgSwitch into the checkbox. Each network call shows the loading indicator first and closes it
 * in both its success and error callbacks. A successful rename or unbind is posted as a
 * DeviceEvent on the default EventBus. After an unbind, HomeActivity is opened.
 */
package com.fenvato.smarthome.moudle.device.horn.shuijin;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrerel.universalapp.sdk.model.SmartHomeDevice;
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
import com.fenvato.smarthome.manager.AndLinkDeviceManager;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.manager.AppDeviceManager;
import com.fenvato.smarthome.moudle.common.AppUtils;
import com.fenvato.smarthome.moudle.home.HomeActivity;
import com.fenvato.smarthome.storage.szs.HttpCallback;
import com.fenvato.smarthome.storage.szs.services.SzsDeviceService;

import org.greenrobot.eventbus.EventBus;

public class ShuijinDetailActivity extends BaseActivity {

    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.tv_device_id)
    TextView tvDeviceId;
    @BindView(R.id.cb_push_state)
    CheckBox cbPushState;
    @BindView(R.id.btn_send_message)
    Button btnSendMessage;
    @BindView(R.id.ctb_title)
    CustomTitleBar ctbTitle;
    ECommDevice commDevice;
    boolean isAdmin;
    SmartHomeDevice homeDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commen_device_detail);
        ButterKnife.bind(this);
        ctbTitle.setIvLeftClickListener(view -> finish());
        // This is a click listener, not a checked-change listener. As a result, the setChecked
        // calls in the network callbacks do not send another switch update to the server.
        cbPushState.setOnClickListener(view -> updateMessageState(cbPushState.isChecked()));
        // initData must come first, because queryDevicesStatus reads commDevice.deviceId.
        initData();
        queryDevicesStatus();
    }

    private void initData() {
        String deviceId = getIntent().getStringExtra("DEVICE_ID");
        // Admin means the current family's admin user id equals the logged-in user's id. A null
        // adminUserId throws here.
        isAdmin = AppDataManager.currientFaimly.adminUserId.equals(AppDataManager.getUser().id);
        homeDevice = AndLinkDeviceManager.getInstance().findById(deviceId);
        commDevice = AppDeviceManager.getInstance().getDeviceById(deviceId);
        // Unlike the control screen, there is no null check: an id unknown to AppDeviceManager
        // throws here.
        tvDeviceName.setText(commDevice.deviceName);
        tvDeviceId.setText(commDevice.deviceId);
        // Non-admins cannot toggle push. The delete button is made INVISIBLE, so it keeps its
        // layout space.
        cbPushState.setEnabled(isAdmin);
        btnSendMessage.setVisibility(isAdmin ? View.VISIBLE : View.INVISIBLE);
    }

    private void queryDevicesStatus() {
        showLoading();
        SzsDeviceService.queryFamilyDeviceDetail(AppDataManager.getFamilyCode(), commDevice.deviceId, new HttpCallback<DataResult<ECommDevice>>() {
            @Override
            public void onResponse(DataResult<ECommDevice> object) {
                closeLoading();
                // A response with no data keeps the locally cached msgSwitch. The checkbox is set
                // from the cache either way.
                if (null != object.data) {
                    commDevice.msgSwitch = object.data.msgSwitch;
                }
                cbPushState.setChecked(commDevice.isMsgSwitchOn());
            }

            @Override
            public void onError(AppException error) {
                closeLoading();
                Logger.error(TAG, error.getMessage());
                // On failure the checkbox still reflects the cached value, so it is never left at
                // its layout default.
                cbPushState.setChecked(commDevice.isMsgSwitchOn());
            }
        });
    }

    private void updateMessageState(boolean state) {
        showLoading();
        SzsDeviceService.setDeviceMsgSwitch(AppDataManager.getFamilyCode(), commDevice.deviceId, "1", state, new HttpCallback<DataResult<Void>>() {
            @Override
            public void onResponse(DataResult<Void> object) {
                closeLoading();
                // The cache is updated only on success. The checkbox already shows the new state
                // because the user's click toggled it.
                commDevice.setMsgSwitch(state);
            }

            @Override
            public void onError(AppException error) {
                closeLoading();
                Logger.error(TAG, error.getMessage());
                // Reverts the user's toggle by restoring the cached value. The click listener does
                // not fire, so no new request starts.
                cbPushState.setChecked(commDevice.isMsgSwitchOn());
                showToast(R.string.error_app_5000001);
            }
        });
    }

    @OnClick({R.id.btn_send_message, R.id.tv_device_name})
    public void onViewClicked(View view) {
        // Repeated taps within the double-click window are dropped before any dialog opens.
        if (ViewUtils.isDoubleClick(view)) {
            return;
        }
        // Both actions stop here when the current family's admin check fails. That call handles
        // any message to the user.
        if (!AppUtils.isCurrFamilyAdminOperateByTips()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_device_name:
                // Rename also requires the isAdmin flag computed in initData.
                if (isAdmin)
                    DialogUtils.createDeaultEditDialog(
                            this,
                            R.string.rename,
                            R.string.update_device_name,
                            8,
                            R.string.length_tips_by_device_name,
                            1,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    showLoading();
                                    // The entered text is read from the dialog after dismiss. This
                                    // cast expects the dialog given to the listener to be an
                                    // AppBasicDialog.
                                    final AppBasicDialog basicDialog = (AppBasicDialog) dialog;
                                    AppDeviceManager.getInstance().updateDeviceName(commDevice.deviceId, basicDialog.getEditText(), AppDataManager.getFamilyCode(), new HttpCallback<DataResult<Void>>() {
                                        @Override
                                        public void onResponse(DataResult<Void> object) {
                                            closeLoading();
                                            showToast(R.string.update_device_name_success);
                                            // The label is updated from the entered text, not from
                                            // a fresh server query.
                                            tvDeviceName.setText(basicDialog.getEditText());
                                            EventBus.getDefault().post(new DeviceEvent(DeviceEvent.Device_RENAME));
                                        }

                                        @Override
                                        public void onError(AppException error) {
                                            Logger.error(TAG, error.getMessage());
                                            closeLoading();
                                            showToast(R.string.update_device_name_failed);
                                        }
                                    });
                                }
                            }).show();
                break;
            case R.id.btn_send_message:
                DialogUtils.operationShowDialog(
                        this,
                        R.string.delete_tips,
                        R.string.delete,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                showLoading();
                                // The loading indicator opened here is closed in unBindInWeb's
                                // callbacks.
                                unBindInWeb();
                            }
                        });
                break;
        }
    }

    private synchronized void unBindInWeb() {
        AppDeviceManager.getInstance().unBindDevice(commDevice.deviceId, AppDataManager.getFamilyCode(), new HttpCallback<DataResult<Void>>() {
            @Override
            public void onResponse(DataResult<Void> object) {
                closeLoading();
                // The toast texts here are fixed literals, not string resources.
                showToast("删除成功");
                EventBus.getDefault().post(new DeviceEvent(DeviceEvent.Device_UNBIND));
                // HomeActivity is started, but this activity does not call finish.
                startActivity(new Intent(ShuijinDetailActivity.this, HomeActivity.class));
            }

            @Override
            public void onError(AppException error) {
                closeLoading();
                Logger.error(TAG, error.getMessage());
                showToast("删除失败");
            }
        });
    }
}
