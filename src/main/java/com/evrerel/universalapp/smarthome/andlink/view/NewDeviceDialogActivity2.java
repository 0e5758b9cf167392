/*
 * Shows a notice for a newly added smart-home device, with its name, a button to open the device's
 * control screen, and a rename dialog. The static launchers open it only for a device that the
 * device manager reports as new. Creation and onNewIntent both resolve the device from the intent
 * extras, falling back to a manager lookup and then to a freshly built device. They then show its
 * description and update the device's push flags. The rename dialog is built once in initView and
 * reused, with listeners attached on each rename.
 */
package com.evrerel.universalapp.smarthome.andlink.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.base.view.BaseAppCompatActivity;
import com.evrerel.universalapp.base.view.ZBaseActivity;
import com.evrerel.universalapp.sdk.model.SmartHomeDevice;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceType;
import com.evrerel.universalapp.smarthome.guide.adddevice.domain.SmartHomeDeviceTypeManager2;
import com.evrerel.universalapp.smarthome.http.manager.SmartHomeDeviceManager;
import com.evrerel.universalapp.smarthome.impl.SmartHomeModuleImpl;
import com.evrerel.universalapp.smarthome.view.HardwareCommonDialog;
import com.evrerel.universalapp.trace.TraceUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 添加新设备
 */
public class NewDeviceDialogActivity2 extends ZBaseActivity{

    private TextView mTextTip;
    private SmartHomeDevice mNewSensor = null;
    public static final String NEW_SENSOR = "sensor";
    private LayoutInflater mInflater;
    /**
     * Created once in initView with the device description as its starting text, then reused by
     * every rename; its listeners are replaced on each call to rename.
     */
    private HardwareCommonDialog selfDialog2;
    private String mDeviceId;
    private int mDeviceTypeId;
    private int mMaxNameLength;
    private Button mButtonCheckDevice;
    MyOnClickListener listener;
    String deviceRoomSetting = "";


    /**
     * Short form: passes an empty type name and a maximum name length of 0.
     */
    public static void startActivity(Context context, String deviceId, int deviceTypeId) {
        startActivity(context, deviceId, deviceTypeId, "", 0);
    }

    public static void startActivity(Context context, String deviceId, int deviceTypeId, String deviceTypeName ,int maxNameLength) {
        SmartHomeDevice device = SmartHomeDeviceManager.getInstance().findById(deviceId);
        // Nothing is launched when the id is unknown to the manager or the device is no longer
        // flagged as new, so callers may call this freely.
        if (device != null && device.isNewDevice()) {
            TraceUtil.onActionEvent("Jtzt_DeviceTab_Smart_Addsuccess");

            Intent intent = new Intent(context, NewDeviceDialogActivity2.class);
            intent.putExtra("device.id", deviceId);
            intent.putExtra("device.type.id", deviceTypeId);
            intent.putExtra("device.name", deviceTypeName);
            intent.putExtra("max.name.length", maxNameLength);
            // Needed because the context may not be an Activity, for example an application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }


    }

    private static void startRealActivity(Context context, String deviceId, int deviceTypeId, String deviceTypeName, int maxNameLength) {
        Intent intent = new Intent(context, NewDeviceDialogActivity2.class);
        intent.putExtra("device.id", deviceId);
        intent.putExtra("device.type.id", deviceTypeId);
        intent.putExtra("device.name", deviceTypeName);
        intent.putExtra("max.name.length", maxNameLength);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_new_sensor_njwl2;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // When no serialized device arrives under NEW_SENSOR, the device is looked up by id, and
        // failing that a new one is built from the id, the type id and the type's name.
        mNewSensor = (SmartHomeDevice) getIntent().getExtras().getSerializable(NEW_SENSOR);
        mDeviceId = getIntent().getStringExtra("device.id");
        // Defaults to -1 when absent, which getDeviceName then resolves to an empty name if no
        // type matches.
        mDeviceTypeId = getIntent().getIntExtra("device.type.id", -1);
        mMaxNameLength = getIntent().getIntExtra("max.name.length", 0);
        if (mNewSensor == null) {
            mNewSensor = SmartHomeDeviceManager.getInstance().findById(mDeviceId);
        }
        if (mNewSensor == null) {
            mNewSensor = new SmartHomeDevice(mDeviceId, mDeviceTypeId, getDeviceName(), true);
        }
        // Views already exist from the first creation, so only the tip text is refreshed here;
        // unlike initViewsAndEvents, the hasPush flag is not cleared.
        initData();
        SmartHomeDeviceManager.getInstance().changeLocalDevicePush(mDeviceId);

    }

    /**
     * The device must be resolved before initView, because the rename dialog takes its
     * description. initView must come before initData, which writes to the tip view.
     */
    @Override
    protected void initViewsAndEvents() {
        mNewSensor = (SmartHomeDevice) getIntent().getExtras().getSerializable(NEW_SENSOR);
        mDeviceId = getIntent().getStringExtra("device.id");
        mDeviceTypeId = getIntent().getIntExtra("device.type.id", -1);
        mMaxNameLength = getIntent().getIntExtra("max.name.length", 0);
        if (mNewSensor == null) {
            mNewSensor = SmartHomeDeviceManager.getInstance().findById(mDeviceId);
        }
        if (mNewSensor == null) {
            mNewSensor = new SmartHomeDevice(mDeviceId, mDeviceTypeId, getDeviceName(), true);
        }
        initView();
        initEvent();
        initData();
        // Marks the device as pushed-off in the manager before the local push change, in that
        // order, for the shown device id.
        SmartHomeDeviceManager.getInstance().changeSmartHomeDevicehasPush(mDeviceId, false);
        SmartHomeDeviceManager.getInstance().changeLocalDevicePush(mDeviceId);

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    private void initView() {
        mTextTip = (TextView) findViewById(R.id.view_tip);
        mInflater = LayoutInflater.from(this);

        // The last argument limits the length of the entered name; it is 0 when launched through
        // the short overload.
        selfDialog2 = new HardwareCommonDialog(this,
                getResources().getString(R.string.hardware_add_device_success_rename), "",
                mNewSensor.getDesc(), mMaxNameLength);

        mButtonCheckDevice = (Button) findViewById(R.id.button_check_device);

    }

    private void initData() {
        mTextTip.setText(mNewSensor.getDesc());
    }

    private void initEvent() {
        listener = new MyOnClickListener();

        mButtonCheckDevice.setOnClickListener(listener);
        mButtonCheckDevice.setOnClickListener(listener);
        findViewById(R.id.view_top_finish).setOnClickListener(listener);
        findViewById(R.id.llay_device_name).setOnClickListener(listener);


    }


    /**
     * Routes the three clickable views: check opens the control screen and closes, the name row
     * opens rename, and the top view only closes.
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            int id = v.getId();
            if (id == R.id.button_check_device) {
                SmartHomeModuleImpl
                        .getInstance()
                        .realLaunchHYControlDeviceWithDeviceType(
                                NewDeviceDialogActivity2.this,
                                mDeviceTypeId + "", mDeviceId);
                // Closes the notice so that returning from the control screen does not show it
                // again.
                finish();
            } else if (id == R.id.llay_device_name) {
                rename();
            } else if (id == R.id.view_top_finish) {
                finish();
            }

        }
    }

    /**
     * Returns the name of the device's type, or "" when the type is unknown or the lookup throws;
     * used only to name a device built from scratch.
     */
    private String getDeviceName() {
        String name = "";
        try {
            SmartHomeDeviceType type = SmartHomeDeviceTypeManager2.getInstance()
                    .getDeviceTypeByDeviceTypeId(mDeviceTypeId);
            if (type != null) {
                name = type.getName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return name;
    }

    /**
     * Re-registers the yes, no and key listeners each time, replacing the previous ones, then
     * shows the dialog and asks for the keyboard shortly after.
     */
    private void rename() {
        //自定义对话框
        selfDialog2.setYesOnclickListener(getResources().getString(R.string.hardware_add_device_success_sure),
                new HardwareCommonDialog.OnYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // Read at confirm time, so it holds whatever the user typed, starting from
                        // the description given at construction.
                        String newName = selfDialog2.getMessage();
                        // An empty entry renames nothing; the dialog ignores confirm while it is empty.
                        if (!TextUtils.isEmpty(newName)) {
                            SmartHomeDeviceManager.getInstance().renameSmartHomeDevice(mNewSensor.getId(), newName, false);
                            // Updates the tip immediately rather than waiting for the manager, so
                            // the screen shows the new name at once.
                            mTextTip.setText(newName);
                        }
                        selfDialog2.dismiss();
                    }
                });
        selfDialog2.setNoOnclickListener(getResources().getString(R.string.hardware_add_device_success_cancle),
                new HardwareCommonDialog.OnNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        selfDialog2.dismiss();
                    }
                });

        selfDialog2.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first BACK event dismisses; auto-repeat events are ignored. Returning
                // false still lets the dialog's default key handling run.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    selfDialog2.dismiss();
                }
                return false;
            }
        });
        selfDialog2.show();

        //使设置页状态弹出键盘
        final Timer timer = new Timer();
        // Delayed by 100 ms so the dialog is on screen before the keyboard is requested.
        timer.schedule(new TimerTask() {
            public void run() {
                selfDialog2.showKeyboard();
                // Cancelling inside the task ends the timer after its single run, so its thread
                // does not linger.
                timer.cancel();
            }

        }, 100);
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        // Paired with toggleOverridePendingTransition returning true, so the screen enters and
        // leaves from the bottom.
        return BaseAppCompatActivity.TransitionMode.BOTTOM;
    }
}
