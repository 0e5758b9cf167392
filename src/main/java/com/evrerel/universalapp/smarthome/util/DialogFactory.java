/*
 * Builds two dialogs, both returned unshown. The search dialog starts its device search on a pool
 * thread as soon as it is built. It closes either through its cancel button, which also cancels
 * the SearchDevice, or when the search reports its result, which is then passed on to the caller's
 * listener. The list dialog shows an optional title over a list of strings and leaves item clicks,
 * and dismissing the dialog, to the caller's listener.
 */
package com.evrerel.universalapp.smarthome.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.sdk.SearchDevice;
import com.evrerel.universalapp.sdk.ThreadUtil;
import com.evrerel.universalapp.sdk.model.ScanIotDevicesListener;
import com.evrerel.universalapp.smarthome.andlink.model.IotDevice;
import com.evrerel.universalapp.util.DensityUtils;

import java.util.List;

public class DialogFactory {
    public static Dialog getSearchDeviceDialog(
            Context context,
            final int deviceTypeId,
            final ScanIotDevicesListener listener) {
        final Dialog dialog = new Dialog(context, R.style.Theme_CustomDialog);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.hardware_dialog_search_device, null);
        dialog.setContentView(dialogView);

        ImageView imageLoading = (ImageView) dialogView.findViewById(R.id.image_loading);
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.connect_hy_router_loading2);
        // The loading animation runs from creation, before the caller shows the dialog.
        imageLoading.startAnimation(anim);

        // Each dialog owns its own SearchDevice, shared by the cancel button and the background
        // search.
        final SearchDevice searchDevice = new SearchDevice(context);
        dialogView.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search is cancelled before dismissing so it does not keep running for a
                // dialog that is gone.
                searchDevice.cancelSearch();
                dialog.dismiss();
            }
        });

        // Back and outside touches are blocked, leaving cancel or a result as the only ways to
        // close.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ThreadUtil.runInThreadPool(new Runnable() {
            @Override
            public void run() {
                // The search is limited by the value 10, in whatever unit SearchDevice defines,
                // and only matches the given device type.
                searchDevice.searchCertainDeviceTypeWithinTimeLimit(10, deviceTypeId, new ScanIotDevicesListener() {
                    @Override
                    public void onResult(List<IotDevice> iotDeviceList) {
                        dialog.dismiss();
                        // listener must be non-null; it is called after the dismiss, on whichever
                        // thread SearchDevice calls back on.
                        listener.onResult(iotDeviceList);
                    }
                });
            }
        });
        // The search has already been submitted, so a caller that never shows this dialog still
        // triggers a search.
        return dialog;
    }

    public static Dialog getStringListItemDialog(Context context,
                                                 String title, String[] itemData, AdapterView.OnItemClickListener onItemClickListener) {
        // Each string fills the tvContent view of a hardware_dialog_list_item row.
        ArrayAdapter<String> actionAdapter = new ArrayAdapter<String>(
                context, R.layout.hardware_dialog_list_item, R.id.tvContent,
                itemData);
        Dialog dialog = new Dialog(context, R.style.shareDialogTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.hardware_dialog_list, null);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // 35dp of side padding on the decor view, together with the full width set below, keeps
        // the dialog inset from both screen edges.
        window.getDecorView().setPadding(DensityUtils.dip2px(context, 35), 0, DensityUtils.dip2px(context, 35), 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setContentView(view);

        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            // An empty or null title hides the header instead of showing a blank line.
            tvTitle.setVisibility(View.GONE);
        }
        ListView lvContent = (ListView) view.findViewById(R.id.lvContent);
        lvContent.setAdapter(actionAdapter);

        // No dismiss is wired here, so the given listener must close the dialog itself.
        lvContent.setOnItemClickListener(onItemClickListener);
        return dialog;
    }
}
