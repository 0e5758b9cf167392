/*
 * Binds one list row for a Zigbee coordinator. updateView writes the name, icon and a status text,
 * then always hides the toggle and shows the arrow, so this row never offers a direct switch.
 */
package com.evrerel.universalapp.devicelist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.devicelist.model.DeviceListItemWrapper;
import com.evrerel.universalapp.sdk.model.SmartHomeDevice;
import com.evrerel.universalapp.smarthome.util.DeviceIconUtil;

/**
 * @ClassName: TypeDeviceZigbeeCoordinatorHolder
 * @Description: zigbee协调器
 */
class TypeDeviceZigbeeCoordinatorHolder extends RecyclerView.ViewHolder {
    protected ImageView portraitIv;
    protected TextView nameTv;
    protected TextView operateStatusTv;
    /**
     * Held as a plain View because only its visibility is changed here.
     */
    protected View operateSb;
    protected View bottomDividerLine;
    protected ImageView rightArrow;


    public TypeDeviceZigbeeCoordinatorHolder(View itemView) {
        super(itemView);
        portraitIv = itemView.findViewById(R.id.sm_device_zigbee_portrait_iv);
        nameTv = itemView.findViewById(R.id.sm_device_name_tv);
        operateStatusTv = itemView.findViewById(R.id.sm_device_operate_tv);
        operateSb = itemView.findViewById(R.id.sm_device_operate_sb);
        bottomDividerLine = itemView.findViewById(R.id.sm_device_zigbee_bottom_divide_line);
        rightArrow = itemView.findViewById(R.id.sm_right_arrow_iv);
    }

    /**
     * Expects the wrapper to hold a SmartHomeDevice, otherwise the cast throws. An online
     * coordinator with a positive sub-device count shows that count through the
     * device_related_count format, for example 3 filled into its placeholder. With a count of 0,
     * the default when setSubDeviceNum was never called, it shows a fixed online text. An offline
     * coordinator shows sm_off_line.
     */
    public void updateView(DeviceListItemWrapper mData, Context ctx){
        SmartHomeDevice device = (SmartHomeDevice) mData.getObject();
        nameTv.setText(device.getDesc());
        DeviceIconUtil.displayDeviceIcon(portraitIv,device.getDeviceTypeId()+"");
        if (device.isConnected()){
            if(mData.getSubDeviceNum() > 0) {
                operateStatusTv.setText(String.format(ctx.getString(R.string.device_related_count), mData.getSubDeviceNum()));
            }else{
                operateStatusTv.setText("在线");
            }
        }else{
            operateStatusTv.setText(ctx.getString(R.string.sm_off_line));
        }
        operateSb.setVisibility(View.GONE);
        rightArrow.setVisibility(View.VISIBLE);

    }

}
