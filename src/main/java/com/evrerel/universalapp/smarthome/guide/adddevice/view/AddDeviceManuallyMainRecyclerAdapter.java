/*
 * RecyclerView adapter that lists device brands, each row showing a name and an icon, and reports
 * taps to a single listener. Data comes in through updateData, which copies the given list and
 * swaps it in on the UI thread. Each row carries its brand as the item view's tag, set at bind
 * time. The click handler, created once per view holder, reads that tag, so it always sees the
 * brand currently bound.
 */
package com.evrerel.universalapp.smarthome.guide.adddevice.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.sdk.ThreadUtil;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceBrand;
import com.evrerel.universalapp.smarthome.util.DeviceIconUtil;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceManuallyMainRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Null until the first posted swap from updateData runs. getItemCount reports 0 until then, so
     * onBindViewHolder never reads a null list.
     */
    private List<SmartHomeDeviceBrand> mDeviceBrands;

    private OnItemClickListener mOnItemClickListener;

    AddDeviceManuallyMainRecyclerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void updateData(List<SmartHomeDeviceBrand> deviceBrands) {
        // The copy is taken on the calling thread, so later changes to the caller's list do not
        // reach the adapter, and a null argument becomes an empty list.
        final List<SmartHomeDeviceBrand> newBrands = new ArrayList<>();
        if (deviceBrands != null) {
            newBrands.addAll(deviceBrands);
        }
        // The list swap and refresh are posted to the UI thread so updateData can be called from a
        // network callback.
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                mDeviceBrands = newBrands;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = mInflater.inflate(R.layout.sm_recycler_view_item_add_device_brand, parent, false);
        final RecyclerView.ViewHolder viewHolder = new DeviceBrandViewHolder(itemView);
        // The listener is attached once per holder and reads the tag at click time, so a recycled
        // row reports the brand it was last bound to, not the one it was created for.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onDeviceBrandClicked((SmartHomeDeviceBrand) itemView.getTag());
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SmartHomeDeviceBrand deviceBrand = mDeviceBrands.get(position);
        DeviceBrandViewHolder deviceBrandHolder = (DeviceBrandViewHolder) holder;
        deviceBrandHolder.mTextBrandName.setText(deviceBrand.getBrandName());
        DeviceIconUtil.displayBrandIcon(deviceBrandHolder.mImageBrandIcon, deviceBrand);
        // The click handler casts this tag back to a brand.
        deviceBrandHolder.itemView.setTag(deviceBrand);
    }

    @Override
    public int getItemCount() {
        return isListEmpty(mDeviceBrands) ? 0 : mDeviceBrands.size();
    }

    protected void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    interface OnItemClickListener {
        void onDeviceBrandClicked(SmartHomeDeviceBrand deviceBrand);
    }

    private class DeviceBrandViewHolder extends RecyclerView.ViewHolder {

        ImageView mImageBrandIcon;
        TextView mTextBrandName;

        DeviceBrandViewHolder(View itemView) {
            super(itemView);
            mImageBrandIcon = itemView.findViewById(R.id.image_brand_icon);
            mTextBrandName = itemView.findViewById(R.id.text_brand_name);
        }
    }

    /**
     * Treats null and size 0 alike, so getItemCount returns 0 in both cases.
     */
    private boolean isListEmpty(List list) {
        return list == null || list.size() == 0;
    }
}
