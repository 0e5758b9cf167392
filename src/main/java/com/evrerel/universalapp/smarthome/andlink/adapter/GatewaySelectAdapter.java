/*
 * Feeds a RecyclerView with one row per gateway device type, all under a single sticky header.
 * Each row shows the type's name and an icon looked up by the type id. The click handler is wired
 * once per holder and reports only a row position, so the caller maps it back to an entry in its
 * own list.
 */
package com.evrerel.universalapp.smarthome.andlink.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.base.view.stickyrecycler.StickyRecyclerHeadersAdapter;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceType;
import com.evrerel.universalapp.smarthome.util.DeviceIconUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the gateway device types a sub-device can be added under, below one sticky header. A tap
 * on a row reports its position to the {@link SelectZigbeeListener}. Entries may be null when a
 * type was not found; those rows show no name.
 */
public class GatewaySelectAdapter extends RecyclerView.Adapter<GatewaySelectAdapter.GatewayViewHolder>
        implements StickyRecyclerHeadersAdapter<GatewaySelectAdapter.HeaderViewHolder> {

    /**
     * All rows share one header.
     */
    private static final long HEADER_ID = 0;

    private final LayoutInflater mInflater;
    /**
     * The caller's list is kept by reference, with null replaced by an empty list. getItemCount
     * and onBindViewHolder read it directly, so after changing it the caller must call one of the
     * notify methods.
     */
    private final List<SmartHomeDeviceType> mDeviceTypes;
    /**
     * Read on every tap, so a listener set after the rows exist still takes effect; while it is
     * null, taps are ignored.
     */
    private SelectZigbeeListener mSelectZigbeeListener;

    /**
     * Told which row the user picked.
     */
    public interface SelectZigbeeListener {
        void selectZigbee(int position);
    }

    public GatewaySelectAdapter(Context context, List<SmartHomeDeviceType> deviceTypes) {
        mInflater = LayoutInflater.from(context);
        mDeviceTypes = deviceTypes == null ? new ArrayList<SmartHomeDeviceType>() : deviceTypes;
    }

    public void setSelectZigbeeListener(SelectZigbeeListener listener) {
        mSelectZigbeeListener = listener;
    }

    @Override
    public GatewayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final GatewayViewHolder holder = new GatewayViewHolder(
                mInflater.inflate(R.layout.sm_item_gateway_select, parent, false));
        // Attached once when the holder is created rather than on each bind. The position is read
        // at tap time, so a recycled holder reports the row it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION comes back while a row is being removed or the data changed before
                // the next layout; such taps are dropped.
                if (mSelectZigbeeListener != null && position != RecyclerView.NO_POSITION) {
                    mSelectZigbeeListener.selectZigbee(position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(GatewayViewHolder holder, int position) {
        SmartHomeDeviceType deviceType = mDeviceTypes.get(position);
        // Both views are cleared because a recycled holder would otherwise keep the previous row's
        // name and icon.
        if (deviceType == null) {
            holder.mTextName.setText("");
            holder.mImageIcon.setImageDrawable(null);
            return;
        }
        holder.mTextName.setText(deviceType.getName());
        // The icon is looked up by the string form of the type id.
        DeviceIconUtil.displayDeviceIcon(holder.mImageIcon, String.valueOf(deviceType.getId()));
    }

    @Override
    public int getItemCount() {
        return mDeviceTypes.size();
    }

    @Override
    public long getHeaderId(int position) {
        // Giving every position the same id puts all rows in one group, so one header stays pinned
        // over the whole list.
        return HEADER_ID;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(mInflater.inflate(R.layout.sm_item_gateway_select_header, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewholder, int position) {
        // The title is a fixed string resource; position is not used.
        viewholder.mTextTitle.setText(R.string.sm_gateway_select_header);
    }

    public static class GatewayViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImageIcon;
        private final TextView mTextName;

        GatewayViewHolder(View itemView) {
            super(itemView);
            mImageIcon = (ImageView) itemView.findViewById(R.id.image_gateway_select_icon);
            mTextName = (TextView) itemView.findViewById(R.id.text_gateway_select_name);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTextTitle;

        HeaderViewHolder(View itemView) {
            super(itemView);
            mTextTitle = (TextView) itemView.findViewById(R.id.text_gateway_select_header);
        }
    }
}
