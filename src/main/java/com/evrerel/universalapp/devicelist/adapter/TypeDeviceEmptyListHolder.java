/*
 * Holds the empty-list row and caches the add image, whose tap the adapter forwards to its
 * listener.
 */
package com.evrerel.universalapp.devicelist.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evrerel.universalapp.R;

class TypeDeviceEmptyListHolder extends RecyclerView.ViewHolder {
    protected ImageView addImage;


    public TypeDeviceEmptyListHolder(View itemView) {
        super(itemView);
        addImage = (ImageView) itemView.findViewById(R.id.sm_no_device_add_iv);
    }
}
