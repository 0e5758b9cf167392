/*
 * Shows storage figures kept in AppSp as a pair of percentages and three sizes suffixed "G", and
 * puts the device name from the intent into the title bar. onCreate sets the layout, binds the
 * views through ButterKnife, reads the intent extras, then fills every view once in initData and
 * makes the title bar's left icon finish the activity. Nothing in this code updates the views
 * after onCreate.
 */
package com.fenvato.smarthome.moudle.device.doorbell;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.storage.AppSp;

public class StorageMangementActivity extends BaseActivity {

    @BindView(R.id.ctb_title)
    CustomTitleBar ctbTitle;
    @BindView(R.id.tv_unuse_space)
    TextView tvUnuseSpace;
    @BindView(R.id.tv_used_space)
    TextView tvUsedSpace;
    @BindView(R.id.ll_storage_top)
    LinearLayout llStorageTop;
    @BindView(R.id.tv_total_storage)
    TextView tvTotalStorage;
    @BindView(R.id.tv_vedio_storage)
    TextView tvVedioStorage;
    @BindView(R.id.tv_rest_storage)
    TextView tvRestStorage;
    @BindView(R.id.cb_stop_record)
    CheckBox cbStopRecord;
    @BindView(R.id.cb_rerecord)
    CheckBox cbRerecord;
    private String TAG = "StorageMangementActivity";
    private static final String DEVICEID = "deviceID";
    private static final String DEVICEPWD = "devicePwd";
    private static final String DEVICENAME = "deviceName";
    private long deviceId;
    private long sdSize;
    private long usedSize;
    private long totalSize;
    private String devicePwd;
    private String deviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_manege);
        ButterKnife.bind(this);
        // Missing extras give deviceId 0 and null strings; a null or empty deviceName leaves the
        // title bar as the layout set it.
        deviceId = getIntent().getLongExtra(DEVICEID, 0);
        devicePwd = getIntent().getStringExtra(DEVICEPWD);
        deviceName = getIntent().getStringExtra(DEVICENAME);
        initData();
        initListener();
    }

    private void initListener() {
        ctbTitle.setIvLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // Sizes are stored as strings, so the "0" defaults make totalSize 0 when nothing is saved
        // yet; a stored value that is not a whole number makes Long.valueOf throw
        // NumberFormatException out of onCreate.
        totalSize = Long.valueOf(AppSp.getString("TotalSize", "0"));
        sdSize = Long.valueOf(AppSp.getString("UsedSize", "0"));
        // usedSize is the total minus the stored "UsedSize" value, and it goes negative, as do the
        // percentages built from it, if that value exceeds the total.
        usedSize = totalSize - sdSize;
        // no stored size yet: avoid dividing by zero
        long unusedPercent = totalSize > 0 ? usedSize*100/totalSize : 0;
        // Example: sdSize 2048 and totalSize 2560 give usedSize 512, so 512*100/2560 = 20 shows as
        // "20%" and the other view as "80% 已用".
        tvUnuseSpace.setText(unusedPercent + "%");
        // The subtraction runs before the string concatenation, and the second percentage is
        // derived from the first, so the two always add to 100; with totalSize 0 they show "0%"
        // and "100% 已用".
        tvUsedSpace.setText(100 - unusedPercent + "% 已用");
        // The division is on floats, so the fraction is kept when formatting: 1536 gives
        // "1.50G".
        tvTotalStorage.setText(String.format("%.2f", (float) totalSize / 1024) + "G");
        // String.format without a Locale uses the device's default locale, so some locales show a
        // comma as the decimal separator.
        tvRestStorage.setText(String.format("%.2f", (float) usedSize / 1024) + "G");
        tvVedioStorage.setText(String.format("%.2f", (float) sdSize / 1024) + "G");

        if (!TextUtils.isEmpty(deviceName)) {
            ctbTitle.setTitle(deviceName);
        }
    }
}
