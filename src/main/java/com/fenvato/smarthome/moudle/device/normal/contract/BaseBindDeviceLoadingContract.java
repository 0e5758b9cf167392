/*
 * Contract for a bind-loading screen: the presenter runs the binding, and the view is told of
 * start, progress, success and failure, each with a display string.
 */
package com.fenvato.smarthome.moudle.device.normal.contract;

import android.content.Intent;

import com.fenvato.common.base.BaseView;
import com.fenvato.common.base.IBasePresenter;

public interface BaseBindDeviceLoadingContract {
    String PresenterClass = "PresenterClass";
    /**
     * Its value "device_id" differs from DeviceConstant.DEVICE_ID, so the two keys are not
     * interchangeable.
     */
    String DEVICE_ID="device_id";

    interface IView extends BaseView {

        void intViewText(String confirmText, String findText,String suceessText);    //初始化按钮加载结果

        void onStartLoading();  //开始加载

        void onProgress(String s);           //加载进度

        void onSuccess(String s);            //加载成功

        void onFailed(String s); //加载异常

        void setDeviceName(String s);        //显示当前绑定的设备名


        void showChildButton();
    }

    interface IPresenter extends IBasePresenter {
        /**
         * Presenters read their input here, so it must run before startBindingDevice.
         */
        void initData(Intent intent);   // 初始化数据

        void startBindingDevice();    //开始绑定

        void stopBindingDevice();     //停止绑定

        void bindSuccessNext(String s);          //下一步




        void bindAgagin();

        void bindChildDevice();
    }
}
