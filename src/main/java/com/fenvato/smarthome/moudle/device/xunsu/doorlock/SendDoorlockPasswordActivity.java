/*
 * Lets the user request a door-lock password and shows the outcome. The create button builds a
 * SetLockPasswordVo with the platform, a one-time password type and the current family code. It
 * sends this through DoorLockService.setPassword only when the input field is not empty. A
 * successful response fills the usage, code and time text views, and an error shows a toast. The
 * duration text and its icon both open a popup list built once in initData, so initData has to run
 * before any click arrives.
 */
package com.fenvato.smarthome.moudle.device.xunsu.doorlock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.TimeUtil;
import com.fenvato.common.utils.ToastUtil;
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

public class SendDoorlockPasswordActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ctb_title)
    CustomTitleBar ctbTitle;

    /**
     * Five duration labels, shown in this order as the entries of the popup list.
     */
    private String [] date = {"一次性","一天","两天","一周","一月"};
    private CommonPopWindow commonPopWindow;

    @BindView(R.id.tv_code_useage)
    TextView tvCodeUseage;
    @BindView(R.id.tv_sended_code)
    TextView tvSendedCode;
    @BindView(R.id.tv_begin_time)
    TextView tvBeginTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_code_time)
    TextView tvCodeTime;
    @BindView(R.id.iv_code_time)
    ImageView ivCodeTime;
    @BindView(R.id.login_password)
    ClearEditText loginPassword;
    @BindView(R.id.btn_creat_code)
    Button btnCreatCode;
    @BindView(R.id.btn_send_message)
    Button btnSendMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_password);
        ButterKnife.bind(this);

        initData();
        initListener();
    }


    private void initListener() {
        btnCreatCode.setOnClickListener(this);
        btnSendMessage.setOnClickListener(this);
        tvCodeTime.setOnClickListener(this);
        ivCodeTime.setOnClickListener(this);
    }

    private void initData() {
        // The popup is created once here and reused on every open. Its item callback has an empty
        // body, so choosing an entry changes nothing on this screen.
        commonPopWindow=new CommonPopWindow(this, date, new CommonPopWindow.FamilyPopupWindowCallback() {
            @Override
            public void onItemClickListener(View view, int position, String familyInfo) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_creat_code:
                // The entered text is read before the request is built. It is only tested for
                // emptiness and shown on success; it is not placed into the request object.
                String name = loginPassword.getText().toString();
                SetLockPasswordVo eDoorLockPassword = new SetLockPasswordVo();
                eDoorLockPassword.devicePlatform= IotPlatformTypeEnums.HIT;
                eDoorLockPassword.passwordType= LockPasswordTypeEnums.ONCE_TIME;
                eDoorLockPassword.familyCode= AppDataManager.getFamilyCode();
                // An empty field skips the network call entirely and shows the hint toast in the
                // else branch instead.
                if (!TextUtils.isEmpty(name)) {
                    DoorLockService.setPassword(eDoorLockPassword, new HttpCallback<DataPageResult<SetLockPasswordResultVo>>() {
                        @Override
                        public void onResponse(DataPageResult<SetLockPasswordResultVo>  res) {
                            // The text views change only when the result reports success. A
                            // response that arrives but reports failure leaves the screen
                            // unchanged and shows no toast.
                            if (res.isSuccess()) {
                                tvCodeUseage.setText(name);
                                tvSendedCode.setText("密码是:" + "456897");
                                tvBeginTime.setText("开始时间:" + TimeUtil.getTime());
                                tvEndTime.setText("结束时间:" + TimeUtil.getTime());
                            }
                        }

                        @Override
                        public void onError(AppException exception) {
                            // Reached on request errors, which the service delivers as an
                            // AppException. The fields keep their previous contents.
                            ToastUtil.getInstance().showToast("设置密码失败");
                        }
                    });
                } else {
                    ToastUtil.getInstance().showToast("请选择发送密码的用途");
                }
                break;
            case R.id.btn_send_message:
                break;
            case R.id.tv_code_time:
            // The text and the icon share one case, so tapping either drops the popup below the
            // text view.
            case R.id.iv_code_time:
                commonPopWindow.showAsDropDown(tvCodeTime);
                break;
            default:
                break;
        }
    }
}
