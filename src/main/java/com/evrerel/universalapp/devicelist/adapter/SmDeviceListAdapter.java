/*
 * Turns a flat list of smart-home devices into the rows of a RecyclerView. The rows are a header,
 * an optional found-addable row, device rows grouped as a coordinator followed by its end devices,
 * and a closing empty-list or add-device row. updateData rebuilds mDatas from scratch but carries
 * over an existing addable row, and updateAddableDeviceAndNotifyChange inserts, replaces or
 * removes that one row in place. Each row's item type is its view type, so onCreateViewHolder
 * picks the layout and onBindViewHolder dispatches on holder class to bind methods that forward
 * clicks, long clicks and switch toggles to SmDeviceListItemClickListener. A switch toggle also
 * queues a full redraw two seconds later through the handler.
 */
package com.evrerel.universalapp.devicelist.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.devicelist.model.DeviceListItemWrapper;
import com.evrerel.universalapp.sdk.model.SmartHomeDevice;
import com.evrerel.universalapp.smarthome.andlink.model.IotDevice;
import com.evrerel.universalapp.smarthome.http.manager.SmartHomeDeviceManager;
import com.evrerel.universalapp.smarthome.http.model.DeviceModel;
import com.evrerel.universalapp.smarthome.http.model.Property;
import com.evrerel.universalapp.smarthome.util.SmartHomeDeviceUtil;
import com.evrerel.universalapp.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

public class SmDeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "SmDeviceListAdapter";
    /**
     * Rows in display order; each wrapper's item type decides the holder and layout used for that
     * position.
     */
    private List<DeviceListItemWrapper> mDatas = new ArrayList<DeviceListItemWrapper>();
    /**
     * Devices last passed to updateAddableDeviceAndNotifyChange; cleared and refilled on each call
     * and wrapped as the addable row's payload.
     */
    private ArrayList<IotDevice> mIotDeviceList = new ArrayList<IotDevice>();
    private Context context;
    private SmDeviceListItemClickListener mListener;
    private List<SmartHomeDevice> deviceList=new ArrayList<SmartHomeDevice>();

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the adapter. It receives the delayed messages posted by switch toggles.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message code 1 is acted on; it redraws every row rather than just the toggled
            // one.
            if(msg.what==1){
                notifyDataSetChanged();
            }
        }
    };

    public SmDeviceListAdapter(Context context) {
        this.context = context;
    }

    public SmDeviceListAdapter(Context context, List<DeviceListItemWrapper> mDatas) {
        this.context = context;
        // Keeps the caller's list object itself, so rows added or removed here show up in the
        // caller's list and the other way round.
        this.mDatas = mDatas;
    }

    public void setListener(SmDeviceListItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * position must lie in 0..size; otherwise the list add throws before any notification is sent.
     */
    public void addItem(int position, DeviceListItemWrapper obj) {
        mDatas.add(position, obj);
        notifyItemInserted(position);

    }

    /**
     * A negative index, such as the -1 that getLayoutPosition gives for a detached row, is
     * ignored; an index at or past size still throws from remove.
     */
    public void deleteItem(int position) {
        if (position > -1) {
            mDatas.remove(position);
            notifyItemRemoved(position);
            return;
        }
    }

    /**
     * Only the payload object is swapped; the existing wrapper keeps its item type, so the row
     * keeps the same holder and layout.
     */
    public void updateItem(int position, DeviceListItemWrapper obj) {
        mDatas.get(position).setObject(obj.getObject());
        notifyItemChanged(position);
    }

    /**
     * This keeps a single addable-found row in step with the arrived list. A null list is treated as
     * empty. An empty list removes the row if present, or else does nothing.
     */
    public void updateAddableDeviceAndNotifyChange(List<IotDevice> arrivedIotDeviceList) {
        mIotDeviceList.clear();
        if (arrivedIotDeviceList != null) {
            mIotDeviceList.addAll(arrivedIotDeviceList);
        }
        MyLogger.getLogger(TAG).d("updateAddableDeviceAndNotifyChange");
        // Both lookups scan for the first row of this type, so temp is null exactly when position
        // is -1.
        DeviceListItemWrapper temp = findDataByType(DeviceListItemWrapper.ITEM_TYPE_DEVICE_ADDABLE_FOUND);
        int position = findDeviceFirstPositionByType(DeviceListItemWrapper.ITEM_TYPE_DEVICE_ADDABLE_FOUND);
        DeviceListItemWrapper newData = new DeviceListItemWrapper(mIotDeviceList, DeviceListItemWrapper.ITEM_TYPE_DEVICE_ADDABLE_FOUND);
        if (mIotDeviceList.size() == 0) {
            //新设备长度为0，表示删除了上次有内容
            if (temp != null) {
                MyLogger.getLogger(TAG).d("updateAddableDeviceAndNotifyChange remove");
                // Reached only when temp was found, which guarantees position is a valid index
                // here.
                mDatas.remove(position);
                notifyItemRemoved(position);
            }
        } else {
            //新设备长度>0
            if (temp == null) {
                //列表中还没有老数据，直接插入到头部之后。
                MyLogger.getLogger(TAG).d("updateAddableDeviceAndNotifyChange insert");
                // Index 1 follows the header row; before the first rebuild the list may be empty.
                int insertPosition = Math.min(1, mDatas.size());
                mDatas.add(insertPosition, newData);
                notifyItemInserted(insertPosition);
            } else {
                //列表中有老数据，更新整个item对象。
                MyLogger.getLogger(TAG).d("updateAddableDeviceAndNotifyChange change");
                // The whole wrapper is replaced, so the rebound holder reads the new device list
                // and its size.
                mDatas.set(position, newData);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Builds the rows in a fixed order: header, the carried-over addable row, device rows, then
     * one closing row. For example, with an addable row present and no devices, the result is
     * header, addable and add button. With neither, it is header and the empty-list row.
     */
    public synchronized void updateData(@NonNull List<SmartHomeDevice> devices) {
        MyLogger.getLogger(TAG).d("sortStart---->");
        MyLogger.getLogger(TAG).d("sortEnd---->");

        // Read before the clear below, because clearing would otherwise drop the addable row
        // between rebuilds.
        DeviceListItemWrapper addAbleDeviceItem = findDataByType(DeviceListItemWrapper.ITEM_TYPE_DEVICE_ADDABLE_FOUND);
        mDatas.clear();
        mDatas.add(new DeviceListItemWrapper("", DeviceListItemWrapper.ITEM_TYPE_DEVICE_HEADER));
        if (addAbleDeviceItem != null) {
            mDatas.add(addAbleDeviceItem);
        }
        processDeviceData(devices);
        MyLogger.getLogger(TAG).d("size is ---->");

        // The test uses the input size, not the rows produced. A non-empty list whose devices are
        // all skipped by processDeviceData still ends with the add button and no device rows.
        if (addAbleDeviceItem == null && devices.size() == 0) {
            MyLogger.getLogger(TAG).d("size is 0 add empty view---->");
            mDatas.add(new DeviceListItemWrapper("添加智能设备", DeviceListItemWrapper.ITEM_TYPE_SECTION_EMPTY_LIST));
        } else {
            mDatas.add(new DeviceListItemWrapper("", DeviceListItemWrapper.ITEM_TYPE_ADD_BUTTON));
        }

        notifyDataSetChanged();
    }

    /**
     * Looks up the type's DeviceModel; a type unknown to SmartHomeDeviceManager counts as not a
     * parent.
     */
    private boolean isDeviceIsParentDevice(int deviceTypeId) {
        DeviceModel deviceModel=SmartHomeDeviceManager.getInstance().getDeviceInfoById(deviceTypeId);
        if(deviceModel!=null){
            return deviceModel.isParent();
        }else{
            return false;
        }
    }

    /**
     * Linear scan that returns the index of the first match, or -1 when no row has this type.
     */
    private int findDeviceFirstPositionByType(int type) {
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getItemType() == type) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same scan as above, but it returns the wrapper itself, or null when absent.
     */
    private DeviceListItemWrapper findDataByType(int type) {
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getItemType() == type) {
                return mDatas.get(i);
            }
        }
        return null;
    }

    /**
     * Each kept device adds a coordinator row, followed directly by its children as zigbee-end rows. A
     * child is any device whose proxy id equals the parent's id. The inner scan covers the whole
     * list for every top device.
     */
    private void processDeviceData(List<SmartHomeDevice> devices) {
        if (devices == null) {
            return;
        }
        for (SmartHomeDevice mDevice : devices) {
            // Only top devices start a group; the others can still appear as children, because the
            // inner loops below do not check isTopDevice.
            if (!SmartHomeDeviceUtil.isTopDevice(mDevice)) {
                //都不是顶层设备的直接不添加到列表
                continue;
            }else{
                if(SmartHomeDeviceUtil.isInfraredDevice(mDevice)){
                    //暂时不添加红外转发设备。
                    continue;
                }
            }
            // Example: devices A (parent type, id "a"), B (proxy id "a") and C (not a parent, with
            // no children). The rows become coordinator A with count 1, end B, then wifi C.
            if(SmartHomeDeviceUtil.isParentDevice(mDevice.getDeviceTypeId())){
                //是父设备而且是顶层设备，
                //查找此父设备下的所有子设备加入到列表
                DeviceListItemWrapper coordinateDevice = new DeviceListItemWrapper(mDevice, DeviceListItemWrapper.ITEM_TYPE_DEVICE_ZIGBEE_COORDINATOR);
                // Added before its children are counted, so the children's rows follow it
                // directly.
                mDatas.add(coordinateDevice);

                int subDeviceNum = 0;
                for (SmartHomeDevice endDevice : devices) {
                    // TextUtils.isEmpty skips devices with a null or empty proxy id. equals
                    // returns false when the parent id is null.
                    if (!TextUtils.isEmpty(endDevice.getProxyId()) && endDevice.getProxyId().equals(mDevice.getId())) {
                        mDatas.add(new DeviceListItemWrapper(endDevice, DeviceListItemWrapper.ITEM_TYPE_DEVCICE_ZIGBEE_END));
                        subDeviceNum++;
                    }
                }
                // Set only after the scan, once every matching child has been counted.
                coordinateDevice.setSubDeviceNum(subDeviceNum);

                // A parent with no children gets an add-zigbee-end row carrying its device type id,
                // instead of child rows.
                if (subDeviceNum == 0 ) {
                    DeviceListItemWrapper wrapper = new DeviceListItemWrapper(Integer.valueOf(mDevice.getDeviceTypeId()), DeviceListItemWrapper.ITEM_TYPE_ADD_ZIGBEE_END);
                    mDatas.add(wrapper);
                }
            }else {
                //不是父设备：有子设备时按协调器显示，否则按wifi设备显示。
                DeviceListItemWrapper tempDevice = new DeviceListItemWrapper(mDevice, DeviceListItemWrapper.ITEM_TYPE_DEVICE_ZIGBEE_COORDINATOR);
                mDatas.add(tempDevice);

                int subDeviceNum = 0;
                for (SmartHomeDevice endDevice : devices) {
                    if (!TextUtils.isEmpty(endDevice.getProxyId()) && endDevice.getProxyId().equals(mDevice.getId())) {
                        mDatas.add(new DeviceListItemWrapper(endDevice, DeviceListItemWrapper.ITEM_TYPE_DEVCICE_ZIGBEE_END));
                        subDeviceNum++;
                    }
                }

                // A non-parent device stays a coordinator row only if it has children. Otherwise it becomes a
                // single wifi row.
                if (subDeviceNum > 0) {
                    tempDevice.setSubDeviceNum(subDeviceNum);
                } else {
                    // Changing the type here changes what getItemViewType reports, so this row
                    // gets the wifi holder and layout.
                    tempDevice.setItemType(DeviceListItemWrapper.ITEM_TYPE_DEVICE_WIFI);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each case maps one item type to its layout and holder class. A view type with no case
        // leaves holder as null.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case DeviceListItemWrapper.ITEM_TYPE_DEVICE_HEADER:
                view = LayoutInflater.from(context).inflate(R.layout.sm_devicelist_header, parent, false);
                holder = new TypeDeviceHeaderHolder(view);
                break;
            case DeviceListItemWrapper.ITEM_TYPE_DEVICE_ADDABLE_FOUND:
                view = LayoutInflater.from(context).inflate(R.layout.sm_devicelist_item_addable_device, parent, false);
                holder = new TypeDeviceAddableIotViewHolder(view);
                break;
            case DeviceListItemWrapper.ITEM_TYPE_DEVICE_ZIGBEE_COORDINATOR:
                view = LayoutInflater.from(context).inflate(R.layout.sm_devicelist_item_zigbee_coordinator, parent, false);
                holder = new TypeDeviceZigbeeCoordinatorHolder(view);
                break;
            case DeviceListItemWrapper.ITEM_TYPE_DEVCICE_ZIGBEE_END:
                view = LayoutInflater.from(context).inflate(R.layout.sm_devicelist_item_zigbee_end, parent, false);
                holder = new TypeDeviceZigbeeEndHolder(view);
                break;
            case DeviceListItemWrapper.ITEM_TYPE_DEVICE_WIFI:
                view = LayoutInflater.from(context).inflate(R.layout.sm_devicelist_item_wifi, parent, false);
                holder = new TypeDeviceWifiHolder(view);
                break;

            case DeviceListItemWrapper.ITEM_TYPE_SECTION_EMPTY_LIST:
                view = LayoutInflater.from(context).inflate(R.layout.sm_devicelist_empty_item, parent, false);
                holder = new TypeDeviceEmptyListHolder(view);
                break;

            case DeviceListItemWrapper.ITEM_TYPE_ADD_BUTTON:
                view = LayoutInflater.from(context).inflate(R.layout.sm_devicelist_item_add_device, parent, false);
                holder = new TypeDeviceAddNewHolder(view);
                break;

            case DeviceListItemWrapper.ITEM_TYPE_ADD_ZIGBEE_END:
                view = LayoutInflater.from(context).inflate(R.layout.sm_devicelist_item_add_zigbee_end, parent, false);
                holder = new TypeDeviceAddZigbeeHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Because the view type comes from the wrapper, a row retyped with setItemType is given a
        // different holder.
        return mDatas.get(position).getItemType();

    }

    public DeviceListItemWrapper getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        MyLogger.getLogger(TAG).d("onBindViewHolder----》" + position);
        final DeviceListItemWrapper deviceListItemWrapper = getItem(position);
        // The header is checked in its own if, separate from the chain below; a header holder
        // matches none of the later instanceof tests.
        if (holder instanceof TypeDeviceHeaderHolder) {
            bindHeaderViewHolder((TypeDeviceHeaderHolder) holder, context);
        }

        //设备可添加View
        if (holder instanceof TypeDeviceAddableIotViewHolder) {
            bindDeviceAddableHolder((TypeDeviceAddableIotViewHolder) holder, deviceListItemWrapper, position);

        } else if (holder instanceof TypeDeviceZigbeeCoordinatorHolder) {
            bindDeviceZigbeeCoordinatorHolder((TypeDeviceZigbeeCoordinatorHolder) holder, deviceListItemWrapper, position);

        } else if (holder instanceof TypeDeviceZigbeeEndHolder) {
            bindDeviceZigbeeEndHolder((TypeDeviceZigbeeEndHolder) holder, deviceListItemWrapper, position);

        } else if (holder instanceof TypeDeviceWifiHolder) {
            bindDeviceWifiHolder((TypeDeviceWifiHolder) holder, deviceListItemWrapper, position);

        } else if (holder instanceof TypeDeviceAddNewHolder) {
            bindDeviceAddNewHolder((TypeDeviceAddNewHolder) holder, deviceListItemWrapper, position);

        } else if (holder instanceof TypeDeviceAddZigbeeHolder) {
            bindDeviceAddZigbeeEndHolder((TypeDeviceAddZigbeeHolder) holder, deviceListItemWrapper, position);
        } else if (holder instanceof TypeDeviceEmptyListHolder) {
            ((TypeDeviceEmptyListHolder) holder).addImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemClick(view, position, deviceListItemWrapper);
                    }
                }
            });
        }
    }

    private void bindHeaderViewHolder(TypeDeviceHeaderHolder holder, Context context) {
        // Called on every bind of the header, with the adapter's Context.
        holder.updateView(context);
    }

    private void bindDeviceAddableHolder(final TypeDeviceAddableIotViewHolder holder, final DeviceListItemWrapper itemWrapper, final int position) {
        // The holder reads the IotDevice list out of the wrapper; an empty list leaves its views
        // as they were.
        holder.updateView(itemWrapper, position, context);
        holder.closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the row's current layout position rather than the bind-time position, so
                // the right row is removed even after earlier inserts or removals shifted it.
                deleteItem(holder.getLayoutPosition());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Reports the wrapper and the position captured at bind time, not a
                    // SmartHomeDevice.
                    mListener.onItemClick(v, position, itemWrapper);
                }
            }
        });
    }

    private void bindDeviceZigbeeCoordinatorHolder(TypeDeviceZigbeeCoordinatorHolder holder, final DeviceListItemWrapper itemWrapper, final int position) {
        // Device rows carry a SmartHomeDevice payload, and the listener receives that device
        // rather than the wrapper.
        final SmartHomeDevice device = (SmartHomeDevice) itemWrapper.getObject();
        holder.updateView(itemWrapper, context);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, position, device);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onItemLongClick(v, position, device);
                }
                // Returning false leaves the long press unconsumed, so Android may also deliver a
                // click when the press ends.
                return false;
            }
        });
    }

    private void bindDeviceZigbeeEndHolder(final TypeDeviceZigbeeEndHolder holder, final DeviceListItemWrapper itemWrapper, final int position) {
        final SmartHomeDevice device = (SmartHomeDevice) itemWrapper.getObject();
        // Looked up once per bind. A null result means the type has no instant-control property,
        // and the toggle then only updates the label.
        final Property instantControlProperty = SmartHomeDeviceManager.getInstance().getDeviceInstantControlProperty(device.getDeviceTypeId());

        holder.updateView(itemWrapper, context);
        holder.operateSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                MyLogger.getLogger(TAG).d("onCheckedChanged" + b);
                // Without a property the label is one of two fixed strings chosen by the new
                // state; with one, SmartHomeDeviceUtil.getDeviceStatus builds it from the property
                // name.
                holder.operateStatusTv.setText(instantControlProperty == null ? (b ? "布防" : "撤防") : SmartHomeDeviceUtil.getDeviceStatus(instantControlProperty.getName(), b));
                // Hides the switch behind a progress bar until the delayed redraw rebinds the row.
                holder.operateSb.setVisibility(View.INVISIBLE);
                holder.operatePb.setVisibility(View.VISIBLE);
                // The listener is told only when a property name exists to send with the new
                // state.
                if (instantControlProperty != null) {
                    String paraName = instantControlProperty.getName();
                    if (mListener != null) {
                        mListener.onItemCheckedChange(compoundButton, position, device, paraName, b);
                    }
                }
                //延迟两秒刷新列表。
                handler.sendEmptyMessageDelayed(1,2000);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, position, device);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onItemLongClick(v, position, device);
                }
                return false;
            }
        });
    }

    private void bindDeviceWifiHolder(final TypeDeviceWifiHolder holder,final DeviceListItemWrapper itemWrapper, final int position) {
        final SmartHomeDevice device = (SmartHomeDevice) itemWrapper.getObject();
        // Same control flow as the zigbee-end binding, but with a different pair of fallback
        // labels.
        final Property instantControlProperty = SmartHomeDeviceManager.getInstance().getDeviceInstantControlProperty(device.getDeviceTypeId());

        holder.updateView(itemWrapper, context);
        holder.operateSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                MyLogger.getLogger(TAG).d("onCheckedChanged"+b);
                holder.operateStatusTv.setText(instantControlProperty == null ? (b ? "已开启" : "已关闭") : SmartHomeDeviceUtil.getDeviceStatus(instantControlProperty.getName(), b));
                holder.operateSb.setVisibility(View.INVISIBLE);
                holder.operatePb.setVisibility(View.VISIBLE);
                // With no instant-control property, the toggle changes the label and shows
                // progress but reports nothing.
                if (instantControlProperty != null) {
                    String paraName = instantControlProperty.getName();
                    if (mListener != null) {
                        mListener.onItemCheckedChange(compoundButton, position, device, paraName, b);
                    }
                }
                //延迟两秒刷新列表。
                handler.sendEmptyMessageDelayed(1,2000);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, position, device);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onItemLongClick(v, position, device);
                }
                return false;
            }
        });
    }

    private void bindDeviceAddNewHolder(TypeDeviceAddNewHolder holder, final DeviceListItemWrapper itemWrapper, final int position) {
        // Reports the wrapper, whose item type lets the listener tell this row apart from device
        // rows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, position, itemWrapper);
                }
            }
        });
    }

    private void bindDeviceAddZigbeeEndHolder(TypeDeviceAddZigbeeHolder holder, final DeviceListItemWrapper itemWrapper, final int position) {

        // The wrapper's payload is the parent device's type id as an Integer, set when the row was
        // built in processDeviceData.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, position, itemWrapper);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards the case where the second constructor was given a null list.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Returns the adapter's own list, so changes made by the caller also change what the next
     * addable update starts from.
     */
    public ArrayList<IotDevice> getIotDeviceList() {
        if (mIotDeviceList == null) {
            mIotDeviceList = new ArrayList<IotDevice>();
        }
        return mIotDeviceList;
    }

    /**
     * The object argument depends on the row. It is the wrapper for the addable, add, add-zigbee
     * and empty rows, and the SmartHomeDevice for coordinator, end and wifi rows.
     */
    public interface SmDeviceListItemClickListener {
        void onItemClick(View view, int position, Object object);

        void onItemLongClick(View view, int position, Object object);

        /**
         * paraName is the instant-control property name, and b is the switch's new checked state.
         */
        void onItemCheckedChange(View compoundButton, int position, Object obj, String paraName, boolean b);

    }
}
