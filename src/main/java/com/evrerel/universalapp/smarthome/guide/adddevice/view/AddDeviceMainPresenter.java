/*
 * Fetches popular device types and device brands for the signed-in user's province from a shared
 * manager, and hands each result or error code to the caller's listener. Brand lists are sorted
 * before they are passed on, while popular device types are passed through unchanged. The
 * presenter keeps no data of its own. Whether device-type data exists is always answered by the
 * manager.
 */
package com.evrerel.universalapp.smarthome.guide.adddevice.view;

import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.sdk.model.OnRequestDataListener;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceBrand;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceType;
import com.evrerel.universalapp.smarthome.guide.adddevice.domain.ISmartHomeDeviceTypeManager2;
import com.evrerel.universalapp.smarthome.guide.adddevice.domain.SmartHomeDeviceTypeManager2;

import java.util.Collections;
import java.util.List;

public class AddDeviceMainPresenter implements IAddDeviceMain.Presenter {

    private ISmartHomeDeviceTypeManager2 mManager;

    public AddDeviceMainPresenter() {
        // Uses the manager's shared instance, so every presenter created here works against the
        // same manager state that isDeviceTypeListEmpty reads.
        mManager = SmartHomeDeviceTypeManager2.getInstance();
    }

    @Override
    public void getPopularDeviceTypeList(final OnRequestDataListener<List<SmartHomeDeviceType>> listener) {
        // The province code is read anew on each call, so a province change between calls affects
        // the next request.
        mManager.getPopularDeviceTypesByProvince(PersonalInfo.getInstance().getProvinceCode(), new OnRequestDataListener<List<SmartHomeDeviceType>>() {
            @Override
            public void onSuccess(List<SmartHomeDeviceType> data) {
                listener.onSuccess(data);
            }

            @Override
            public void onFailed(String errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    @Override
    public void getDeviceBrandList(final OnRequestDataListener<List<SmartHomeDeviceBrand>> listener) {
        mManager.getDeviceBrandsByProvince(PersonalInfo.getInstance().getProvinceCode(), new OnRequestDataListener<List<SmartHomeDeviceBrand>>() {
            @Override
            public void onSuccess(List<SmartHomeDeviceBrand> deviceBrandList) {
                // Sorts the received list object in place, by SmartHomeDeviceBrand's natural
                // ordering, before the listener sees it.
                Collections.sort(deviceBrandList);
                listener.onSuccess(deviceBrandList);
            }

            @Override
            public void onFailed(String errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    @Override
    public boolean isDeviceTypeListEmpty() {
        // Inverts the manager's has-data flag so the result answers the view's question of
        // emptiness.
        return !mManager.hasDeviceTypesData();
    }
}
