/*
 * Renders one row per family member from the adapter's own copy of the member list. For each row
 * it masks the phone number, shows an admin badge on the family admin, highlights the signed-in
 * user and loads an avatar chosen by the member's relationship. Rows reuse views through the
 * ViewHolder stored as the view's tag.
 */
package com.fenvato.smarthome.moudle.family.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvato.common.utils.ImageLoadUtils;
import com.fenvato.common.utils.UIUtils;
import com.fenvato.common.views.CircleImageView;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.EUser;
import com.fenvato.smarthome.entity.emun.RelativeEnum;
import com.fenvato.smarthome.manager.AppDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员适配器
 */
public class FamilyMemAdapter extends BaseAdapter {
    private static final String TAG = FamilyMemAdapter.class.getName();
    /**
     * Never null after construction, because setDatas creates it. Data is copied in with addAll,
     * so later changes to the caller's list do not reach this one.
     */
    private List<EUser> memsInfo;
    private LayoutInflater inflater;
    private boolean isNeedRefersh = false;
    private boolean bIdle = true;
    private static final int GET_PHOTO_SUCCESS = 999;

    public FamilyMemAdapter(Context context, List<EUser> memsInfo) {
        setDatas(memsInfo);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (memsInfo != null) {
            return memsInfo.size();
        }
        return 0;
    }

    @Override
    public EUser getItem(int position) {
        return memsInfo.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder tag;
        // The current user and the family admin are read from AppDataManager on every bind, so
        // changes there appear on the next redraw without resetting the data.
        EUser currUser = AppDataManager.getUser();
        EUser info = memsInfo.get(position);
        String phoneNum = info.mobilePhone;
        boolean isCurr = info.id.equals(currUser.id);
        boolean isbAdmin = info.id.equals(AppDataManager.currientFaimly.adminUserId);
        if (convertView == null) {
            // Inflated without a parent, so the row gets no layout params from the list. The
            // holder is created only here and then reused through the tag.
            convertView = inflater.inflate(R.layout.adapter_family_member, null);
            tag = new ViewHolder();
            tag.memPhoto = convertView.findViewById(R.id.family_photo);
            tag.memName = convertView.findViewById(R.id.family_name);
            tag.manager = convertView.findViewById(R.id.isAdmin);
            tag.memPhoto.setBorderWidth(UIUtils.getDimens(R.dimen.dp_1));
            tag.tv_relationship = convertView.findViewById(R.id.tv_relationship);
            convertView.setTag(tag);
        } else {
            tag = (ViewHolder) convertView.getTag();
        }

        tag.tv_relationship.setText(info.getRelative());
        // Masks the middle four of eleven consecutive digits: 12345678901 becomes 123****8901. A
        // string with fewer than eleven consecutive digits is shown unchanged.
        tag.memName.setText(phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        tag.manager.setVisibility(isbAdmin ? View.VISIBLE : View.GONE);
        // Colors are set in both branches because a recycled view may still carry another row's
        // highlight.
        if (isCurr) {
            tag.tv_relationship.setTextColor(UIUtils.getColor(R.color.btn_text_primary));
            tag.memName.setTextColor(UIUtils.getColor(R.color.btn_text_primary));
            tag.memPhoto.setBorderColor(UIUtils.getColor(R.color.btn_text_primary));
        } else {
            tag.tv_relationship.setTextColor(UIUtils.getColor(R.color.text_color_content));
            tag.memName.setTextColor(UIUtils.getColor(R.color.text_color_content_66));
            tag.memPhoto.setBorderColor(UIUtils.getColor(R.color.white));
        }
        // The avatar comes from the member's relationship via RelativeEnum.getRelationResouse.
        ImageLoadUtils.loadImage(parent.getContext(), tag.memPhoto, RelativeEnum.getRelationResouse(info.getRelativeEnum()));
        return convertView;
    }

    public final static class ViewHolder {
        public CircleImageView memPhoto;
        public TextView memName;
        public TextView manager;
        public TextView tv_relationship;
    }

    public void setDatas(List<EUser> data) {
        // Clears and refills the existing list instead of replacing it. A null argument leaves the
        // adapter empty. It does not notify, so callers must call notifyDataSetChanged, as the
        // presenter does.
        if (memsInfo == null) {
            memsInfo = new ArrayList<>();
        } else {
            memsInfo.clear();
        }
        if (data == null) return;
        memsInfo.addAll(data);
    }

}
