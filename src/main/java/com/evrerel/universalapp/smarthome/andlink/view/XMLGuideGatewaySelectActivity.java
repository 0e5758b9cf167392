/*
 * Lists device types whose ids arrive comma-separated in an intent extra, groups them under sticky
 * headers and lets the user pick one. A pick fetches that type's device model by id. If no model
 * comes back, the generic guide activity opens for the type with the store URL, self-discovery
 * flag and IoT device from the intent; otherwise the shared add-device click action handles the
 * type. The screen closes in both cases.
 */
package com.evrerel.universalapp.smarthome.andlink.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.base.view.ZBaseActivity;
import com.evrerel.universalapp.base.view.stickyrecycler.StickyRecyclerHeadersDecoration;
import com.evrerel.universalapp.sdk.ThreadUtil;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceType;
import com.evrerel.universalapp.smarthome.andlink.adapter.GatewaySelectAdapter;
import com.evrerel.universalapp.smarthome.andlink.model.IotDevice;
import com.evrerel.universalapp.smarthome.guide.adddevice.domain.SmartHomeDeviceTypeManager2;
import com.evrerel.universalapp.smarthome.http.manager.GotoGuideActivityManager;
import com.evrerel.universalapp.smarthome.http.manager.SmartHomeDeviceManagerXML;
import com.evrerel.universalapp.smarthome.http.model.DeviceModel;
import com.evrerel.universalapp.smarthome.http.model.listener.DeviceModelListener;
import com.evrerel.universalapp.smarthome.view.MissionItemDecoration;
import com.evrerel.universalapp.util.DensityUtils;
import com.evrerel.universalapp.util.MyLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XMLGuideGatewaySelectActivity extends ZBaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private GatewaySelectAdapter mAdapter;
    private ArrayList<SmartHomeDeviceType> deviceTypeList;
    private List<String> deviceTypeIdList;
    private String subDeviceName;
    public static final String EXTRA_TAG_TOP_DEVICE_TYPE_ID = "top.device.type.id";

    private String mStoreUrl;
    private boolean mIsSelfDiscovered = false;
    private IotDevice mIotDevice;
    public static final String EXTRA_TAG_STORE_URL = "storeUrl";
    public static final String EXTRA_TAG_IOT_DEVICE = "iot.device";
    public static final String EXTRA_TAG_IS_SELF_DISCOVERED = "is.self.discovered";

    /**
     * Created in findView and used only when the chosen type's device model is found.
     */
    AddDeviceOnItemClickAction mOnItemClickAction;

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.image_title_back) {
            finish();

        }
    }

    /**
     * Both translucency hooks return false, so the base activity applies neither status bar nor
     * KitKat translucency.
     */
    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        String deviceTypeIds = getIntent().getStringExtra(EXTRA_TAG_TOP_DEVICE_TYPE_ID);
        mStoreUrl = getIntent().getStringExtra(EXTRA_TAG_STORE_URL);
        mIsSelfDiscovered = getIntent().getBooleanExtra(EXTRA_TAG_IS_SELF_DISCOVERED, false);
        mIotDevice = (IotDevice) getIntent().getSerializableExtra(EXTRA_TAG_IOT_DEVICE);
        // With no ids there is nothing to list, so the activity finishes; initViewsAndEvents then
        // sees isFinishing and builds no views.
        if (TextUtils.isEmpty(deviceTypeIds)) {
            finish();
            return;
        }
        // E.g. "101,205" gives ["101","205"]. Each piece goes through Integer.parseInt, so a
        // non-numeric or space-padded id throws NumberFormatException.
        deviceTypeIdList = Arrays.asList(deviceTypeIds.split(","));
        deviceTypeList = new ArrayList<>();
        for (int i = 0; i < deviceTypeIdList.size(); i++) {
            // Ids unknown to the type manager are skipped. List order follows the id order, and
            // adapter positions index deviceTypeList.
            SmartHomeDeviceType mdeviceType = SmartHomeDeviceTypeManager2.getInstance().getDeviceTypeByDeviceTypeId(Integer.parseInt(deviceTypeIdList.get(i).toString()));
            if (mdeviceType != null) {
                deviceTypeList.add(mdeviceType);
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_add_no_gateway_select;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        if (isFinishing()) {
            return;
        }
        findView();
        initView();
    }

    private void findView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_gateway_list);
        mOnItemClickAction = new AddDeviceOnItemClickAction(this);
    }

    private void initView() {
        mAdapter = new GatewaySelectAdapter(this, deviceTypeList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        recyclerView.addItemDecoration(headersDecor);
        recyclerView.addItemDecoration(new MissionItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.life_divider, DensityUtils.dip2px(this, 15), 1));
        // On every full data change the observer invalidates the sticky headers, so they are
        // recomputed for the new rows.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
        mAdapter.setSelectZigbeeListener(new GatewaySelectAdapter.SelectZigbeeListener() {
            @Override
            public void selectZigbee(final int position) {
                // position indexes deviceTypeList, the same list given to the adapter. The lookup
                // result is posted through ThreadUtil.runInUIThread before any navigation or
                // finish happens.
                SmartHomeDeviceManagerXML.getInstance().getDeviceInfoById(deviceTypeList.get(position).getId() + "", new DeviceModelListener() {
                    @Override
                    public void getDeviceModel(final DeviceModel model) {
                        ThreadUtil.runInUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null model means no device info was found for this type, so
                                // the generic guide entry is used instead of the click action.
                                if (model==null){
                                    MyLogger.getLogger("jdoe").d("jdoe deviceTypeId为XMLGuideNoGatewayActivity parent is null");
                                    // 没找到父设备
                                    GotoGuideActivityManager.gotoGuideActivity(deviceTypeList.get(position), XMLGuideGatewaySelectActivity.this, mStoreUrl, mIsSelfDiscovered, mIotDevice);
                                    finish();
                                }else {
                                    // The activity is finished first, and then the click action,
                                    // built with this activity, handles the chosen device type.
                                    finish();
                                    mOnItemClickAction.onItemClick(deviceTypeList.get(position));
                                }
                            }
                        });
                    }
                });


            }
        });
    }

    @Override
    public <T> void onFragmentInteractionCallback(String tag, T data) {

    }
}
