/*
 * Contract between the main add-device screen and its presenter. The presenter loads popular
 * device types and device brands through OnRequestDataListener callbacks and reports whether the
 * type list is empty. The view side declares no methods.
 */
package com.evrerel.universalapp.smarthome.guide.adddevice.view;

import com.evrerel.universalapp.sdk.model.OnRequestDataListener;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceBrand;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceType;

import java.util.List;

public interface IAddDeviceMain {


    interface Presenter {

        void getPopularDeviceTypeList(OnRequestDataListener<List<SmartHomeDeviceType>> listener);

        void getDeviceBrandList(OnRequestDataListener<List<SmartHomeDeviceBrand>> listener);

        boolean isDeviceTypeListEmpty();
    }

    interface View {

    }
}
