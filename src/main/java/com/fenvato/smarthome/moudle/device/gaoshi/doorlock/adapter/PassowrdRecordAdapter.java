/*
 * Renders password entries of a lock's credential list into the shared user-management row layout.
 * Like the fingerprint and IC card adapters, it shows the name, id and creation time and registers
 * the settings icon for child clicks. It also shows the divider and a validity line built from the
 * expiry value.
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
 * 密码列表
 */

public class PassowrdRecordAdapter extends BaseQuickAdapter<ENetopenLockPassword, BaseViewHolder> {
    public PassowrdRecordAdapter(@Nullable List<ENetopenLockPassword> data) {
        super(R.layout.item_user_manegement, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ENetopenLockPassword item) {
        // Uses the id as text when the name is null or empty. For example, passwordId 3 with no
        // name shows "3".
        helper.setText(R.id.tv_name, !TextUtils.isEmpty(item.passwordName) ? item.passwordName : item.passwordId + "");

        helper.setText(R.id.tv_code_id, "ID:" + item.passwordId);
        helper.setText(R.id.tv_code_time, StringUtils.formatDataDIY(item.getCreateTime(), "yyyy-MM-dd HH:mm"));
        // An expiry of 0 shows the permanent label. Any other value is formatted with the same
        // minute-precision pattern as the creation time.
        helper.setText(R.id.tv_unuse_time, "有效期 : " + ((item.getExpired() == 0) ? "永久" : StringUtils.formatDataDIY(item.getExpired(), "yyyy-MM-dd HH:mm")));
        helper.setImageResource(R.id.iv_user_type, R.mipmap.bg_password);
        // Forces the divider and validity text visible on the shared row layout. The fingerprint
        // and IC card adapters never touch these two views.
        helper.setVisible(R.id.view_line, true);
        helper.setVisible(R.id.tv_unuse_time, true);
        helper.addOnClickListener(R.id.iv_right_setting);
    }
}
