/*
 * Holds the header row, which the adapter places at index 0 on each rebuild and passes the Context
 * to through updateView on every bind.
 */
package com.evrerel.universalapp.devicelist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

class TypeDeviceHeaderHolder extends RecyclerView.ViewHolder {
    protected ImageView shopIv;

    public TypeDeviceHeaderHolder(View itemView) {
        super(itemView);
    }

    public void updateView(Context context) {
    }
}
