/*
 * Fills the found-addable row from a list of IotDevice: the count goes into a format string, and
 * the last device supplies the icon and the name. The name comes from the DeviceModel for that
 * device's type, with a suffix added when more than one device was found. Without a model, it
 * falls back to SmartHomeDeviceTypeManager2. A null or empty list leaves every view unchanged.
 */
package com.evrerel.universalapp.devicelist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.devicelist.model.DeviceListItemWrapper;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceType;
import com.evrerel.universalapp.smarthome.andlink.model.IotDevice;
import com.evrerel.universalapp.smarthome.guide.adddevice.domain.SmartHomeDeviceTypeManager2;
import com.evrerel.universalapp.smarthome.http.manager.SmartHomeDeviceManager;
import com.evrerel.universalapp.smarthome.http.model.DeviceModel;
import com.evrerel.universalapp.smarthome.util.DeviceIconUtil;

import java.util.List;

public class TypeDeviceAddableIotViewHolder extends RecyclerView.ViewHolder {

    protected ImageView portraitIv;
    protected TextView numTv;
    protected TextView nameTv;
    protected ImageView closeIv;

    public TypeDeviceAddableIotViewHolder(View itemView) {
        super(itemView);
        portraitIv = (ImageView) itemView.findViewById(R.id.sm_device_addable_portrait_iv);
        numTv = (TextView) itemView.findViewById(R.id.sm_device_addable_num_tv);
        nameTv = (TextView) itemView.findViewById(R.id.sm_device_addable_name_tv);
        closeIv = (ImageView) itemView.findViewById(R.id.sm_device_addable_close_iv);
    }

    public void updateView(DeviceListItemWrapper itemWrapper, int position, Context context) {
        // Unchecked cast; the adapter builds addable rows with a List<IotDevice> payload.
        List<IotDevice> iotDeviceList = (List<IotDevice>) itemWrapper.getObject();
        if (iotDeviceList != null && iotDeviceList.size() > 0) {
            // The last entry stands for the whole group, so the most recently listed device
            // decides the icon and name.
            IotDevice objectDevice = iotDeviceList.get(iotDeviceList.size() - 1);
            // The format string receives the list size as its argument, for example 3 when three
            // devices were found.
            numTv.setText(String.format(context.getString(R.string.sm_found_addable_device_num), iotDeviceList.size()));

            DeviceIconUtil.displayDeviceIcon(portraitIv,objectDevice.getDeviceTypeId());
            DeviceModel deviceModel= SmartHomeDeviceManager.getInstance().getDeviceInfoById(objectDevice.getDeviceTypeId());
            // With no DeviceModel, the name comes from the type manager, which needs a numeric
            // type id. If parsing or the lookup fails, the name stays cleared.
            if(deviceModel==null){
                nameTv.setText("");

                if (!TextUtils.isEmpty(objectDevice.getDeviceTypeId())) {
                    try {
                        SmartHomeDeviceType deviceType = SmartHomeDeviceTypeManager2.getInstance().getDeviceTypeByDeviceTypeId(Integer.parseInt(objectDevice.getDeviceTypeId()));
                        if (deviceType != null) {
                            nameTv.setText(""+deviceType.getName());
                        }
                    } catch (Exception e) {
                    }
                }

                // Returns early so the suffix logic below runs only when a DeviceModel exists.
                return;
            }
            // For two or more devices, the suffix marks the name as one of several.
            if (iotDeviceList.size() > 1) {
                nameTv.setText(deviceModel.getDeviceName()+"等");
            } else {
                nameTv.setText(""+deviceModel.getDeviceName());
            }
        }
    }
}
