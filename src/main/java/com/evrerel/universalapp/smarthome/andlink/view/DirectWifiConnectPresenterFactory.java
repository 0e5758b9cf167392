/*
 * Chooses the presenter for the direct Wi-Fi add flow from the guide model.
 */
package com.evrerel.universalapp.smarthome.andlink.view;

import com.evrerel.universalapp.base.view.ZBaseActivity;
import com.evrerel.universalapp.smarthome.andlink.model.IotDevice;
import com.evrerel.universalapp.smarthome.http.model.GuideModel;

public class DirectWifiConnectPresenterFactory {
    /**
     * Returns an AddAndlinkDevicePresenter only when the model is non-null and its guide type is 2
     * or 3; otherwise it returns null, which callers must handle. The presenter is built from the
     * view, the ids, the name, the store URL, the discovery flag, the device and the model.
     */
    public static IDirectConnectWifiDeviceContract.Presenter getConnectPresenter(
            ZBaseActivity activity, IDirectConnectWifiDeviceContract.View view, String DeviceTypeId,
            String deviceTypeName,
            String deviceTypeIcon, String storeUrl,
            boolean isSelfDiscovered, IotDevice iotdevice, GuideModel model) {


        IDirectConnectWifiDeviceContract.Presenter presenter = null;

        if (model != null) {
            if (model.getGuideType() == 2||model.getGuideType() == 3) {
                //引导类型为2或3时使用Andlink添加流程
                presenter = new AddAndlinkDevicePresenter(view, DeviceTypeId,
                        deviceTypeName, storeUrl, isSelfDiscovered, iotdevice,model);
            }
        }
        return presenter;
    }
}
