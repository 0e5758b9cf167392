/*
 * Shows an alarm box's name and id and lets an admin rename or delete it. initData resolves the
 * device from the intent's id, fills the labels, and shows the delete button only to the family
 * admin. Taps on the name or the delete button are filtered for double clicks and the admin check,
 * then pass through a dialog to a network call. A loading indicator spans each call and is closed
 * in both the success and the error callback. A successful rename or delete posts a DeviceEvent on
 * the EventBus.
 */
package com.fenvato.smarthome.moudle.device.horn.shuijin;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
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

import org.greenrobot.eventbus.EventBus;

public class BoxDetailActivity extends BaseActivity {
    @BindView(R.id.ctb_title)
    CustomTitleBar ctbTitle;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.cb_push_state)
    CheckBox cbPushState;
    @BindView(R.id.tv_device_id)
    TextView tvDeviceId;
    @BindView(R.id.btn_send_message)
    Button btnSendMessage;
    @BindView(R.id.fl_msg)
    FrameLayout flMsg;
    @BindView(R.id.view_msg)
    View viewMsg;

    boolean isAdmin;
    ECommDevice commDevice;
    SmartHomeDevice homeDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commen_device_detail);
        ButterKnife.bind(this);
        ctbTitle.setIvLeftClickListener((v) -> finish());
        // Hides the fl_msg frame and the view_msg view of the shared device-detail layout on this
        // screen.
        ViewUtils.setViewVisible(flMsg, View.GONE);
        ViewUtils.setViewVisible(viewMsg, View.GONE);
        initData();
    }

    private void initData() {
        String deviceId = getIntent().getStringExtra("DEVICE_ID");
        // Admin status comes from comparing the current family's admin user id with the logged-in
        // user's id.
        isAdmin = AppDataManager.currientFaimly.adminUserId.equals(AppDataManager.getUser().id);
       homeDevice= AndLinkDeviceManager.getInstance().findById(deviceId);
        // The labels below read from commDevice, so this screen requires the id to be present in
        // the shared device list when it opens.
        commDevice = AppDeviceManager.getInstance().getDeviceById(deviceId);
        tvDeviceName.setText(commDevice.deviceName);
        tvDeviceId.setText(commDevice.deviceId);
        // INVISIBLE rather than GONE keeps the button's space in the layout for users who are not
        // admins.
        btnSendMessage.setVisibility(isAdmin?View.VISIBLE:View.INVISIBLE);
    }


    @OnClick({R.id.btn_send_message, R.id.tv_device_name})
    public void onViewClicked(View view) {
        // Repeated taps are dropped, and a user who fails the current-family admin check gets no
        // action at all.
        if (ViewUtils.isDoubleClick(view)) return;
        if (!AppUtils.isCurrFamilyAdminOperateByTips()) return;

        switch (view.getId()) {
            case R.id.btn_send_message:
                // Deleting asks for confirmation first. Only the confirming button dismisses the
                // dialog, shows loading and starts the unbind request.
                DialogUtils.operationShowDialog(this, R.string.delete_tips, R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showLoading();
                        unBindInWeb();
                    }
                });
                break;
            case R.id.tv_device_name:
                // The rename path also checks the isAdmin field set in initData, in addition to
                // the shared check above.
                if (isAdmin) {
                    DialogUtils.createDeaultEditDialog(this,
                            R.string.rename,
                            R.string.update_device_name,
                            8,
                            R.string.length_tips_by_device_name,
                            InputType.TYPE_CLASS_TEXT,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    showLoading();
                                    // The callback's dialog is cast back to AppBasicDialog to read
                                    // the typed name, which is sent along with the family code.
                                    AppBasicDialog basicDialog = (AppBasicDialog) dialog;
                                    AppDeviceManager.getInstance().updateDeviceName(commDevice.deviceId, basicDialog.getEditText(), AppDataManager.getFamilyCode(),
                                            new HttpCallback<DataResult<Void>>() {

                                                @Override
                                                public void onResponse(DataResult<Void> response) {
                                                    closeLoading();
                                                    showToast(R.string.update_device_name_success);
                                                    // The label changes only after the server accepts
                                                    // the new name; on error the old name stays.
                                                    tvDeviceName.setText(basicDialog.getEditText());
                                                    // Device_RENAME marks a rename and Device_UNBIND marks a delete.
                                                    // Subscribers tell the two apart by this value.
                                                    EventBus.getDefault().post(new DeviceEvent(DeviceEvent.Device_RENAME));
                                                }

                                                @Override
                                                public void onError(AppException exception) {
                                                    Logger.error(TAG, exception.getMessage());
                                                    closeLoading();
                                                    showToast(R.string.update_device_name_failed);

                                                }
                                            });
                                }
                            }).show();
                }
                break;
        }

    }


    /**
     * Synchronized on the activity, which serialises only the issuing of the unbind request.
     */
    synchronized private void unBindInWeb() {
        AppDeviceManager.getInstance().unBindDevice(commDevice.deviceId, AppDataManager.getFamilyCode(), new HttpCallback<DataResult<Void>>() {
            @Override
            public void onResponse(DataResult<Void> response) {
                closeLoading();
                showToast("删除成功");
                EventBus.getDefault().post(new DeviceEvent(DeviceEvent.Device_UNBIND));
                // After a delete the home activity is started; this activity itself is not
                // finished here.
                Intent intent = new Intent(BoxDetailActivity.this, HomeActivity.class);
                startActivity(intent);
            }

            @Override
            public void onError(AppException exception) {
                closeLoading();
                Logger.error(TAG, exception.getMessage());
                showToast("删除失败");
            }
        });

    }

}
