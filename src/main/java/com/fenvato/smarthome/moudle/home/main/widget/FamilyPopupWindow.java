/*
 * A dropdown popup that lists the user's families followed by one extra row for family management.
 * setFamilyInfos copies the families into a local list, and the inner adapter draws a row for each
 * one, marking the row whose familyCode matches AppDataManager's current family code. Clicking the
 * current family only dismisses the popup. Clicking any other family, or the extra row, records
 * the choice in select and passes it to the callback; the extra row passes a null family. select
 * is written by the click handler, getView and setSelect, and read through selectNow.
 */
package com.fenvato.smarthome.moudle.home.main.widget;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvato.common.utils.SystemUtils;
import com.fenvato.common.utils.UIUtils;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.EFamily;
import com.fenvato.smarthome.manager.AppDataManager;

import java.util.ArrayList;
import java.util.List;

public class FamilyPopupWindow extends PopupWindow {
    private Context context;
    private FamilyPopupWindowCallback callback;
    private ListView listView;
    private BaseAdapter myAdapter;
    /**
     * A private copy of the caller's families, cleared and refilled by setFamilyInfos. The adapter
     * always shows this size plus one rows.
     */
    private List<EFamily> familyInfos = new ArrayList<>(2);
    /**
     * The chosen family. Besides clicks and setSelect, getView also overwrites it whenever it
     * draws the current family's row, so a redraw can change it.
     */
    private EFamily select;

    public interface FamilyPopupWindowCallback {
        void onItemClickListener(View v, int id, EFamily eFamily);
    }

    public FamilyPopupWindow(Context context, FamilyPopupWindowCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initPopupMenu();
    }

    /**
     * Runs once from the constructor. The width is SystemUtils.getWidth()*3/5 in integer
     * arithmetic, with the multiplication done first; for example, 1080 gives 648.
     */
    private void initPopupMenu() {
        View menuView = LayoutInflater.from(context).inflate(R.layout.popwindow_smarthomedevice_room, null);
        listView = (ListView) menuView.findViewById(R.id.lv_device_room);

        // 设置PopupWindow的View
        setContentView(menuView);
        // 设置PopupWindow弹窗的宽度
        setWidth(SystemUtils.getWidth()*3/5);
        // 设置PopupWindow弹窗的高度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹窗可获得焦点
        setFocusable(true);
        // 设置PopupWindow点击外部区域可关闭(进行响应的控制)
        setOutsideTouchable(true);

        // 设置PopupWindow弹窗的背景(圆角矩形)
        PaintDrawable paintDrawable = new PaintDrawable(UIUtils.getColor(R.color.white));
        paintDrawable.setCornerRadius(UIUtils.getDimens(R.dimen.dp_5));
        setBackgroundDrawable(paintDrawable);
        // 弹窗更新
        update();

        myAdapter = new SwitchFamilyAdapter();

        // A position at or past the family count is the management row, so item stays null there.
        // If callback is null, a click on another family leaves select unchanged and does nothing.
        listView.setOnItemClickListener((parent, view, position, id)->{
            EFamily item = null;
            if (position < familyInfos.size()) {
                item = familyInfos.get(position);
                if (item.familyCode.equals(AppDataManager.getFamilyCode())) {
                    dismiss();
                    return;
                }
            }
            if (callback != null) {
                select = item;
                callback.onItemClickListener(view, position, item);
            }
        });
        listView.setAdapter(myAdapter);
    }

    /**
     * A null list leaves only the management row, because the copy is cleared before the check.
     */
    public void setFamilyInfos(List<EFamily> family) {
        familyInfos.clear();
        if (family == null) {
            myAdapter.notifyDataSetChanged();
            return;
        }
        familyInfos.addAll(family);
        myAdapter.notifyDataSetChanged();
    }

    public EFamily selectNow() {
        return select;
    }

    private class SwitchFamilyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The extra row is the management entry, so an empty family list still shows one row.
            return familyInfos.size() + 1;
        }

        @Override
        public EFamily getItem(int position) {
            // The management row has no family, so callers get null for it.
            if (position >= familyInfos.size())
                return null;

            return familyInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Rows are recycled through a ViewHolder stored in the tag, so every field set below
            // must be set on both branches.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.adapter_switch_family, null);
                viewHolder.familyName = (TextView) convertView.findViewById(R.id.family_name);
                viewHolder.locationIv = (ImageView) convertView.findViewById(R.id.location);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (position < familyInfos.size()) {
                EFamily userBindedGateway = familyInfos.get(position);
                viewHolder.familyName.setText(userBindedGateway.name);
                if (userBindedGateway.familyCode.equals(AppDataManager.getFamilyCode())) {
                    viewHolder.locationIv.setVisibility(View.VISIBLE);
                    select = userBindedGateway;
                } else {
                    // INVISIBLE rather than GONE keeps the marker's space, so family names stay
                    // aligned.
                    viewHolder.locationIv.setVisibility(View.INVISIBLE);
                }
                // The icon is reset on every family row because a recycled view may still hold the
                // settings icon from the management row.
                viewHolder.locationIv.setImageResource(R.mipmap.location_gps);
            } else {
                // 最后一项为家庭管理入口
                viewHolder.locationIv.setImageResource(R.mipmap.ic_setting);
                // Visibility is forced on because a recycled family row may have hidden this
                // image.
                viewHolder.locationIv.setVisibility(View.VISIBLE);
                viewHolder.familyName.setText(UIUtils.getString(R.string.switch_manager_ont));
            }
            return convertView;
        }

        final class ViewHolder {
            public ImageView locationIv;
            public TextView familyName;
        }
    }

    /**
     * A value set here lasts only until getView next draws the current family's row and replaces
     * it.
     */
    public void setSelect(EFamily familyInfo) {
        select = familyInfo;
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

}
