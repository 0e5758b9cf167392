/*
 * Declares the home screen's view and presenter pair. The presenter loads families and devices,
 * and the view receives the current family, the family list and the device list to show.
 */
package com.fenvato.smarthome.moudle.home.main.contract;

import com.fenvato.common.base.BaseView;
import com.fenvato.common.base.IBasePresenter;
import com.fenvato.smarthome.entity.EFamily;
import com.fenvato.smarthome.entity.device.ECommDevice;

import java.util.List;

public interface MainContract {
    interface IView extends BaseView{
        void setCurrFamily(EFamily eFamily);

        void refreshFamilys(List<EFamily> familys);

        void setDeviceData(List<ECommDevice> data);
    }

    interface IPresenter extends IBasePresenter {

        void initData();

        /**
         * progress chooses whether a loading indicator is shown while the family query runs.
         */
        void queryFamilys(final boolean progress);

        void queryDevices();
    }
}
