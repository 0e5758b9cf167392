/*
 * Holds the add-device row's view and looks up its image once, when the holder is created.
 */
package com.evrerel.universalapp.devicelist.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evrerel.universalapp.R;

class TypeDeviceAddNewHolder extends RecyclerView.ViewHolder {
    ImageView addIv;

    public TypeDeviceAddNewHolder(View itemView) {
        super(itemView);
        addIv= (ImageView) itemView.findViewById(R.id.sm_no_device_add_iv);
    }
}
