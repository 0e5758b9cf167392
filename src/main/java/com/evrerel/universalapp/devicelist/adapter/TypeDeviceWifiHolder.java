/*
 * Fills one recycled list row for a Wi-Fi smart-home device. The constructor looks up the row's
 * views once, and updateView, called at each bind, writes the name, icon and status text and
 * chooses between a toggle and an arrow on the right. The choice rests on three things: the device
 * type's instant-control property fetched from SmartHomeDeviceManager, whether the device is
 * connected, and the device id. Each path through updateView sets the toggle, the arrow and the
 * status text, so nothing from a previously bound device stays visible.
 */
package com.evrerel.universalapp.devicelist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.devicelist.model.DeviceListItemWrapper;
import com.evrerel.universalapp.sdk.model.SmartHomeDevice;
import com.evrerel.universalapp.smarthome.http.manager.SmartHomeDeviceManager;
import com.evrerel.universalapp.smarthome.http.model.Property;
import com.evrerel.universalapp.smarthome.util.DeviceIconUtil;
import com.evrerel.universalapp.smarthome.util.DeviceParameterHelper;
import com.evrerel.universalapp.smarthome.util.SmartHomeDeviceUtil;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * @ClassName: TypeDeviceWifiHolder
 * @Description: Wifi设备
 */

class TypeDeviceWifiHolder extends RecyclerView.ViewHolder{
    private static final String TAG = "TypeDeviceWifiHolder";

    /**
     * View references are found once in the constructor and reused on every bind. Each id must
     * exist in the inflated row layout, or findViewById returns null and updateView fails when it
     * touches that view.
     */
    protected ImageView portraitIv;
    protected TextView nameTv;
    protected TextView operateStatusTv;
    protected SwitchButton operateSb;
    protected ProgressBar operatePb;
    protected ImageView rightArrow;

    public TypeDeviceWifiHolder(View itemView) {
        super(itemView);
        portraitIv = itemView.findViewById(R.id.sm_device_wifi_portrait_iv);
        nameTv = itemView.findViewById(R.id.sm_device_name_tv);
        operateStatusTv = itemView.findViewById(R.id.sm_device_operate_tv);
        operateSb = itemView.findViewById(R.id.sm_device_operate_sb);
        operatePb = itemView.findViewById(R.id.sm_device_pb_loading);
        rightArrow = itemView.findViewById(R.id.sm_right_arrow_iv);
    }

    /**
     * Binds one Wi-Fi device row. The wrapped object must be a SmartHomeDevice or the cast throws.
     * For ids containing the prefix tested below, the toggle is hidden, the arrow shown and the
     * status text taken from the connection state.
     */
    public void updateView(DeviceListItemWrapper mData, Context ctx) {
        SmartHomeDevice device = (SmartHomeDevice) mData.getObject();
        // Appending an empty string turns a null description into the text "null" rather than
        // passing null to setText.
        nameTv.setText(device.getDesc() + "");
        Log.e(TAG, "updateView: "+device.getDesc() );
        DeviceIconUtil.displayDeviceIcon(portraitIv, device.getDeviceTypeId()+"");

        Property instantControlProperty = SmartHomeDeviceManager.getInstance().getDeviceInstantControlProperty(device.getDeviceTypeId());
        // The loading spinner is hidden on every bind, whichever branch follows.
        operatePb.setVisibility(View.GONE);
        // TextUtils.isEmpty is true for a null id, so the short-circuit keeps contains from being
        // called on null, and such devices go through the property-based branch.
        if (TextUtils.isEmpty(device.getId()) || !device.getId().contains("Xiaomi-")){
            if(instantControlProperty != null){
                String paraName = instantControlProperty.getName();
                String paraValue = DeviceParameterHelper.getInstance().getParameterValue(paraName,device.getParameters());
                // The on/off state comes from the current value of the control parameter, read
                // from the device's parameter list by the property name. statusDesc is computed
                // here even when a later branch shows the connection text instead.
                boolean isDeviceOn = SmartHomeDeviceUtil.getDevicePowerStatusByParameter(device.getDeviceTypeId(),paraName,paraValue);
                String statusDesc = SmartHomeDeviceUtil.getDeviceStatus(paraName,isDeviceOn);
                if(device.isConnected()){// 如果设备在线
                    if(instantControlProperty != null){// 如果此设备是开关属性，右边就展示开关按钮
                        if(instantControlProperty.isInstantProtect() || instantControlProperty.isInstantSwitch()){
                            operateSb.setVisibility(View.VISIBLE);
                            rightArrow.setVisibility(View.GONE);
                            operateStatusTv.setText(statusDesc);
                            // Sets the toggle state without firing its change listener, so binding
                            // a row does not look like a user switching the device.
                            operateSb.setCheckedImmediatelyNoEvent(isDeviceOn );
                        }else{// 非开关属性设置不显示按钮,只显示箭头
                            operateSb.setVisibility(View.GONE);
                            rightArrow.setVisibility(View.VISIBLE);
                            operateStatusTv.setText(SmartHomeDeviceUtil.getConnectText(device.isConnected() , device.getDeviceTypeId()));
                        }
                    }
                }else{// 如果设备掉线
                    operateSb.setVisibility(View.GONE);
                    rightArrow.setVisibility(View.VISIBLE);
                    operateStatusTv.setText(SmartHomeDeviceUtil.getConnectText(device.isConnected() , device.getDeviceTypeId()));
                }
            }else{// 如果设备无开关属性，则右边只显示箭头
                operateSb.setVisibility(View.GONE);
                rightArrow.setVisibility(View.VISIBLE);
                operateStatusTv.setText(SmartHomeDeviceUtil.getConnectText(device.isConnected() , device.getDeviceTypeId()));
            }
        }else{
            operateSb.setVisibility(View.GONE);
            rightArrow.setVisibility(View.VISIBLE);
            operateStatusTv.setText(SmartHomeDeviceUtil.getConnectText(device.isConnected() , device.getDeviceTypeId()));
        }
        // Logs the status text as the row now shows it.
        Log.e(TAG, "updateView: --->"+operateStatusTv.getText().toString() );

    }
}
