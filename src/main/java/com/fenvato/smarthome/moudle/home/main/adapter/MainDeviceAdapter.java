/*
 * Binds each device in the list to an item_main_device row. Each row shows the device name, an
 * online or offline label with a matching dot background, and an icon picked by device type.
 */
package com.fenvato.smarthome.moudle.home.main.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.device.ECommDevice;
import com.fenvato.smarthome.entity.emun.DeviceTypeEnums;

import java.util.List;

public class MainDeviceAdapter extends BaseQuickAdapter<ECommDevice, BaseViewHolder> {


    /**
     * The list may be null and is handed to BaseQuickAdapter together with the row layout used for
     * every item.
     */
    public MainDeviceAdapter(@Nullable List<ECommDevice> data) {
        super(R.layout.item_main_device,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ECommDevice item) {
        helper.setText(R.id.tv_name,item.deviceName);
        helper.setText(R.id.tv_state,item.isOnline() ? "在线" : "离线");
        // isOnline is read separately for the label and the dot, so the text and the dot colour
        // are both derived from the same flag on the item.
        helper.setBackgroundRes(R.id.view,item.isOnline()? R.drawable.shape_point_selected : R.drawable.shape_point_normal);
        // Only these four device types set an icon; any other type clears the image the row already
        // shows.
        if(DeviceTypeEnums.HORN_BOX == item.deviceType) {
            helper.setImageResource(R.id.iv_device_icon, R.drawable.ic_baojing);
        }else if ( DeviceTypeEnums.WATER_LOGGING_SENSOR == item.deviceType ) {
            helper.setImageResource(R.id.iv_device_icon,R.drawable.ic_shuijin);
        } else if ( DeviceTypeEnums.DOORBELL == item.deviceType ) {
            helper.setImageResource(R.id.iv_device_icon, R.drawable.ic_device_menling);
        } else if ( DeviceTypeEnums.DOOR_LOCK == item.deviceType ) {
            helper.setImageResource(R.id.iv_device_icon, R.drawable.ic_device_lock);
        } else {
            helper.setImageResource(R.id.iv_device_icon, 0);
        }
    }
}
