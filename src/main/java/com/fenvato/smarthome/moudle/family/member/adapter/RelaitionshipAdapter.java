/*
 * Feeds a GridView with one cell per RelativeEnum value. getView inflates a cell only when none is
 * recycled and caches its icon and name views in a ViewHolder stored as the view's tag. It then
 * refills those views for whichever position the cell now shows.
 */
package com.fenvato.smarthome.moudle.family.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.emun.RelativeEnum;

/**
 * Grid of the relations a member can have: each cell shows the relation's icon and name, in the
 * order of the array given.
 */
public class RelaitionshipAdapter extends BaseAdapter {
    private final RelativeEnum[] relativeEnums;
    private final LayoutInflater inflater;

    public RelaitionshipAdapter(Context context, RelativeEnum[] relativeEnums) {
        this.relativeEnums = relativeEnums;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null array counts as empty, so the grid never asks getItem or getView for a position.
        return relativeEnums == null ? 0 : relativeEnums.length;
    }

    @Override
    public RelativeEnum getItem(int position) {
        return relativeEnums[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; the array reference is final, so ids shift only if the
        // array's contents are changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with false takes the grid's layout params without attaching; the grid
            // adds the cell itself.
            convertView = inflater.inflate(R.layout.item_family_relationship_grid, parent, false);
            holder = new ViewHolder();
            holder.ivIcon = convertView.findViewById(R.id.iv_relationship_icon);
            holder.tvName = convertView.findViewById(R.id.tv_relationship_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RelativeEnum relativeEnum = relativeEnums[position];
        holder.ivIcon.setImageResource(RelativeEnum.getRelationResouse(relativeEnum));
        holder.tvName.setText(relativeEnum.getValue());
        return convertView;
    }

    static class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
    }
}
