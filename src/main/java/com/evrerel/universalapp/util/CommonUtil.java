package com.evrerel.universalapp.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Device, app and text helpers shared by the SDK.
 */
public class CommonUtil {

    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");
    private static final int DELAY_TIMEOUT_MS = 3000;
    /** System property "host:port" that replaces every host whose delay is measured. */
    public static final String PROPERTY_DELAY_ADDRESS = "smarthome.delay.address";

    public static int dip2px(Context context, float dp) {
        return ScreenUtils.dip2px(context, dp);
    }

    public static boolean isContainChinese(String text) {
        return text != null && CHINESE.matcher(text).find();
    }

    /**
     * Measures the time to open a TCP connection to the host's port 80 (or to the "host:port" of the
     * system property {@link #PROPERTY_DELAY_ADDRESS}, which runs and tests point at this machine).
     *
     * @return the delay in whole milliseconds (at least 1), or "" when the host can't be reached
     */
    public static String getNetDelayTime(String host) {
        String address = System.getProperty(PROPERTY_DELAY_ADDRESS);
        int port = 80;
        if (address != null) {
            host = address.substring(0, address.lastIndexOf(':'));
            port = Integer.parseInt(address.substring(address.lastIndexOf(':') + 1));
        }
        Socket socket = new Socket();
        try {
            long start = System.nanoTime();
            socket.connect(new InetSocketAddress(host, port), DELAY_TIMEOUT_MS);
            long millis = (System.nanoTime() - start) / 1000000L;
            return String.valueOf(Math.max(1L, millis));
        } catch (Exception e) {
            return "";
        } finally {
            try {
                socket.close();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }

    /**
     * @return a new unique id for matching a request with its answer
     */
    public static String generateSeqId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * @return the "Hardware" entry of /proc/cpuinfo, else {@link Build#HARDWARE}
     */
    public static String getCpuName() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("Hardware")) {
                        int colon = line.indexOf(':');
                        if (colon >= 0) {
                            return line.substring(colon + 1).trim();
                        }
                    }
                }
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            // fall back below
        }
        return Build.HARDWARE;
    }

    /**
     * @return the subscriber id, or null when there is none or the app may not read it
     */
    public static String getIMSI(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager == null ? null : manager.getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return the hardware serial number, or null when the app may not read it
     */
    @SuppressWarnings("deprecation")
    public static String getSerial() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return Build.getSerial();
            }
            return Build.SERIAL;
        } catch (Exception e) {
            return null;
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * @return the bytes as lower-case hex digits, two per byte
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16));
            sb.append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
