/*
 * Answers a JavaScript bridge call asking whether an app is installed. handler reads the package
 * name from the androidFeature field of the JSON argument and replies "1" if checkAppInstall finds
 * it among the installed packages, otherwise "0". A missing or empty name also gives "0", and an
 * argument that cannot be read gives GET_INFORMATION_ERROR.
 */
package com.evrerel.universalapp.index.presenter.brigehandler;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.List;

public class CheckAppInstallBridgeHandler implements BridgeHandler {

    public static final String HANDLER_NAME = "isAppInstalled";

    private static final String PARAM_ANDROID = "androidFeature";
    private static final String GET_INFORMATION_ERROR = "";
    private static final int RESULT_INSTALLED = 1;
    private static final int RESULT_UNINSTALL = 0;

    private Context context;

    public CheckAppInstallBridgeHandler(Context context){
        this.context = context;
    }

    @Override
    public void handler(String data, final CallBackFunction callBackFunction) {
        String pkgName;
        // Null or malformed data ends up here either through a parse exception or through
        // getString on a null object, so the page is answered on every path.
        try {
            JSONObject jsonObject = JSON.parseObject(data);
            pkgName = jsonObject.getString(PARAM_ANDROID);
        } catch (Exception e) {
            e.printStackTrace();
            callBackFunction.onCallBack(GET_INFORMATION_ERROR);
            return;
        }
        if (pkgName == null || "".equals(pkgName)) {
            callBackFunction.onCallBack(String.valueOf(RESULT_UNINSTALL));
            return;
        }
        if (checkAppInstall(context, pkgName)) {
            callBackFunction.onCallBack(String.valueOf(RESULT_INSTALLED));
            return;
        } else {
            callBackFunction.onCallBack(String.valueOf(RESULT_UNINSTALL));
            return;
        }
    }

    private boolean checkAppInstall(Context context, String pkgName) {
        PackageManager packageManager;
        List<PackageInfo> packageInfos;
        packageManager = context.getPackageManager();
        // Flag 0 asks for basic package info only; the whole list is fetched and scanned on each
        // call.
        packageInfos = packageManager.getInstalledPackages(0);
        if (packageInfos == null || packageInfos.size() == 0) {
            return false;
        }
        for (PackageInfo packageInfo : packageInfos) {
            // Names are compared case-insensitively, so "Com.Example.App" matches
            // "com.example.app".
            if (packageInfo.packageName != null && packageInfo.packageName.toLowerCase().equals(pkgName.toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
