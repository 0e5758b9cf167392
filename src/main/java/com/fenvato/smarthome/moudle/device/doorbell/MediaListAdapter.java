/*
 * List adapter for recorded media entries. Each row shows the entry's display name plus a fixed
 * icon, which is a video image or a picture image depending on the flag given at construction.
 */
package com.fenvato.smarthome.moudle.device.doorbell;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.MediaBean;

import java.util.List;

public class MediaListAdapter extends BaseQuickAdapter<MediaBean, BaseViewHolder> {
    /**
     * Fixed for the adapter's lifetime; it applies to every row alike.
     */
    private boolean isVedio;


    public MediaListAdapter(boolean isVedio, @Nullable List<MediaBean> data) {
        // Every item uses the item_record_list layout; the list passed in is the adapter's backing
        // data.
        super(R.layout.item_record_list, data);
        this.isVedio = isVedio;
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaBean item) {
        helper.setText(R.id.tv_media_desc, item.getDisplayName());
        // The icon is a static placeholder chosen only by the flag, not a thumbnail of the actual
        // file.
        if (isVedio) {
            //此处设置默认缩略图
            helper.setImageResource(R.id.media_type, R.mipmap.bg_video);
        } else {
            helper.setImageResource(R.id.media_type, R.mipmap.bg_picture);
        }


    }
}
