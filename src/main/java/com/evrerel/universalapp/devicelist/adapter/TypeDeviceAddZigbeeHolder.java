/*
 * Holds the add-zigbee-end row, keeping only the item view whose click the adapter wires.
 */
package com.evrerel.universalapp.devicelist.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class TypeDeviceAddZigbeeHolder extends RecyclerView.ViewHolder {

    public TypeDeviceAddZigbeeHolder(View itemView) {
        super(itemView);
    }
}
