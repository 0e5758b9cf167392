/*
 * Fills each row of the lock's unlock history with an icon and a label chosen by the record's
 * type, the record's creation text, and a timeline line segment. The segment's shape depends on
 * the row's position in the list. A row with missing data or an unrecognised type is shown as a
 * temporary user with the password icon.
 */
package com.fenvato.smarthome.moudle.device.gaoshi.doorlock.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.device.doorlock.OpenDoorLookRecord;

import java.util.List;

public class OpenDoorLookRecordAdapter extends BaseQuickAdapter<OpenDoorLookRecord, BaseViewHolder> {
    public OpenDoorLookRecordAdapter(@Nullable List<OpenDoorLookRecord> data) {
        super(R.layout.item_opendoor_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenDoorLookRecord item) {
        OpenDoorLookRecord.Des data = item.getData();
        if (data != null) {
            // The type comparison ignores case, so "finger" also matches. For the three known
            // types the label falls back to "ID:" plus passwordId when the name is empty.
            if ("FINGER".equalsIgnoreCase(data.type)) {//指纹
                helper.setImageResource(R.id.iv_opendoor_type, R.mipmap.bg_fingerprint);
                helper.setText(R.id.tv_opendoor_type, TextUtils.isEmpty(data.name) ? "ID:" + data.passwordId : data.name);

            } else if ("IC".equalsIgnoreCase(data.type)) {//IC
                helper.setImageResource(R.id.iv_opendoor_type, R.mipmap.bg_card);
                helper.setText(R.id.tv_opendoor_type, TextUtils.isEmpty(data.name) ? "ID:" + data.passwordId : data.name);

            } else if ("PASSWORD".equalsIgnoreCase(data.type)) {//密码
                helper.setImageResource(R.id.iv_opendoor_type, R.mipmap.bg_password);
                helper.setText(R.id.tv_opendoor_type, TextUtils.isEmpty(data.name) ? "ID:" + data.passwordId : data.name);

            } else {//其他临时用户
                helper.setImageResource(R.id.iv_opendoor_type, R.mipmap.bg_password);
                helper.setText(R.id.tv_opendoor_type, "临时用户");
            }
            // Overrides whatever label was set above. With no name and a null passwordId the row
            // reads as a temporary user, even for a known type, instead of showing "ID:null".
            if (TextUtils.isEmpty(data.name) && data.passwordId == null) {
                helper.setText(R.id.tv_opendoor_type, "临时用户");
            }
        } else {
            helper.setImageResource(R.id.iv_opendoor_type, R.mipmap.bg_password);
            helper.setText(R.id.tv_opendoor_type, "临时用户");
        }

        helper.setText(R.id.tv_opendoor_time, item.creationDate);
        // The first row gets the half line unrotated, the last row gets the half line turned 180
        // degrees, and the other rows get the full line. Rows are recycled, so each branch sets
        // the image again. In a one-row list, position 0 matches first and shows the unrotated
        // half line.
        if (helper.getAdapterPosition() == 0) {
            helper.setImageResource(R.id.iv_opendoor_left, R.mipmap.half_line);
            helper.getView(R.id.iv_opendoor_left).setRotation(0);
        } else if (helper.getAdapterPosition() == getData().size() - 1) {
            ImageView iv = helper.getView(R.id.iv_opendoor_left);
            iv.setImageResource(R.mipmap.half_line);
            // The last row's rotation is animated into place rather than set at once.
            iv.animate().rotation(180);
         } else {
            helper.setImageResource(R.id.iv_opendoor_left, R.mipmap.common_line);
            helper.getView(R.id.iv_opendoor_left).setRotation(0);
        }
    }
}
