/*
 * Handles the text read from a scanned QR code for a doorbell. Text that holds both key names and
 * parses as JSON with a non-empty password opens AddDoorbellActivity with the id and password. The
 * exception is when the id matches the doorbell last stored as bound, in which case a toast says
 * it was already added. Every path closes this scanner.
 */
package com.fenvato.smarthome.moudle.device.doorbell;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.fenvato.common.activity.BaseScanActivity;
import com.fenvato.common.utils.ToastUtil;
import com.fenvato.smarthome.entity.DoorbellQRcode;
import com.fenvato.smarthome.storage.AppSp;

public class AddDoorbellScanActivity extends BaseScanActivity{

    private static final String DEVICEID = "deviceID";
    private static final String DEVICEPWD = "devicePwd";
    private static final String BINDEDOORBELL = "bindedDoorbell";


    @Override
    public void scanResult(String resultCode) {
        // A plain substring test screens out unrelated codes before any JSON parse is attempted.
        if(resultCode.contains("DEVICEPWD") && resultCode.contains("DEVICEID")) {

            DoorbellQRcode doorbellQRcode = null;
            try {
                doorbellQRcode = new Gson().fromJson(resultCode, DoorbellQRcode.class);
            } catch (JsonParseException e) {
                // Not JSON: refused below, like a code without a password.
            }
            Log.e("nail" , "scan result received");
            if(doorbellQRcode != null && !TextUtils.isEmpty(doorbellQRcode.getDEVICEPWD())) {

                // "bindedDoorbell" is written by BindDoorbellPresenter after a successful bind.
                // Only that one last id is compared, and the id is turned into text first so both
                // sides are strings.
                String deviceId = AppSp.getString(BINDEDOORBELL);
                if(deviceId.equals(""+doorbellQRcode.getDEVICEID())){
                    ToastUtil.getInstance().showToast("该设备已添加");
                }else {
                    Intent intent = new Intent(this, AddDoorbellActivity.class);
                    intent.putExtra(DEVICEID, doorbellQRcode.getDEVICEID());
                    intent.putExtra(DEVICEPWD, doorbellQRcode.getDEVICEPWD());
                    startActivity(intent);
                }
                // The scanner closes once the code is accepted, so Back from the add screen does
                // not return to scanning.
                finish();
            }else {
                ToastUtil.getInstance().showToast("扫描的二维码非门铃设备");
                finish();
            }
        }else{
            ToastUtil.getInstance().showToast("扫描的二维码非门铃设备");
            finish();
        }
    }
}
