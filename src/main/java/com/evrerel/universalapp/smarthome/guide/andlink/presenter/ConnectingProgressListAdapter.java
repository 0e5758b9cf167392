/*
 * Shows the steps of connecting a device as a list, each row with a description and a status icon.
 * Rows are inflated from one layout and held by the inner holder class. update copies the caller's
 * list and swaps it into the adapter's own list on the UI thread, then redraws every row.
 * onBindViewHolder and getItemCount read only that owned list.
 */
package com.evrerel.universalapp.smarthome.guide.andlink.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.sdk.ThreadUtil;
import com.evrerel.universalapp.smarthome.guide.andlink.model.ConnectingStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加Andlink3设备连接过程列表适配器.
 */
public class ConnectingProgressListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The owned list is cleared and refilled in place, never replaced, so getItemCount and
     * onBindViewHolder always see the same list that notifyDataSetChanged reports.
     */
    private List<ConnectingStep> mStepList;

    public ConnectingProgressListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        mStepList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        itemView = mInflater.inflate(R.layout.hardware_list_item_add_andlink3_device_connecting_step, parent, false);

        return new ConnectingStepViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConnectingStepViewHolder viewHolder = (ConnectingStepViewHolder) holder;
        // Each step shows its description and a status icon chosen by step status: progressing, OK or failed.
        ConnectingStep step = mStepList.get(position);
        viewHolder.textStepDescription.setText(step.getStepDescription());

        // 0 means no icon was chosen. An unknown status skips setImageResource, so a recycled row
        // keeps the icon and any animation it had before.
        int statusResId = 0;
        switch (step.getStepStatus()) {
            // Progressing shows the loading icon and starts the rotate animation on it.
            case AddAndlink3DeviceConstant.CONNECTING_STEP_STATUS_PROGRESSING:
                statusResId = R.drawable.hardware_icon_loadingbig2;
                Animation rotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.connect_hy_router_loading2);
                viewHolder.textStepStatus.startAnimation(rotateAnimation);
                break;
            case AddAndlink3DeviceConstant.CONNECTING_STEP_STATUS_OK:
                statusResId = R.drawable.hardware_icon_pass;
                // A recycled holder may come from a progressing row that is still rotating, so the
                // OK and failed cases stop that animation before showing a static icon.
                viewHolder.textStepStatus.clearAnimation();
                break;
            case AddAndlink3DeviceConstant.CONNECTING_STEP_STATUS_FAILED:
                statusResId = R.drawable.hardware_pic_fault;
                viewHolder.textStepStatus.clearAnimation();
                break;
        }

        if (statusResId != 0) {
            viewHolder.textStepStatus.setImageResource(statusResId);
        }
    }

    @Override
    public int getItemCount() {
        // The list is created in the constructor and recreated in update, so in practice this
        // returns its size; 0 covers a missing list.
        if (mStepList != null) {
            return mStepList.size();
        }

        return 0;
    }

    public void update(@NonNull List<ConnectingStep> stepList) {
        if (mStepList == null) {
            mStepList = new ArrayList<>();
        }
        // The copy is taken on the calling thread, so later edits to the caller's list do not
        // change what the posted swap adds. The swap itself runs on the UI thread, where
        // RecyclerView reads the data.
        final List<ConnectingStep> newSteps = new ArrayList<>(stepList);

        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                mStepList.clear();
                mStepList.addAll(newSteps);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * textStepStatus is an ImageView despite its name; it holds the status icon that
     * onBindViewHolder sets and animates.
     */
    private class ConnectingStepViewHolder extends RecyclerView.ViewHolder {
        private TextView textStepDescription;// 步骤描述
        private ImageView textStepStatus;// 连接状态

        ConnectingStepViewHolder (View itemView) {
            super(itemView);

            textStepDescription = (TextView) itemView.findViewById(R.id.text_step_description);
            textStepStatus = (ImageView) itemView.findViewById(R.id.image_step_status);
        }
    }
}
