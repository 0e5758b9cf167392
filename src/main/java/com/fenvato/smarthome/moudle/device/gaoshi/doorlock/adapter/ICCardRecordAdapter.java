/*
 * Renders IC card entries of a lock's credential list into the shared user-management row layout,
 * one row per ENetopenLockPassword. convert fills the name, id, creation time and card icon for
 * each row, and it registers the settings icon as a child click target.
 */
package com.fenvato.smarthome.moudle.device.gaoshi.doorlock.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvato.common.utils.StringUtils;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.device.doorlock.ENetopenLockPassword;

import java.util.List;

/**
 *@description IC卡列表
 */

public class ICCardRecordAdapter extends BaseQuickAdapter<ENetopenLockPassword, BaseViewHolder> {
    public ICCardRecordAdapter(@Nullable List<ENetopenLockPassword> data) {
        super(R.layout.item_user_manegement, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ENetopenLockPassword item) {
        // Falls back to the id as text when the name is null or empty. For example, passwordId 12
        // with no name displays "12".
        helper.setText(R.id.tv_name, !TextUtils.isEmpty(item.passwordName) ? item.passwordName : item.passwordId + "");
        helper.setText(R.id.tv_code_id, "ID:" + item.passwordId);

        helper.setText(R.id.tv_code_time, StringUtils.formatDataDIY(item.getCreateTime(), "yyyy-MM-dd HH:mm"));
        // Only this icon differs from the fingerprint adapter's rows.
        helper.setImageResource(R.id.iv_user_type, R.mipmap.bg_card);
        helper.addOnClickListener(R.id.iv_right_setting);
    }
}
