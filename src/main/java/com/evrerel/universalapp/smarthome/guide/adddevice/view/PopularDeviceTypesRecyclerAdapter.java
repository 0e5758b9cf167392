/*
 * Shows popular device types in a grid of GRID_COLUMN columns and pads the last row with empty
 * cells. updatePopularDeviceTypeList replaces the list and posts the refresh to the UI thread.
 * getItemCount rounds the size up to a multiple of the column count, and getItemViewType treats
 * positions past the real list as empty cells. Bound cells show the type icon and a name shortened
 * when StringUtil finds it too long for 9. A click passes the cell's tagged type to
 * OnItemClickListener.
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
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceType;
import com.evrerel.universalapp.smarthome.util.DeviceIconUtil;
import com.evrerel.universalapp.smarthome.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门型号
 */
public class PopularDeviceTypesRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Returned only while the list is null, and then getItemCount is zero, so no holder of this
     * type is requested. onCreateViewHolder would return null for it.
     */
    private static final int ITEM_TYPE_NONE = -1;
    private static final int ITEM_TYPE_POPULAR_DEVICE_TYPE = 1;
    private static final int ITEM_TYPE_POPULAR_DEVICE_TYPE_EMPTY = 2;
    /**
     * The padding in getItemCount fills the last row only if the grid lays out this same number of
     * columns.
     */
    static final int GRID_COLUMN = 4;

    private LayoutInflater mInflater;
    /**
     * Null until the first update.
     */
    private List<SmartHomeDeviceType> mPopularDeviceTypeList;
    private OnItemClickListener mOnItemClickListener;

    PopularDeviceTypesRecyclerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case ITEM_TYPE_POPULAR_DEVICE_TYPE: {
                final View itemView = mInflater.inflate(R.layout.hardware_list_item_popular_device_type, parent, false);
                viewHolder = new PopularDeviceTypeViewHolder(itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            // The tag is the type set in onBindViewHolder. Empty cells get no
                            // listener.
                            mOnItemClickListener.onPopularDeviceTypeClicked((SmartHomeDeviceType) itemView.getTag());
                        }
                    }
                });
                break;
            }
            case ITEM_TYPE_POPULAR_DEVICE_TYPE_EMPTY: {
                View itemView = mInflater.inflate(R.layout.hardware_list_item_popular_device_type_empty, parent, false);
                viewHolder = new PopularDeviceTypeEmptyViewHolder(itemView);
                break;
            }
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Padding positions have no entry in the list, so they stay as inflated.
        if (getItemViewType(position) == ITEM_TYPE_POPULAR_DEVICE_TYPE) {
            SmartHomeDeviceType deviceType = mPopularDeviceTypeList.get(position);
            PopularDeviceTypeViewHolder popularDeviceTypeHolder = (PopularDeviceTypeViewHolder) holder;
            DeviceIconUtil.displayDeviceIcon(popularDeviceTypeHolder.mImageDeviceTypeIcon, String.valueOf(deviceType.getId()));
            String deviceTypeName = deviceType.getName();
            if (StringUtil.isTooLong(deviceTypeName, 9)) {
                deviceTypeName = StringUtil.getCutDownString(deviceTypeName, 9);
            }
            popularDeviceTypeHolder.mTextDeviceTypeName.setText(deviceTypeName);
            popularDeviceTypeHolder.itemView.setTag(deviceType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mPopularDeviceTypeList != null) {
            if (position < mPopularDeviceTypeList.size()) {
                return ITEM_TYPE_POPULAR_DEVICE_TYPE;
            } else {
                return ITEM_TYPE_POPULAR_DEVICE_TYPE_EMPTY;
            }
        } else {
            return ITEM_TYPE_NONE;
        }
    }

    @Override
    public int getItemCount() {
        if (mPopularDeviceTypeList == null) {
            return 0;
        }
        int itemCount = mPopularDeviceTypeList.size();
        // Rounds up to whole rows. Six types give (6 / 4 + 1) * 4 = 8 cells, with positions 6 and
        // 7 empty. Eight types stay at 8, and an empty list gives 0.
        return itemCount % GRID_COLUMN == 0 ? itemCount : (itemCount / GRID_COLUMN + 1) * GRID_COLUMN;
    }

    void updatePopularDeviceTypeList(List<SmartHomeDeviceType> popularDeviceTypeList) {
        // The list changes at once on the calling thread, and only notifyDataSetChanged is posted
        // to the UI thread. A null argument leaves an empty list, which gives zero cells.
        if (mPopularDeviceTypeList == null) {
            mPopularDeviceTypeList = new ArrayList<SmartHomeDeviceType>();
        }
        mPopularDeviceTypeList.clear();
        if (popularDeviceTypeList != null) {
            mPopularDeviceTypeList.addAll(popularDeviceTypeList);
        }
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    private class PopularDeviceTypeViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageDeviceTypeIcon;
        TextView mTextDeviceTypeName;

        public PopularDeviceTypeViewHolder(View itemView) {
            super(itemView);
            mImageDeviceTypeIcon = (ImageView) itemView.findViewById(R.id.hardware_image_device_type_icon);
            mTextDeviceTypeName = (TextView) itemView.findViewById(R.id.hardware_text_device_type_name);
        }
    }

    private class PopularDeviceTypeEmptyViewHolder extends RecyclerView.ViewHolder {
        public PopularDeviceTypeEmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    interface OnItemClickListener {
        void onPopularDeviceTypeClicked(SmartHomeDeviceType deviceType);
    }

    protected void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
