/*
 * ListView adapter over CommonRecords that reuses rows from item_user_manegement through a
 * ViewHolder kept as the row's tag. Each row's icon is chosen by the record's type. The list is
 * stored by reference, so changes to it appear after notifyDataSetChanged.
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

public class CommonRecordAdapter extends BaseAdapter {
    private Context context;
    private List<CommonRecords> recordsList;

    public CommonRecordAdapter(Context context, List<CommonRecords> recordsList) {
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
        // Position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means there is no row to recycle; otherwise the holder is read back
        // from the tag set when the row was created.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_user_manegement,null);
            viewHolder = new ViewHolder();
            viewHolder.ivUserType = (ImageView) convertView.findViewById(R.id.iv_user_type);
            viewHolder.tvCodeId = (TextView) convertView.findViewById(R.id.tv_code_id);
            viewHolder.tvCodeTime = (TextView) convertView.findViewById(R.id.tv_code_time);
            viewHolder.tvUnuseTime = (TextView) convertView.findViewById(R.id.tv_unuse_time);

            convertView.setTag(viewHolder);
        }else {
            viewHolder  = (ViewHolder)convertView.getTag();
        }

        // Types 1, 2 and 3 pick the password, fingerprint and card icons. Any other type sets no
        // image, so a reused row keeps its earlier icon.
        switch (recordsList.get(position).getType()) {
            case 1:
                viewHolder.ivUserType.setImageResource(R.mipmap.bg_password);
                break;
            case 2:
                viewHolder.ivUserType.setImageResource(R.mipmap.bg_fingerprint);
                break;
            case 3:
                viewHolder.ivUserType.setImageResource(R.mipmap.bg_card);
                break;
        }

        return convertView  ;
    }

     static class ViewHolder {
        ImageView ivUserType;
        TextView tvCodeId;
        TextView tvCodeTime;
        TextView tvUnuseTime;
    }
}
