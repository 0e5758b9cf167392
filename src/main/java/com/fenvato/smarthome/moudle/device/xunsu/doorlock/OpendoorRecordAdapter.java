/*
 * Supplies one row per CommonRecords entry of a list it holds by reference. getCount and getItem
 * read that list directly. getView reuses recycled rows through a cached ViewHolder, sets the type
 * icon from the record's type and picks the left line image by position. The two text views are
 * looked up but are not filled.
 */
package com.fenvato.smarthome.moudle.device.xunsu.doorlock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.CommonRecords;

import java.util.List;

public class OpendoorRecordAdapter extends BaseAdapter {
    private Context context;
    private List<CommonRecords> recordsList;

    public OpendoorRecordAdapter(Context context, List<CommonRecords> recordsList) {
        this.context = context;
        this.recordsList = recordsList;
    }

    @Override
    public int getCount() {
        return recordsList.size();
    }

    @Override
    public Object getItem(int position) {
        return recordsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder myHolder;
        // A null convertView means there is no recycled row: inflate once and store the child
        // lookups in the tag so that reused rows skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_opendoor_record, null);
            myHolder = new ViewHolder();
            myHolder.ivOpenDoorLeft = (ImageView) convertView.findViewById(R.id.iv_opendoor_left);
            myHolder.ivOpenDoorType = (ImageView) convertView.findViewById(R.id.iv_opendoor_type);
            myHolder.tvOpenDoorType = (TextView) convertView.findViewById(R.id.tv_opendoor_type);
            myHolder.tvOpenDoorTime = (TextView) convertView.findViewById(R.id.tv_opendoor_time);
            convertView.setTag(myHolder);
        } else {
            myHolder = (ViewHolder) convertView.getTag();
        }
        // Type 1, 2 and 3 map to the three icons. Any other type leaves whatever image the row
        // already had, which on a recycled row is the icon of an earlier record.
        switch (recordsList.get(position).getType()) {
            case 1:
                myHolder.ivOpenDoorType.setImageResource(R.mipmap.bg_password);
                break;
            case 2:
                myHolder.ivOpenDoorType.setImageResource(R.mipmap.bg_fingerprint);
                break;
            case 3:
                myHolder.ivOpenDoorType.setImageResource(R.mipmap.bg_card);
                break;
        }
        // Both branches set the image because a recycled row may still carry the other one. Row 0
        // gets the half line and every later row gets the full line.
        if (position == 0) {
            myHolder.ivOpenDoorLeft.setImageResource(R.mipmap.half_line);
        } else {
            myHolder.ivOpenDoorLeft.setImageResource(R.mipmap.common_line);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView ivOpenDoorType;
        ImageView ivOpenDoorLeft;
        TextView tvOpenDoorType;
        TextView tvOpenDoorTime;
    }
}
