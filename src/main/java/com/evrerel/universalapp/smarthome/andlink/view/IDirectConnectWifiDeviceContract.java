/*
 * Pairs a Presenter and a View for the direct Wi-Fi add flow. The presenter supplies the step
 * fragments, the texts and the device identity, and receives navigation and lifecycle calls. The
 * view switches steps, title bar modes and titles, and shows toasts.
 */
package com.evrerel.universalapp.smarthome.andlink.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.evrerel.universalapp.base.view.BaseView;
import com.evrerel.universalapp.sdk.model.SmartHomeDevice;
import com.evrerel.universalapp.smarthome.andlink.model.AddFlowConstant;

public interface IDirectConnectWifiDeviceContract{

    interface Presenter {
        void showDeviceActivity(Activity context, SmartHomeDevice newdevice);

        /**
         * Advances from the given section; the varargs carry whatever values that section
         * collected.
         */
        void onClickNext(AddFlowConstant.SectionType sectionType, String... args);

        void onBackPressed(AddFlowConstant.SectionType sectionType);

        void onFinish();

        /**
         * The fragment the host shows when the flow starts.
         */
        Fragment getFirstSection();

        void getInstructionClick();

        String getInstructionTips();
        String getInstructionOnGoingConditionTips();
        int getInstructionImageId();
        String getInstructionNotReady();
        int getConnectFailedTyped();
        String getDeviceTypeName();
        String getDeviceTypeId();
        String getErrorText();

        void startConnecting();

        String getDeviceId();

        void setDeviceId(String deviceId);

        boolean isDeviceIdAvailable(String deviceId);

        void onStart();

        void onStop();

        void onDestroy();

        boolean showBackButtonOnly();

        String getTitle(AddFlowConstant.SectionType section);

        String getDeviceTypeIcon();

        int getDeviceNameMaxLength();

        String getDefaultDeviceTypeNameForRename();

        int getConnectingTimeLimit();
    }

    /**
     * Host side of the flow, which the presenter drives.
     */
    interface View extends BaseView {
        void switchTitleBarUI(int uiType);
        void showToast(String shortToast);
        void switchSection(Fragment fragment);
        Context getContext();
        void setTitleVisiblity(int visiblity);
        void updateTitle(String title);
        /**
         * The two values accepted by switchTitleBarUI.
         */
        int TITLE_BAR_UI_TYPE_ONLY_CLOSE_BUTTON_ON_LEFT = 1;
        int TITLE_BAR_UI_TYPE_ONLY_BACK_BUTTON_ON_LEFT = 2;
    }
}
