/*
 * Creates a temporary door-lock password through the remote service and then passes a text
 * describing it to an SMS app. The user picks a validity period from a pop-up list, which sets
 * passwordTypeEnums and the tips text. Pressing create builds a SetLockPasswordVo from that type
 * and the current time; on success it stores resultVo, fills the result fields and re-enables
 * send. Send then builds its message from resultVo, the displayed begin and end lines and the tips
 * text captured at create time.
 */
package com.fenvato.smarthome.moudle.device.gaoshi.doorlock;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.AndroidWorkaround;
import com.fenvato.common.utils.Logger;
import com.fenvato.common.utils.StringUtils;
import com.fenvato.common.utils.ViewUtils;
import com.fenvato.common.views.ClearEditText;
import com.fenvato.common.views.CommonPopWindow;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.DataPageResult;
import com.fenvato.smarthome.entity.device.doorlock.LockPasswordTypeEnums;
import com.fenvato.smarthome.entity.device.doorlock.SetLockPasswordResultVo;
import com.fenvato.smarthome.entity.device.doorlock.SetLockPasswordVo;
import com.fenvato.smarthome.entity.emun.IotPlatformTypeEnums;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.storage.szs.HttpCallback;
import com.fenvato.smarthome.storage.szs.services.DoorLockService;

public class GaoshiDoorlockSendPasswordActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ctb_title)
    CustomTitleBar ctbTitle;
    @BindView(R.id.login_password)
    ClearEditText loginPassword;
    @BindView(R.id.tv_code_time)
    TextView tvCodeTime;
    @BindView(R.id.btn_creat_code)
    Button btnCreatCode;
    @BindView(R.id.tv_sended_code)
    TextView tvSendedCode;
    @BindView(R.id.tv_code_useage)
    TextView tvCodeUseage;
    @BindView(R.id.tv_begin_time)
    TextView tvBeginTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.btn_send_message)
    Button btnSendMessage;
    @BindView(R.id.tv_code_time_tips)
    TextView tv_code_time_tips;
    @BindView(R.id.tv_send_tips)
    TextView tv_send_tips;
    /**
     * Sent as the request's deviceUuid.
     */
    String deviceId;

    private CommonPopWindow commonPopWindow;
    /**
     * Pop-up labels; callback positions 0 to 3 map to ONCE_TIME, SCHEDULE_WEEK, SCHEDULE_MONTH and
     * SCHEDULE_YEAR.
     */
    private String[] date = new String[]{"一次性", "一星期", "一个月", "一年"};
    /**
     * Result of the last successful create; send does nothing while it is null.
     */
    SetLockPasswordResultVo resultVo;
    /**
     * Used until the user picks a period from the pop-up.
     */
    private LockPasswordTypeEnums passwordTypeEnums = LockPasswordTypeEnums.ONCE_TIME;
    String sendTypeValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_password);
        AndroidWorkaround.assistActivity(this);
        ButterKnife.bind(this);
        initData();
        initListener();
    }

    private void initListener() {
        ctbTitle.setIvLeftClickListener(v -> {
            finish();
        });
        btnCreatCode.setOnClickListener(this);
        btnSendMessage.setOnClickListener(this);
        tvCodeTime.setOnClickListener(this);

    }

    private void initData() {
        deviceId = getIntent().getStringExtra("DEVICE_ID");
        commonPopWindow = new CommonPopWindow(this, date, new CommonPopWindow.FamilyPopupWindowCallback() {
            @Override
            public void onItemClickListener(View view, int position, String familyInfo) {
                commonPopWindow.dismiss();
                // Position 0 gets its own tips text and ONCE_TIME; any other position gets the
                // second tips text, and the chain below picks its type.
                if (position == 0) {
                    tv_code_time_tips.setText("有效期为6小时，只能使用一次");
                    passwordTypeEnums = LockPasswordTypeEnums.ONCE_TIME;
                } else {
                    tv_code_time_tips.setText("密码生效后6小时必须使用一次，否则将失效");
                }
                if (position == 1) {
                    passwordTypeEnums = LockPasswordTypeEnums.SCHEDULE_WEEK;
                } else if (position == 2) {
                    passwordTypeEnums = LockPasswordTypeEnums.SCHEDULE_MONTH;
                } else if (position == 3) {
                    passwordTypeEnums = LockPasswordTypeEnums.SCHEDULE_YEAR;
                }
                // Shows the string the pop-up passes back for the chosen row.
                tvCodeTime.setText(familyInfo);
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (ViewUtils.isDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_creat_code:
                tv_send_tips.setVisibility(View.INVISIBLE);
                // The text entered in this field is shown back in tvCodeUseage on success; an
                // empty entry returns below before any request is sent or send is disabled.
                final String name = loginPassword.getText().toString();
                SetLockPasswordVo eDoorLockPassword = new SetLockPasswordVo();
                eDoorLockPassword.deviceUuid = deviceId;
                eDoorLockPassword.devicePlatform = IotPlatformTypeEnums.GAOSHI;
                eDoorLockPassword.passwordType = passwordTypeEnums;
                eDoorLockPassword.familyCode = AppDataManager.getFamilyCode();
                eDoorLockPassword.startTime = System.currentTimeMillis();
                // The end time is derived from the same startTime and the chosen type.
                eDoorLockPassword.endTime = LockPasswordTypeEnums.getEndDataByLongType(eDoorLockPassword.startTime, eDoorLockPassword.passwordType);
                // Captured at create time, so the SMS keeps the tips of the period used for this
                // password even if the user picks another period afterwards.
                sendTypeValue = tv_code_time_tips.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showToast("密码用途内容不能为空");
                    return;
                }
                // Disabled while the request runs; on error it stays disabled until a later create
                // succeeds.
                btnSendMessage.setEnabled(false);
                DoorLockService.setPassword(eDoorLockPassword, new HttpCallback<DataPageResult<SetLockPasswordResultVo>>() {
                    @Override
                    public void onResponse(DataPageResult<SetLockPasswordResultVo> response) {
                        resultVo = response.data;
                        showToast("生成密码成功");
                        tvCodeUseage.setText(name);
                        tvSendedCode.setText("密码是:" + response.data.password);
                        // The displayed begin and end times are taken from the clock when the
                        // response arrives, not from the request's startTime.
                        tvBeginTime.setText("开始时间:" + StringUtils.formatDataDIY(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
                        tvEndTime.setText("结束时间:" + LockPasswordTypeEnums.getEndData(System.currentTimeMillis(), eDoorLockPassword.passwordType));
                        tv_send_tips.setVisibility(View.VISIBLE);
                        btnSendMessage.setEnabled(true);
                    }

                    @Override
                    public void onError(AppException exception) {
                        Logger.error(TAG, exception.getMessage());
                        showToast("生成密码失败");
                    }
                });
                break;
            case R.id.btn_send_message:
                // Nothing can be sent before a create has succeeded.
                if (resultVo == null) {
                    return;
                }
                // The use-before time is always computed from now with ONCE_TIME, whatever period
                // was chosen.
                String string = "您好：\n您的密码是：" + resultVo.password + "\n" + tvBeginTime.getText() + "\n" + tvEndTime.getText() + "\n类型："
                        + sendTypeValue + "\n锁名:皋石门锁\n密码请在" + LockPasswordTypeEnums.getEndData(System.currentTimeMillis(), LockPasswordTypeEnums
                        .ONCE_TIME)
                        + "前使用。\n请先在门锁上长按#，进入输入界面输入密码\n输入密码后，按锁键盘右下角#键开锁。";
                Intent intent = new Intent();
                // ACTION_SENDTO with a bare smsto: URI opens an SMS app with no recipient filled
                // in, and the sms_body extra prefills the message.
                intent.setAction(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("smsto:"));
                intent.putExtra("sms_body", string);
                startActivity(intent);
                break;
            case R.id.tv_code_time:
                // Opens the period list below the field; the choice is handled in the callback set
                // up in initData.
                commonPopWindow.showAsDropDown(tvCodeTime);
                break;
        }
    }

}
