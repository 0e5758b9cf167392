/*
 * Backs the device-type list: keeps its own row list, binds each row's name and icon, and passes
 * clicked rows to an AddDeviceOnItemClickAction built from the hosting activity. Binding stores
 * the SmartHomeDeviceType in the row view's tag, and the click listener reads that tag when
 * clicked, so a recycled view reports the type it currently shows. updateData copies the incoming
 * list and swaps it in on the UI thread.
 */
package com.evrerel.universalapp.smarthome.guide.adddevice.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.sdk.ThreadUtil;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceType;
import com.evrerel.universalapp.smarthome.andlink.view.AddDeviceOnItemClickAction;
import com.evrerel.universalapp.smarthome.util.DeviceIconUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddDeviceByFilterRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private AddDeviceOnItemClickAction mOnItemClickAction;

    private LayoutInflater mInflater;
    /**
     * Created in the constructor and never reassigned, so it is never null; its contents change
     * only inside the runnable posted by updateData.
     */
    private List<SmartHomeDeviceType> mDeviceTypes;
    private String mBrandId;

    public AddDeviceByFilterRecyclerAdapter(Activity activity) {
        this.mOnItemClickAction = new AddDeviceOnItemClickAction(activity);
        this.mInflater = LayoutInflater.from(activity);
        this.mDeviceTypes = new ArrayList<SmartHomeDeviceType>();
    }

    /**
     * Null or empty becomes "", so mBrandId is never null once set.
     */
    public void setBrandId(String brandId) {
        if (!TextUtils.isEmpty(brandId)){
            mBrandId = brandId;
        }else {
            mBrandId = "";
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = this.mInflater.inflate(R.layout.sm_list_item_add_device_search_result, parent, false);
        final RecyclerView.ViewHolder viewHolder = new DeviceTypeViewHolder(itemView);
        // The listener is attached once per created view rather than per bind, and it takes its
        // item from the tag instead of a captured position.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickAction != null) {
                    SmartHomeDeviceType smartHomeDeviceType= (SmartHomeDeviceType) itemView.getTag();
                    Map<String,String> params=new HashMap<String, String>();
                    params.put("brandId",mBrandId);
                    params.put("devicetypeId",String.valueOf(smartHomeDeviceType.getId()));
                    mOnItemClickAction.onItemClick((SmartHomeDeviceType) itemView.getTag());
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceTypeViewHolder deviceTypeViewHolder = (DeviceTypeViewHolder) holder;
        SmartHomeDeviceType deviceType = this.mDeviceTypes.get(position);
        deviceTypeViewHolder.mTextDeviceTypeName.setText(deviceType.getName());
        DeviceIconUtil.displayDeviceIcon(deviceTypeViewHolder.mImageDeviceTypeIcon, String.valueOf(deviceType.getId()));
        // This tag is the value the click listener casts back to SmartHomeDeviceType.
        deviceTypeViewHolder.itemView.setTag(deviceType);
    }

    @Override
    public int getItemCount() {
        // mDeviceTypes is always non-null here, so this returns the list size.
        if (this.mDeviceTypes != null) {
            return this.mDeviceTypes.size();
        } else {
            return 0;
        }
    }

    public void updateData(List<SmartHomeDeviceType> deviceTypeList) {
        // A null list is treated as empty, which clears all rows.
        if (deviceTypeList == null) {
            deviceTypeList = new ArrayList<>();
        }

        // The copy is taken on the caller's thread, so later changes to the caller's list do not
        // reach the posted update.
        final List<SmartHomeDeviceType> newDeviceTypes = new ArrayList<SmartHomeDeviceType>(deviceTypeList);

        // The list change and notifyDataSetChanged are posted to the UI thread, so updateData can
        // be called from a request callback on any thread.
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                mDeviceTypes.clear();
                mDeviceTypes.addAll(newDeviceTypes);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Looks up the icon and name views once per row view, so binding does not repeat findViewById.
     */
    private class DeviceTypeViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageDeviceTypeIcon;
        private TextView mTextDeviceTypeName;

        DeviceTypeViewHolder(View itemView) {
            super(itemView);
            this.mImageDeviceTypeIcon = (ImageView) itemView.findViewById(R.id.image_device_type_icon);
            this.mTextDeviceTypeName = (TextView) itemView.findViewById(R.id.text_device_type_name);
        }
    }
}
