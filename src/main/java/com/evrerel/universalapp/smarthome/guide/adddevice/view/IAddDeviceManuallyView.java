/*
 * View contract for the manual add-device screen: it shows a toast from a string resource,
 * optionally with a duration.
 */
package com.evrerel.universalapp.smarthome.guide.adddevice.view;

public interface IAddDeviceManuallyView {

    void showToast(int resId);

    void showToast(int resId, int duration);
}
