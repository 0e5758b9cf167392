/*
 * Reads permission state through the shared app context from CommonResource. It covers the target
 * SDK, a ContextCompat grant check, and a camera-open probe for platforms without runtime grants.
 */
package com.evrerel.universalapp.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.content.ContextCompat;

import com.evrerel.universalapp.resourcestore.CommonResource;

/**
 * Permission checks of the app.
 */
public class PermissionUtil {

    /**
     * Read from the application info of the CommonResource context, so it is the app's declared
     * target and not the device's SDK level.
     */
    public static int getTargetSdkVersion() {
        return CommonResource.getInstance().getAppContext().getApplicationInfo().targetSdkVersion;
    }

    public static boolean selfPermissionGranted(String permission) {
        Context context = CommonResource.getInstance().getAppContext();
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Before runtime permissions the grant can only be seen by opening the camera.
     */
    @SuppressWarnings("deprecation")
    public static boolean cameraIsCanUse() {
        Camera camera = null;
        try {
            // Camera.open() throws when the camera is refused or busy; the catch maps that to
            // false.
            camera = Camera.open();
            return camera != null;
        } catch (Exception e) {
            return false;
        } finally {
            // Releasing in finally frees the probed camera on every path, so the probe never holds
            // it.
            if (camera != null) {
                camera.release();
            }
        }
    }
}
