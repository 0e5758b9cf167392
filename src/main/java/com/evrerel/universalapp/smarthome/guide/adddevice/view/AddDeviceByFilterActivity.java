/*
 * Shows the smart-home device types that match a brand name, an optional device-type category or a
 * category key, fetched for the user's province code through SmartHomeDeviceTypeManager2. The
 * startActivity helpers put the filters into Intent extras; initViewsAndEvents reads them, finds
 * the views, wires the back button and then calls initUIData, which sets the title, attaches the
 * adapter and issues at most one request. The activity is itself the request listener, so
 * onSuccess hands the returned list to the adapter. initUI must run before setupListener and
 * initUIData, because both use the views it looks up.
 */
package com.evrerel.universalapp.smarthome.guide.adddevice.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.base.view.ZBaseActivity;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.sdk.model.OnRequestDataListener;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceType;
import com.evrerel.universalapp.smarthome.SmartHomeConstant;
import com.evrerel.universalapp.smarthome.guide.adddevice.domain.SmartHomeDeviceTypeManager2;

import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

public class AddDeviceByFilterActivity extends ZBaseActivity implements OnRequestDataListener<List<SmartHomeDeviceType>> {

    /**
     * These keys are read only by getBundleExtras; the startActivity helpers write "brandName" and
     * "brandId" instead.
     */
    private static final String EXTRA_TAG_BRAND_NAME = "brand.name";
    private static final String EXTRA_TAG_BRAND_ID = "brand.id";

    private TextView mTextTitle;
    private ImageView mButtonBack;
    private RecyclerView mListDeviceTypes;

    private AddDeviceByFilterRecyclerAdapter mAdapter;

    private String mBrandName;


    private String mBrandId;

    private String mDeviceTypeCategory;
    private String mCmccAppCategory;
    private String mTitleName;

    /**
     * Passes no brand id, so the adapter receives an empty string for it.
     */
    public static void startActivity(Context context, String brandName) {
        Intent intent = new Intent(context, AddDeviceByFilterActivity.class);
        intent.putExtra("brandName", brandName);
        context.startActivity(intent);

    }

    public static void startActivity(Context context, String brandName,String brandId) {
        Intent intent = new Intent(context, AddDeviceByFilterActivity.class);
        intent.putExtra("brandName", brandName);
        intent.putExtra("brandId", brandId);
        context.startActivity(intent);

    }

    /**
     * Copies each map entry as a string extra, so a caller can set any key initViewsAndEvents
     * reads ("brandName", "brandId", "deviceType", "cmccAppCategory", "add.device.title"). A null
     * or empty map starts the screen with no filter, and initUIData then sends no request, leaving
     * the list empty.
     */
    public static void startActivity(Context context, Map<String, String> filterList) {
        Intent intent = new Intent(context, AddDeviceByFilterActivity.class);
        if (filterList != null && filterList.size() > 0) {
            for (Map.Entry<String, String> entry : filterList.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(intent);

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.hardware_activity_add_device_by_filter;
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
    protected void getBundleExtras(Bundle extras) {
        // Assigns the same fields that initViewsAndEvents sets from the "brandName" and "brandId"
        // extras.
        mBrandName = extras.getString(AddDeviceByFilterActivity.EXTRA_TAG_BRAND_NAME);
        mBrandId = extras.getString(AddDeviceByFilterActivity.EXTRA_TAG_BRAND_ID);
    }

    @Override
    protected void initViewsAndEvents() {
        Intent intent = getIntent();
        // An extra that is absent leaves its field null, which the TextUtils.isEmpty checks in
        // initUIData treat as not given.
        if (intent != null) {
            mBrandName = intent.getStringExtra("brandName");
            mBrandId = intent.getStringExtra("brandId");
            mDeviceTypeCategory = intent.getStringExtra("deviceType");
            mCmccAppCategory=intent.getStringExtra("cmccAppCategory");
            mTitleName = intent.getStringExtra("add.device.title");
        }

        initUI();
        setupListener();

        initUIData();
    }

    /**
     * URL-decodes with UTF-8, turning "a+b%21" into "a b!"; if decoding throws, for example on a
     * malformed percent sequence, the input is returned unchanged.
     */
    private String decodeUTF8(String string) {
        try {
            return URLDecoder.decode(string, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    private void initUI() {
        // title bar
        mTextTitle = (TextView) findViewById(R.id.text_view_common_title_bar_title);
        mButtonBack = (ImageView) findViewById(R.id.image_view_common_title_bar_back);

        mListDeviceTypes = (RecyclerView) findViewById(R.id.list_device_types);
    }

    private void setupListener() {
        mButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initUIData() {
        // An explicit "add.device.title" extra wins; otherwise the brand name is shown, which may
        // itself be null.
        if (!TextUtils.isEmpty(mTitleName)) {
            mTextTitle.setText(mTitleName);

        } else {
            mTextTitle.setText(mBrandName);
        }


        mAdapter = new AddDeviceByFilterRecyclerAdapter(this);
        // setBrandId stores null or empty as "", so a row click always has a non-null brand id.
        mAdapter.setBrandId(mBrandId);
        mListDeviceTypes.setLayoutManager(new LinearLayoutManager(this));
        mListDeviceTypes.setAdapter(mAdapter);

        // Picks the query: brand plus a valid category, brand alone, or the category key alone
        // when no brand is given; with neither, nothing is requested.
        if (!TextUtils.isEmpty(mBrandName)){
            SmartHomeConstant.DeviceType enumDeviceTypeCategory = null;
            if (!TextUtils.isEmpty(mDeviceTypeCategory)) {
                try {
                    // Enum.valueOf throws IllegalArgumentException for a name that matches no
                    // constant exactly, including by case; the catch keeps the category null, so
                    // the brand-only query is used.
                    enumDeviceTypeCategory = Enum.valueOf(SmartHomeConstant.DeviceType.class, mDeviceTypeCategory);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (enumDeviceTypeCategory==null){
                SmartHomeDeviceTypeManager2.getInstance().getDeviceTypesByProvinceAndBrandName(PersonalInfo.getInstance().getProvinceCode(),mBrandName,this);
            }else {
                SmartHomeDeviceTypeManager2.getInstance().getDeviceTypesByProvinceAndBrandNameAndDeviceTypeCategory(PersonalInfo.getInstance().getProvinceCode(),mBrandName,enumDeviceTypeCategory,this);
            }

        }else {
            if (!TextUtils.isEmpty(mCmccAppCategory)){
                SmartHomeDeviceTypeManager2.getInstance().getDeviceTypesByProvinceAndCmccAppCategory(PersonalInfo.getInstance().getProvinceCode(),mCmccAppCategory,this);
            }
        }


    }

    /**
     * updateData copies the list and posts the change to the UI thread, so it does not matter
     * which thread delivers this callback.
     */
    @Override
    public void onSuccess(List<SmartHomeDeviceType> data) {
        mAdapter.updateData(data);
    }

    /**
     * A failed request leaves the current rows in place, which are none on the first load.
     */
    @Override
    public void onFailed(String code) {
        // do nothing currently
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK keeps this screen open.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Closes this list only when the returning activity was started with this request code.
        if (requestCode == 0x43E5) {
            finish();
        }
    }
}
