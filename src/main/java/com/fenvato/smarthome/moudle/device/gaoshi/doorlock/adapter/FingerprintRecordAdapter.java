/*
 * Renders fingerprint entries of a lock's credential list into the shared user-management row
 * layout, one row per ENetopenLockPassword. The base adapter calls convert for each visible row,
 * and the settings icon is registered as a child click target for the hosting screen's listener.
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
 *@description 指纹列表
 */

public class FingerprintRecordAdapter extends BaseQuickAdapter<ENetopenLockPassword, BaseViewHolder> {
    public FingerprintRecordAdapter(@Nullable List<ENetopenLockPassword> data) {
        super(R.layout.item_user_manegement, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ENetopenLockPassword item) {
        // Shows the name, or the id as text when the name is null or empty. For example, a blank
        // name with passwordId 7 displays "7".
        helper.setText(R.id.tv_name, !TextUtils.isEmpty(item.passwordName) ? item.passwordName : item.passwordId + "");
        helper.setText(R.id.tv_code_id, "ID:" + item.passwordId);

        // The creation time is shown to minute precision, with the pattern year-month-day
        // hour:minute.
        helper.setText(R.id.tv_code_time, StringUtils.formatDataDIY(item.getCreateTime(), "yyyy-MM-dd HH:mm"));
        helper.setImageResource(R.id.iv_user_type, R.mipmap.bg_fingerprint);
        helper.addOnClickListener(R.id.iv_right_setting);

    }
}
