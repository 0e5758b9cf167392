/*
 * Binds one list row for a Zigbee end device, following the same steps as the Wi-Fi row. Views are
 * found once in the constructor, and updateView sets the name and icon, then picks a toggle or an
 * arrow from the type's instant-control property, the connection state and the device id. A
 * protect property and a switch property are tested one after the other, but both lead to the same
 * visible toggle. Each path sets the toggle, the arrow and the status text, so a recycled row
 * keeps nothing from the previous device.
 */
package com.evrerel.universalapp.devicelist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
 * @ClassName: TypeDeviceZigbeeEndHolder
 * @Description: zigbee设备
 */

class TypeDeviceZigbeeEndHolder extends RecyclerView.ViewHolder {
    /**
     * Looked up once from the row layout. The portrait id differs from the Wi-Fi row's, so this
     * holder needs the Zigbee row layout.
     */
    protected ImageView portraitIv;
    protected TextView nameTv;
    protected TextView operateStatusTv;
    protected SwitchButton operateSb;
    protected ProgressBar operatePb;
    protected ImageView rightArrow;

    public TypeDeviceZigbeeEndHolder(View itemView) {
        super(itemView);
        portraitIv = itemView.findViewById(R.id.sm_device_zigbee_portrait_iv);
        nameTv = itemView.findViewById(R.id.sm_device_name_tv);
        operateStatusTv = itemView.findViewById(R.id.sm_device_operate_tv);
        operateSb = itemView.findViewById(R.id.sm_device_operate_sb);
        operatePb = itemView.findViewById(R.id.sm_device_pb_loading);
        rightArrow = itemView.findViewById(R.id.sm_right_arrow_iv);
    }

    /**
     * Binds one Zigbee end-device row. The wrapped object must be a SmartHomeDevice or the cast
     * throws. For ids containing the prefix tested below, the toggle is hidden and the arrow and
     * connection text are shown.
     */
    public void updateView(DeviceListItemWrapper mData, Context ctx) {
        SmartHomeDevice device = (SmartHomeDevice) mData.getObject();
        nameTv.setText(device.getDesc());
        DeviceIconUtil.displayDeviceIcon(portraitIv, device.getDeviceTypeId()+"");

        // The property depends only on the type id; the connection state and the id then decide
        // the result for each device.
        Property instantControlProperty = SmartHomeDeviceManager.getInstance().getDeviceInstantControlProperty(device.getDeviceTypeId());
        // Hidden on each bind before any branch runs.
        operatePb.setVisibility(View.GONE);

        // A null or empty id counts as not matching, because TextUtils.isEmpty short-circuits the
        // contains call. Only ids containing the prefix skip the property logic.
        if (TextUtils.isEmpty(device.getId()) || !device.getId().contains("Xiaomi-")){
            if(instantControlProperty != null){
                String paraName = instantControlProperty.getName();
                String paraValue = DeviceParameterHelper.getInstance().getParameterValue(paraName,device.getParameters());
                // The parameter value is found by the property's name in the device's parameters.
                // The type id, name and value then decide whether the device counts as on, and
                // statusDesc turns that into the text shown beside the toggle.
                boolean isDeviceOn = SmartHomeDeviceUtil.getDevicePowerStatusByParameter(device.getDeviceTypeId(),paraName,paraValue);
                String statusDesc = SmartHomeDeviceUtil.getDeviceStatus(paraName,isDeviceOn);
                if(device.isConnected()){// 如果设备在线
                    if(instantControlProperty != null){// 如果此设备是开关属性，右边就展示开关按钮
                        if(instantControlProperty.isInstantProtect()){
                            operateSb.setVisibility(View.VISIBLE);
                            rightArrow.setVisibility(View.GONE);
                            operateStatusTv.setText(statusDesc);
                            // Sets the toggle without firing its listener, so binding does not
                            // look like a user toggling it.
                            operateSb.setCheckedImmediatelyNoEvent(isDeviceOn );
                        }else if(instantControlProperty.isInstantSwitch()){
                            operateSb.setVisibility(View.VISIBLE);
                            rightArrow.setVisibility(View.GONE);
                            operateStatusTv.setText(statusDesc);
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
    }

}
