/*
 * Binds DBMessage rows into the message list. Each row gets a category label and icon from
 * msgType, a relative time, and the title and description on two lines; alarm subtypes get their
 * own icon and content color. In edit mode each row shows a checkbox. The select list records the
 * chosen messages: selectAll, unSelectAll and selectMessage update it, and convert reads it back
 * to set each tick. setShowEdit and selectMessage do not redraw rows, so callers must notify the
 * adapter afterwards. A helper can turn the description into tappable spans, whose detail link
 * marks the message seen and, for device messages, opens a screen chosen by device type.
 */
package com.fenvato.smarthome.moudle.home.message;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvato.common.utils.LinkMovementClickMethod;
import com.fenvato.common.utils.StringUtils;
import com.fenvato.common.utils.UIUtils;
import com.fenvato.common.utils.ViewUtils;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.db.DBMessage;
import com.fenvato.smarthome.entity.emun.DeviceTypeEnums;
import com.fenvato.smarthome.entity.emun.IotPlatformTypeEnums;
import com.fenvato.smarthome.entity.emun.MessageTypeEnum;
import com.fenvato.smarthome.entity.message.PushedDevice;
import com.fenvato.smarthome.manager.AppDeviceManager;
import com.fenvato.smarthome.manager.AppMessageManager;
import com.fenvato.smarthome.moudle.device.doorbell.VedioDetailActivity;
import com.fenvato.smarthome.moudle.device.gaoshi.doorlock.GaoshiDoorlockMainActivity;
import com.fenvato.smarthome.moudle.device.horn.shuijin.BoxControlActivity;
import com.fenvato.smarthome.moudle.device.horn.shuijin.ShuijinControlActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 */

public class MessageAdapter extends BaseQuickAdapter<DBMessage, BaseViewHolder> {
    /**
     * Messages picked in edit mode. Matching goes through List.contains and remove, so DBMessage
     * equality decides which entries count as the same message.
     */
    private List<DBMessage> select = new ArrayList<>();
    /**
     * Read by convert on every bind, so a change shows only after the rows are redrawn.
     */
    private boolean showEdit;

    public MessageAdapter(@Nullable List<DBMessage> data) {
        super(R.layout.adapter_item_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DBMessage item) {
        CheckBox checkBox = helper.getView(R.id.cb_message);
        // Rows are recycled, so every branch sets visibility and checked state explicitly.
        // Otherwise a reused row could keep the previous item's tick.
        ViewUtils.setViewVisible(checkBox, showEdit ? View.VISIBLE : View.GONE);
        if (showEdit) {
            // Registers the checkbox as a child click target, so the fragment's item-child
            // listener receives taps on it.
            helper.addOnClickListener(R.id.cb_message);
            if (select.contains(item)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        } else {
            checkBox.setChecked(false);
        }
        TextView tv_msg_name = helper.getView(R.id.tv_msg_name);
        TextView tv_msg_content = helper.getView(R.id.tv_msg_content);
        // The default color is reset first because only the alarm branch overrides it. A row
        // recycled from an alarm item would otherwise stay in the alarm color.
        tv_msg_content.setTextColor(UIUtils.getColor(R.color.text_color_content_66));
        if (MessageTypeEnum.EQP_MSG == item.msgType) {
            // Any device message whose subtype constant name contains "ALARM" is shown as an alarm
            // (告警消息, alarm message). Every other device subtype is shown as a device message.
            if (item.subType.name().contains("ALARM")) {
                tv_msg_name.setText("告警消息");
                helper.setImageResource(R.id.iv_msg, R.mipmap.ic_msg_alarmmessage);
                tv_msg_content.setTextColor(UIUtils.getColor(R.color.pointColor));
            } else {
                tv_msg_name.setText("设备消息");
                helper.setImageResource(R.id.iv_msg, R.mipmap.ic_msg_devicemessage);
            }
        } else if (MessageTypeEnum.FMY_MSG == item.msgType) {
            tv_msg_name.setText("家庭消息");
            helper.setImageResource(R.id.iv_msg, R.mipmap.ic_msg_familynews);
        } else if (MessageTypeEnum.SCENE_MSG == item.msgType) {
            tv_msg_name.setText("场景消息");
            helper.setImageResource(R.id.iv_msg, R.mipmap.ic_msg_scenemessage);
        } else if (MessageTypeEnum.SYS_MSG == item.msgType) {
            tv_msg_name.setText("系统消息");
            helper.setImageResource(R.id.iv_msg, R.mipmap.ic_msg_systeminformation);
        }

        // The label is built by StringUtils.formatDataByNow from the event time.
        helper.setText(R.id.tv_msg_time, StringUtils.formatDataByNow(item.getEventTime()));

        // Plain text, so no spans or links are attached here.
        helper.setText(R.id.tv_msg_content, item.title + "\n" + item.description);
    }


    /**
     * Angle brackets in the description become numeric entities, so Html.fromHtml shows them
     * literally instead of reading them as tags. For example, "a<b" becomes "a&#60;b" and is
     * displayed as "a<b". The two anchors carry the hrefs 'content' and 'clickText', which become
     * the clickString that MessageClickableSpan tests.
     */
    private void setMessageContent(BaseViewHolder helper, TextView only_read_cont, DBMessage item) {
        String content = item.description.replaceAll("<", "&#60;").replaceAll(">","&#62;");
        String clickText = UIUtils.getString(R.string.see_detail);
        String s ="<font color='#1dd6bf'><a style=\"text-decoration:none;\" href='content'>" + content + " </a></font>";
        String s1 ="<font color='#1dd6bf'><a style=\"text-decoration:none;\" href='clickText'>" + clickText + "</font> </a>";

        only_read_cont.setText(Html.fromHtml(s+s1));

        // A movement method is required before link spans receive taps. The cast below relies on
        // the TextView holding its text as a Spannable.
        only_read_cont.setMovementMethod(LinkMovementClickMethod.getInstance());
        CharSequence text = only_read_cont.getText();
        int ends = text.length();
        Spannable spannable = (Spannable) only_read_cont.getText();
        URLSpan[] urlspan = spannable.getSpans(0,ends, URLSpan.class);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // This removes every copied span, including the font colors from the HTML. Only the click
        // spans added below remain, and their updateDrawState supplies the colors instead.
        spannableStringBuilder.clearSpans();
        // Replace the html links with clickable spans that handle the message
        for (URLSpan url : urlspan) {
            ClickableSpan clickableSpan = new MessageClickableSpan(helper,url.getURL(),item);
            // The offsets come from the original spannable. This works because the builder holds
            // the same characters, so the positions line up.
            spannableStringBuilder.setSpan(clickableSpan, spannable.getSpanStart(url), spannable.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        only_read_cont.setText(spannableStringBuilder);
    }


    /**
     * Replaces one HTML link. It remembers the link's href, the message and the row holder, so a
     * tap can update that message and redraw its row.
     */
    private class MessageClickableSpan extends ClickableSpan {
        private String clickString;
        private DBMessage messageModel;
        private BaseViewHolder helper;

        public MessageClickableSpan(BaseViewHolder helper, String href, DBMessage item) {
            super();
            this.clickString = href;
            this.messageModel = item;
            this.helper = helper;
        }

        @Override
        public void onClick(View widget) {
            // Only the 'clickText' link reacts to taps; a tap on the 'content' link does nothing.
            if ("clickText".equals(clickString)) {
                UIUtils.showToast("消息:"+messageModel.description);
                messageModel.see = true;
                messageModel.read = true;
                // The seen and read flags are stored through the manager. The row is then redrawn
                // so updateDrawState switches the link color.
                AppMessageManager.getInstance().updateSeeStatus(messageModel);
                notifyItemChanged(helper.getAdapterPosition());
                if (messageModel.msgType == MessageTypeEnum.EQP_MSG) {
                    Class className = null;
                    PushedDevice pushedDevice = messageModel.getPushedDevice();
                    String devceID = pushedDevice.getDeviceUuid();
                    Intent intent = new Intent();
                    // A screen is chosen only when AppDeviceManager knows the device id. The
                    // supported cases are horn box, water-logging sensor, doorbell, and door lock
                    // on the GAOSHI platform; anything else leaves className null.
                    if (AppDeviceManager.getInstance().getDeviceById(devceID) != null) {
                        intent.putExtra("DEVICE_ID", devceID);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        if (DeviceTypeEnums.HORN_BOX == pushedDevice.getDevicetype()) {
                            className = BoxControlActivity.class;
                        } else if (DeviceTypeEnums.WATER_LOGGING_SENSOR == pushedDevice.getDevicetype()) {
                            className = ShuijinControlActivity.class;
                        }else if (DeviceTypeEnums.DOORBELL == pushedDevice.getDevicetype()) {
                            className = VedioDetailActivity.class;
                        }else if(DeviceTypeEnums.DOOR_LOCK == pushedDevice.getDevicetype()
                                && IotPlatformTypeEnums.GAOSHI ==pushedDevice.getDeviceIotPlatform()){
                            className = GaoshiDoorlockMainActivity.class;
                        }
                    }

                    // Either an unknown device or an unhandled type ends here with the "device not
                    // found" toast (未找到该设备).
                    if (className == null) {
                        UIUtils.showToast("未找到该设备!");
                        return;
                    }
                    // The activity starts from the tapped widget's context, carrying DEVICE_ID and
                    // SINGLE_TOP.
                    intent.setClass(widget.getContext(), className);
                    widget.getContext().startActivity(intent);
                }

            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The detail link is underlined and uses the primary color until the message is seen,
            // then grey. The description link is never underlined.
            if ("clickText".equals(clickString)) {
                ds.setUnderlineText(true);
                ds.setColor(UIUtils.getColor(!messageModel.see ? R.color.btn_text_primary : R.color.text_color_content_99));
            } else {
                ds.setUnderlineText(false);
                ds.setColor(UIUtils.getColor(R.color.text_color_content_66));
            }
        }
    }

    /**
     * Returns the live selection list, not a copy. Callers see, and can be affected by, later
     * clears.
     */
    public List<DBMessage> getSelect() {
        return select;
    }

    public void setShowEdit(boolean showEdit) {
        this.showEdit = showEdit;
    }

    public boolean isShowEdit() {
        return showEdit;
    }

    /**
     * Replaces the selection with every item currently loaded, then redraws all rows.
     */
    public void selectAll() {
        select.clear();
        select.addAll(getData());
        notifyDataSetChanged();
    }

    public void unSelectAll() {
        select.clear();
        notifyDataSetChanged();
    }

    /**
     * Compares sizes only. With 0 items and an empty selection it returns true, so a select-all
     * tap on an empty list goes to unSelectAll.
     */
    public boolean isSelectAll() {
        return getData().size() == select.size();
    }

    /**
     * Runs after the tap has already toggled the CheckBox. Checked adds the item unless it is
     * already present; unchecked removes it.
     */
    public void selectMessage(CheckBox view, int position) {
        DBMessage item = getItem(position);
        if (view.isChecked()) {
            if (select.contains(item)) {
                return;
            }
            select.add(item);
        } else {
            select.remove(item);
        }
    }
}
