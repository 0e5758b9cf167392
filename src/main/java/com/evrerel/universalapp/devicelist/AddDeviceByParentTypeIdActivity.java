/*
 * Shows the list of device types that can be added under one parent device type. startActivity
 * puts that parent type id into the intent, getBundleExtras reads it back into a field, and
 * initViewsAndEvents hands it to the adapter, sets the adapter on the list and starts loading. The
 * activity also serves as the IProgressView the adapter is built with.
 */
package com.evrerel.universalapp.devicelist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.base.view.ZBaseActivity;
import com.evrerel.universalapp.devicelist.adapter.AddDeviceByParentTypeIdRecyclerAdapter;
import com.evrerel.universalapp.devicelist.view.IProgressView;

/**
 * Lists the device types that can be added under a parent device type (e.g. the sub-devices of
 * a gateway); a tap starts adding that type.
 */
public class AddDeviceByParentTypeIdActivity extends ZBaseActivity implements IProgressView {

    /**
     * The same key is written by startActivity and read by getBundleExtras.
     */
    private static final String EXTRA_TAG_PARENT_DEVICE_TYPE_ID = "parent.device.type.id";

    /**
     * This is 0 when the extra is absent.
     */
    private int mParentDeviceTypeId;

    /**
     * The only launcher shown that sets the parent type id extra.
     */
    public static void startActivity(Context context, int parentDeviceTypeId) {
        Intent intent = new Intent(context, AddDeviceByParentTypeIdActivity.class);
        intent.putExtra(EXTRA_TAG_PARENT_DEVICE_TYPE_ID, parentDeviceTypeId);
        context.startActivity(intent);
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
        // getInt returns 0 if the key is missing.
        mParentDeviceTypeId = extras.getInt(EXTRA_TAG_PARENT_DEVICE_TYPE_ID);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.sm_activity_add_device_by_parent_type_id;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        setToolbarTitle(getString(R.string.sm_add_device_by_parent_type_id_title));
        RecyclerView list = (RecyclerView) findViewById(R.id.list_sub_device_types);
        // A vertical list with one row per device type.
        list.setLayoutManager(new LinearLayoutManager(this));
        // This needs getBundleExtras to have run already, or the adapter gets the default id of 0.
        AddDeviceByParentTypeIdRecyclerAdapter adapter =
                new AddDeviceByParentTypeIdRecyclerAdapter(this, this, mParentDeviceTypeId);
        list.setAdapter(adapter);
        // Data loading starts only after the adapter is attached to the list.
        adapter.updateData();
    }

    @Override
    public void showProgress() {
        // Gives the base class's showProgress the common loading message.
        showProgress(getString(R.string.msg_common_loading));
    }
}
