/*
 * Lists IoT devices, each row showing its type icon and type name, with an add button that passes
 * the row's device to OnItemClickListener. updateIotDeviceList replaces the contents on the UI
 * thread. onBindViewHolder fills each row and tags its view with its IotDevice, and the add
 * button's listener reads that tag back. The type name is looked up in SmartHomeDeviceTypeManager2
 * by numeric type id.
 */
package com.evrerel.universalapp.smarthome.guide.adddevice.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.sdk.ThreadUtil;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceType;
import com.evrerel.universalapp.smarthome.andlink.model.IotDevice;
import com.evrerel.universalapp.smarthome.guide.adddevice.domain.SmartHomeDeviceTypeManager2;
import com.evrerel.universalapp.smarthome.util.DeviceIconUtil;

import java.util.ArrayList;
import java.util.List;

public class IotDevicesRecyclerAdapter extends RecyclerView.Adapter {

    private LayoutInflater mInflater;
    /**
     * Null until the first update, and getItemCount reports zero rows while it is null.
     */
    private List<IotDevice> mIotDeviceList;
    private OnItemClickListener mOnItemClickListener;

    private class IotDeviceItemViewHolder extends RecyclerView.ViewHolder {

        ImageView mImageDeviceIcon;
        TextView mTextDeviceTypeName;
        TextView mTextDeviceInfo;
        Button mButtonAdd;

        IotDeviceItemViewHolder(View itemView) {
            super(itemView);
            mImageDeviceIcon = (ImageView) itemView.findViewById(R.id.hardware_image_device_icon);
            mTextDeviceTypeName = (TextView) itemView.findViewById(R.id.hardware_text_device_type_name);
            mTextDeviceInfo = (TextView) itemView.findViewById(R.id.hardware_text_device_info);
            mButtonAdd = (Button) itemView.findViewById(R.id.hardware_button_add_iot_device);
        }
    }

    public IotDevicesRecyclerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.hardware_list_item_iot_device, parent, false);
        RecyclerView.ViewHolder viewHolder = new IotDeviceItemViewHolder(itemView);
        ((IotDeviceItemViewHolder) viewHolder).mButtonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onAddIotDeviceButtonClicked((IotDevice) itemView.getTag());
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IotDevice iotDevice = mIotDeviceList.get(position);
        String deviceTypeId = iotDevice.getDeviceTypeId();
        IotDeviceItemViewHolder viewHolder = (IotDeviceItemViewHolder) holder;
        DeviceIconUtil.displayDeviceIcon(viewHolder.mImageDeviceIcon, deviceTypeId);
        // Starts empty, so a missing type or a failed lookup shows a blank name instead of stale
        // text from a recycled row.
        String deviceTypeName = "";
        try {
            // Integer.parseInt throws for a non-numeric id. The catch below logs the error and the
            // name stays empty.
            SmartHomeDeviceType deviceType = SmartHomeDeviceTypeManager2.getInstance().getDeviceTypeByDeviceTypeId(Integer.parseInt(deviceTypeId));
            if (deviceType != null) {
                deviceTypeName = deviceType.getName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.mTextDeviceTypeName.setText(deviceTypeName);
        // Read back by the add button's listener.
        viewHolder.itemView.setTag(iotDevice);
    }

    @Override
    public int getItemCount() {
        return mIotDeviceList != null ? mIotDeviceList.size() : 0;
    }

    /**
     * Passing null clears the list. The contents change on the UI thread.
     */
    public void updateIotDeviceList(List<IotDevice> iotDeviceList) {
        // The copy is taken on the calling thread, so later changes to the caller's list do not
        // reach the adapter.
        final List<IotDevice> newList = iotDeviceList != null ? new ArrayList<IotDevice>(iotDeviceList) : null;
        // Updates and notifies on the UI thread so updates may be called from a background callback.
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // Created lazily. After the first update the list is never null again, even when
                // null was passed.
                if (mIotDeviceList == null) {
                    mIotDeviceList = new ArrayList<>();
                }
                mIotDeviceList.clear();
                if (newList != null) {
                    mIotDeviceList.addAll(newList);
                }
                notifyDataSetChanged();
            }
        });
    }

    public interface OnItemClickListener {
        void onAddIotDeviceButtonClicked(IotDevice iotDevice);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
