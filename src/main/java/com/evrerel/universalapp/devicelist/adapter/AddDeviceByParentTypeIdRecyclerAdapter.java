/*
 * Lists the child device types a user can add under one parent type id. The caller builds the
 * adapter, then calls updateData, which turns the id into a query string, asks
 * SmartHomeDeviceTypeManager2 for types in the user's province, keeps those with an "H5WhiteList"
 * attribute and refreshes the list. Binding stores each row's type as the item view's tag, and the
 * click listener set when the row is created reads that tag and passes it to
 * AddDeviceOnItemClickAction. Progress on the optional IProgressView is shown before each request
 * and hidden when it succeeds or fails.
 */
package com.evrerel.universalapp.devicelist.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.devicelist.view.IProgressView;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.sdk.model.OnRequestDataListener;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceType;
import com.evrerel.universalapp.smarthome.andlink.view.AddDeviceOnItemClickAction;
import com.evrerel.universalapp.smarthome.guide.adddevice.domain.SmartHomeDeviceTypeManager2;
import com.evrerel.universalapp.smarthome.util.DeviceIconUtil;
import com.evrerel.universalapp.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceByParentTypeIdRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Rows shown by the adapter; they are replaced only when a request succeeds with non-null
     * data.
     */
    private List<SmartHomeDeviceType> mDeviceTypes;
    /**
     * May be null, in which case no progress is shown or hidden.
     */
    private IProgressView mView;
    /**
     * 父类型ID
     */
    int mDeviceTypeId;

    private AddDeviceOnItemClickAction mOnItemClickAction;

    private static final String TAG = "AddDeviceByParentTypeId";

    /**
     * Builds the click action and inflater from the activity; the list starts empty and fills only
     * when updateData succeeds.
     */
    public AddDeviceByParentTypeIdRecyclerAdapter(Activity activity, IProgressView activity1,int deviceTypeId ){
        mOnItemClickAction = new AddDeviceOnItemClickAction(activity);
        this.mInflater = LayoutInflater.from(activity);
        mDeviceTypes = new ArrayList<SmartHomeDeviceType>();
        this.mDeviceTypeId = deviceTypeId;
        mView=activity1;
    }

    public void updateData(){
        if(mView!=null){
            mView.showProgress();
        }

        // Some ids are queried together with a partner id, so either id of a pair gives the same
        // comma-joined string: 21118 or 21101 both give "21101,21118", while any other id, such as
        // 123, is sent alone as "123".
        String deviceType="";
        if(mDeviceTypeId == 21118 || mDeviceTypeId == 21101){
            deviceType="21101,21118";
        }else if(mDeviceTypeId == 30417 || mDeviceTypeId == 30299){
            deviceType="30417,30299";
        }else if(mDeviceTypeId == 20122 || mDeviceTypeId == 20102){
            deviceType = "20122,20102";
        }else{
            deviceType=String.valueOf(mDeviceTypeId);
        }

        SmartHomeDeviceTypeManager2.getInstance().getDeviceTypesByParentDeviceTypeId(com.evrerel.universalapp.login.model.PersonalInfo.getInstance().getProvinceCode(), deviceType, new OnRequestDataListener<List<SmartHomeDeviceType>>() {
            @Override
            public void onSuccess(List<SmartHomeDeviceType> data) {
                MyLogger.getLogger(TAG).d("getSmartHomeDevicetYPE:" + (data == null ? -1 : data.size()));
                if (data != null) {
                    // The list is cleared only here, so a null result keeps the earlier rows,
                    // though the list is still redrawn below.
                    mDeviceTypes.clear();
                    for (SmartHomeDeviceType deviceType : data) {
                        // The attribute map must be built before it is read on the next line.
                        deviceType.initAttributeMap();
                        if (deviceType.getAttributeMap().containsKey("H5WhiteList")){
                            MyLogger.getLogger(TAG).d("getSmartHomeDevicetYPE:" + deviceType);
                            mDeviceTypes.add(deviceType);
                        }
                    }
                }
                notifyDataSetChanged();
                if(mView!=null){
                    mView.hideProgress();
                }
            }

            @Override
            public void onFailed(String errorCode) {
                if(mView!=null){
                    mView.hideProgress();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = mInflater.inflate(R.layout.sm_list_item_add_device_zigbee_child_device, parent, false);
        DeviceTypeViewHolder viewHolder = new DeviceTypeViewHolder(itemView);
        // The listener is attached once per created view and reads the tag at click time, so a
        // recycled view reports the type from its latest bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickAction != null) {
                    mOnItemClickAction.onItemClick((SmartHomeDeviceType) itemView.getTag());
                }
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceTypeViewHolder viewHolder = (DeviceTypeViewHolder) holder;
        SmartHomeDeviceType deviceType = mDeviceTypes.get(position);
        viewHolder.mTextDeviceTypeName.setText(deviceType.getName());
        DeviceIconUtil.displayDeviceIcon(viewHolder.mImageDeviceTypeIcon, String.valueOf(deviceType.getId()));
        // Stores the type for the click listener set in onCreateViewHolder to read.
        viewHolder.itemView.setTag(deviceType);

    }

    @Override
    public int getItemCount() {
        if (mDeviceTypes != null) {
            return mDeviceTypes.size();
        }
        return 0;
    }

    /**
     * Holds the icon and name views, looked up once per inflated row and reused on each bind.
     */
    private class DeviceTypeViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageDeviceTypeIcon;
        private TextView mTextDeviceTypeName;

        DeviceTypeViewHolder(View itemView) {
            super(itemView);
            mImageDeviceTypeIcon = (ImageView) itemView.findViewById(R.id.image_device_type_icon);
            mTextDeviceTypeName = (TextView) itemView.findViewById(R.id.text_device_type_name);
        }
    }
}
