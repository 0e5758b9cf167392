/*
 * Shows a list of strings in a popup, one row per array entry. It reports the tapped entry to a
 * callback and remembers it as the current selection. The constructor keeps the array and
 * callback. initPopupMenu then inflates the list layout, sizes the popup, gives it a rounded white
 * background and sets an adapter that reads the same array. selectNow returns the last stored
 * value, whether it came from a tap or from setSelect. The one-argument showAsDropDown only shows
 * the popup when the array has at least one entry.
 */
package com.fenvato.common.views;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvato.cmcc.R;
import com.fenvato.common.utils.SystemUtils;
import com.fenvato.common.utils.UIUtils;

/**
 * 通用的单选弹框
 */
public class CommonPopWindow extends PopupWindow {
    private ListView listView;
    private Context context;
    private FamilyPopupWindowCallback callback;
    private BaseAdapter adapter;
    /**
     * Last selected string. It is null until a row is tapped with a callback present or setSelect
     * is called.
     */
    private String select;
    /**
     * The click handler and the adapter share this array. The constructor stores the caller's
     * reference itself, not a copy.
     */
    private String[] date;

    public interface FamilyPopupWindowCallback {
        void onItemClickListener(View itemView, int position, String select);
    }

    public CommonPopWindow(Context context, String[] originalDate, FamilyPopupWindowCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        date = originalDate;
        initPopupMenu();
    }

    private void initPopupMenu() {
        View menuView = LayoutInflater.from(context).inflate(R.layout.popwindow_smarthomedevice_room, null);
        listView = menuView.findViewById(R.id.lv_device_room);
        setContentView(menuView);
        // The width is one fifth of SystemUtils.getWidth(), and the integer division truncates; for example,
        // 1080 gives 216.
        setWidth(SystemUtils.getWidth() / 5);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        PaintDrawable drawable = new PaintDrawable(UIUtils.getColor(R.color.white));
        // The corners are rounded by the dp_5 dimension, read in pixels through UIUtils.
        drawable.setCornerRadius(UIUtils.getDimens(R.dimen.dp_5));
        this.setBackgroundDrawable(drawable);
        update();
        this.adapter=new SwitchFamilyAdapter();
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // With no callback, a tap neither updates select nor notifies anyone.
            if (this.callback != null) {
                // The list position indexes the array directly, matching the adapter. For example,
                // tapping the third row stores date[2].
                select=date[position];
                this.callback.onItemClickListener(view, position, select);
            }
        });
        listView.setAdapter(this.adapter);
    }

    public String selectNow(){
        return this.select;
    }

    private class SwitchFamilyAdapter extends BaseAdapter {


        public int getCount() {
            // The row count equals the array length, so an empty array gives an empty list.
            return date.length;
        }

        public String getItem(int position) {
            // Positions past the end return null rather than throwing.
            if (position >= date.length) {
                return null;
            }
            return date[position];
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled. A new row is inflated, and its TextView cached in a ViewHolder
            // tag, only when convertView is null; otherwise the holder is read back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_common_span, null);
                holder.familyName = (TextView) convertView
                        .findViewById(R.id.family_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.familyName.setText(getItem(position));
            return convertView;
        }

        final class ViewHolder {
            public TextView familyName;
        }

    }

    public void showAsDropDown(View anchor) {
        // Only this one-argument overload checks the array. A null or empty array leaves the popup
        // hidden.
        if(date != null && date.length > 0) {
            super.showAsDropDown(anchor);
        }
    }

    public void setSelect(String select){
        // Changes the remembered selection without calling the callback or touching the list.
        this.select = select;
    }
}
