/*
 * Loads the device brands for the user's province from the shared manager, keeps them in its own
 * sorted list and hands that list to the caller. isDeviceTypeListEmpty asks the manager directly.
 */
package com.evrerel.universalapp.smarthome.guide.adddevice.view;

import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.sdk.model.OnRequestDataListener;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceBrand;
import com.evrerel.universalapp.smarthome.guide.adddevice.domain.ISmartHomeDeviceTypeManager2;
import com.evrerel.universalapp.smarthome.guide.adddevice.domain.SmartHomeDeviceTypeManager2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddDeviceManuallyPresenter implements IAddDeviceManuallyPresenter {

    /**
     * Created on the first success and reused afterwards. The same list object is passed to every
     * listener.
     */
    private List<SmartHomeDeviceBrand> mDeviceBrands;
    private ISmartHomeDeviceTypeManager2 mManager;

    public AddDeviceManuallyPresenter() {
        mManager = SmartHomeDeviceTypeManager2.getInstance();
    }

    @Override
    public void getDeviceBrands(final OnRequestDataListener<List<SmartHomeDeviceBrand>> listener) {
        mManager.getDeviceBrandsByProvince(
                PersonalInfo.getInstance().getProvinceCode(),
                new OnRequestDataListener<List<SmartHomeDeviceBrand>>() {
                    @Override
                    public void onSuccess(List<SmartHomeDeviceBrand> deviceBrands) {
                        if (mDeviceBrands == null) {
                            mDeviceBrands = new ArrayList<>();
                        }
                        // Clear then addAll, so a repeated request replaces the contents instead
                        // of appending to them. For example, a load of 5 brands followed by a load
                        // of 3 leaves 3.
                        mDeviceBrands.clear();
                        mDeviceBrands.addAll(deviceBrands);
                        Collections.sort(mDeviceBrands);
                        // Hands over the presenter's own list. The main adapter copies it in
                        // updateData, so a later reload does not change rows already shown.
                        listener.onSuccess(mDeviceBrands);
                    }

                    @Override
                    public void onFailed(String errorCode) {
                        listener.onFailed(errorCode);
                    }
                }
        );
    }

    @Override
    public boolean isDeviceTypeListEmpty() {
        return !mManager.hasDeviceTypesData();
    }
}
