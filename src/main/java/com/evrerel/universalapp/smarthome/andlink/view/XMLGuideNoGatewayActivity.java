/*
 * Shows a screen saying that a sub-device has no parent gateway, and offers to add one or to buy
 * one. getBundleExtras reads the parent type id string and the sub-device name from the intent,
 * and closes the screen if either is empty. initViewsAndEvents then branches on how many ids the
 * string holds. With one id, it looks up the parent's DeviceModel asynchronously and, on the UI
 * thread, either hands off to the guide flow or binds and fills the views. With several ids, it
 * sets isMulti and fills the views with a generic parent label, and onClick later uses isMulti to
 * choose where the bind button leads.
 */
package com.evrerel.universalapp.smarthome.andlink.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.base.view.ZBaseActivity;
import com.evrerel.universalapp.sdk.ThreadUtil;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceType;
import com.evrerel.universalapp.smarthome.andlink.model.IotDevice;
import com.evrerel.universalapp.smarthome.guide.adddevice.domain.SmartHomeDeviceTypeManager2;
import com.evrerel.universalapp.smarthome.http.manager.GotoGuideActivityManager;
import com.evrerel.universalapp.smarthome.http.manager.SmartHomeDeviceManagerXML;
import com.evrerel.universalapp.smarthome.http.model.DeviceModel;
import com.evrerel.universalapp.smarthome.http.model.listener.DeviceModelListener;
import com.evrerel.universalapp.smarthome.impl.SmartHomeModuleImpl;
import com.evrerel.universalapp.smarthome.view.ProcessDialog;
import com.evrerel.universalapp.util.MyLogger;

//用于在连接的时候，曾遇到，子设备没有父设备的情形。
public class XMLGuideNoGatewayActivity extends ZBaseActivity implements View.OnClickListener {

    public static final String EXTRA_TAG_SUB_DEVICE_NAME = "sub.device.name";//子设备的名字。

    /**
     * The value may hold several type ids joined by commas, for example "12,15", which puts the
     * screen into multi mode.
     */
    public static final String EXTRA_TAG_TOP_DEVICE_TYPE_ID = "top.device.type.id";//父设备的编号
    public static final String EXTRA_TAG_DEVICE_TYPE = "device.type";//设备的编号
    public static final String EXTRA_TAG_IOT_DEVICE = "iot.device";//IOTDevice
    public static final String EXTRA_TAG_STORE_URL = "storeUrl";
    /**
     * The store URL, self-discovered flag and IotDevice are never read here; they are only passed
     * on to the next screen.
     */
    public static final String EXTRA_TAG_IS_SELF_DISCOVERED = "is.self.discovered";

    private int mDeviceTypeId;
    private String deviceType;
    /**
     * Stays null when getBundleExtras closes the screen early; initViewsAndEvents treats null as a
     * sign to do nothing.
     */
    private String[] deviceTypeIdList;
    private TextView mTitle;
    private TextView mDesc;
    private Button mBind;
    private Button mBuy;
    /**
     * 关闭当前页面
     */
    ImageView mClose;


    private boolean mIsSelfDiscovered = false;
    private IotDevice mIotDevice;
    private String mStoreUrl;

    /**
     * Set by the lookup callback; initView reads it only in single mode and only after a non-null
     * result.
     */
    private DeviceModel parent;
    SmartHomeDeviceType mdeviceType;//当前所绑定的设备类别
    /**
     * Created only in single mode; the non-multi branch of onClick relies on it.
     */
    AddDeviceOnItemClickAction mOnItemClickAction;
    ProcessDialog processDialog;



    private String subDeviceName;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_add_top_device) {
            // In multi mode the whole comma-separated id string is passed on, so the selection
            // screen receives every candidate parent type.
            if (isMulti) {
                Intent intent = new Intent(this, XMLGuideGatewaySelectActivity.class);
                intent.putExtra(EXTRA_TAG_TOP_DEVICE_TYPE_ID, deviceType);
                intent.putExtra(EXTRA_TAG_STORE_URL, mStoreUrl);
                intent.putExtra(EXTRA_TAG_IS_SELF_DISCOVERED, mIsSelfDiscovered);
                intent.putExtra(EXTRA_TAG_IOT_DEVICE, mIotDevice);
                startActivity(intent);
                finish();
            } else {
                finish();
                // Hands the single resolved parent type to the add-device action.
                mOnItemClickAction.onItemClick(mdeviceType);
            }
        } else if (id == R.id.tv_no_gateway) {
            goToHardwareShop();
        } else if (id == R.id.image_title_back) {
            finish();
        }
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        MyLogger.getLogger("andlink").d("andlink deviceTypeId为XMLGuideNoGatewayActivity getBundleExtras");
        deviceType = getIntent().getStringExtra(EXTRA_TAG_TOP_DEVICE_TYPE_ID);
        subDeviceName = getIntent().getStringExtra(EXTRA_TAG_SUB_DEVICE_NAME);

        // Both extras are required. Finishing here leaves deviceTypeIdList null, so
        // initViewsAndEvents returns at once.
        if (TextUtils.isEmpty(deviceType) || TextUtils.isEmpty(subDeviceName)) {
            finish();
            return;
        }

        // A value of "12" gives one element and single mode; "12,15" gives two elements and multi
        // mode.
        deviceTypeIdList = deviceType.split(",");

        mStoreUrl = getIntent().getStringExtra(EXTRA_TAG_STORE_URL);
        mIsSelfDiscovered = getIntent().getBooleanExtra(EXTRA_TAG_IS_SELF_DISCOVERED, false);
        mIotDevice = (IotDevice) getIntent().getSerializableExtra(EXTRA_TAG_IOT_DEVICE);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_add_no_gateway;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
    /**
     * Decided in initViewsAndEvents from the id count; it controls both the texts set in initView
     * and the target of the bind button.
     */
    private boolean isMulti = false;

    @Override
    protected void initViewsAndEvents() {
        // 参数缺失时页面已关闭
        if (deviceTypeIdList == null) {
            return;
        }
        if (deviceTypeIdList.length == 1) {//有父设备的情形。
            // Single mode parses the whole string, so a non-numeric value such as "abc" throws
            // NumberFormatException.
            mDeviceTypeId = Integer.parseInt(deviceType);//当前绑定的设备的ID。
            mdeviceType = SmartHomeDeviceTypeManager2.getInstance().getDeviceTypeByDeviceTypeId(mDeviceTypeId);//当前绑定的设备。
            if (mdeviceType == null) {//如果当前绑定的设备为null,关闭这里。
                finish();
                return;
            }

            // The result is posted to the UI thread before the code touches the parent field or
            // any views.
            SmartHomeDeviceManagerXML.getInstance().getDeviceInfoById(mDeviceTypeId+"", new DeviceModelListener() {
                @Override
                public void getDeviceModel(final DeviceModel model) {
                    ThreadUtil.runInUIThread(new Runnable() {
                        @Override
                        public void run() {
                            parent = model;
                            // With no parent model, the screen goes to the device type's own guide
                            // and closes, and its views are never bound.
                            if (parent == null) {

                                MyLogger.getLogger("andlink").d("andlink deviceTypeId为XMLGuideNoGatewayActivity parent is null");
                                GotoGuideActivityManager.gotoGuideActivity(mdeviceType, XMLGuideNoGatewayActivity.this, mStoreUrl, mIsSelfDiscovered, mIotDevice);
                                finish();
                            } else {
                                // Views and click listeners are bound only here in single mode, so
                                // the buttons respond only after a parent model arrives.
                                findView();
                                initView();
                            }
                        }
                    });
                }
            });

            mOnItemClickAction = new AddDeviceOnItemClickAction(this);
        } else {
            // Multi mode skips the lookup and the action object; the views are filled at once.
            isMulti = true;
            findView();
            initView();
        }
    }

    /**
     * Must run before initView, because it assigns the view fields that initView writes to.
     */
    private void findView() {
        mTitle = (TextView) findViewById(R.id.tv_failed_desc);
        mDesc = (TextView) findViewById(R.id.failed_tips);
        mBind = (Button) findViewById(R.id.button_add_top_device);
        mBuy = (Button) findViewById(R.id.tv_no_gateway);
        mClose = (ImageView) findViewById(R.id.image_title_back);
        mBind.setOnClickListener(this);
        mBuy.setOnClickListener(this);
        mClose.setOnClickListener(this);
    }

    private void initView() {
        if (!isMulti) {
            // Each text drops the parent's name into a format string; the description also takes
            // the sub-device name as its first argument.
            mTitle.setText(String.format(getString(R.string.no_connect_gateway), parent.getDeviceName()));
            mDesc.setText(String.format(getString(R.string.add_no_gateway_tip), subDeviceName, parent.getDeviceName()));
            mBind.setText(String.format(getString(R.string.add_top_device), parent.getDeviceName()));
            // INVISIBLE hides the buy button but keeps its layout space; it is shown only when the
            // parent has a buy link.
            if (TextUtils.isEmpty(parent.getBuyLink())) {
                mBuy.setVisibility(View.INVISIBLE);
            } else {
                mBuy.setVisibility(View.VISIBLE);
                mBuy.setText(String.format(getString(R.string.no_gateway_to_buy), parent.getDeviceName()));
            }
        } else {
            mTitle.setText(String.format(getString(R.string.no_connect_gateway), getString(R.string.sensor_paraent)));
            mDesc.setText(String.format(getString(R.string.add_no_gateway_tip), subDeviceName, getString(R.string.sensor_paraent)));
            mBind.setText(String.format(getString(R.string.add_top_device), getString(R.string.sensor_paraent)));
            // In multi mode no single parent is known, so the buy button stays hidden.
            mBuy.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    public <T> void onFragmentInteractionCallback(String from, T data) {

    }

    /**
     * 购买周边硬件
     */
    public void goToHardwareShop() {
        SmartHomeModuleImpl.getInstance().realLaunchHYMall(this);
    }
}
