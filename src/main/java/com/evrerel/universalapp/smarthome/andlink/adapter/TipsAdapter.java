/*
 * Shows a list of GuideTip entries in a RecyclerView, each as an optional image and an optional
 * text. The layout depends only on how many tips there are: a single tip uses a one-item layout
 * whose image is sized from the screen width, while several tips use a compact item layout.
 * onBindViewHolder picks the image source in order: a drawable named by getImageUrl, then a remote
 * picture resolved through ConfigUtil and loaded with Glide, and otherwise hides the image. The
 * list is kept by reference, so later changes to it by the caller appear after a notify call.
 */
package com.evrerel.universalapp.smarthome.andlink.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.evrerel.universalapp.R;
import com.evrerel.universalapp.smarthome.SmartHomeConstant;
import com.evrerel.universalapp.smarthome.http.model.GuideTip;
import com.evrerel.universalapp.smarthome.util.ConfigUtil;
import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.util.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TipsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<GuideTip> tips;
    /**
     * Passed to TextView.setTextSize, so it is in sp; only the constructor without a size argument
     * keeps 15.
     */
    private int textSize = 15;
    private int textGravity = Gravity.LEFT;
    private String deviceTypeId ;
    /**
     * Chooses the height ratio of the single-tip image: 1, the default for constructors without
     * this argument, gives 633/1053 of the width, and any other value gives 498/1053.
     */
    private int adapterType = 1 ;
    //区分case
    private static final int ONE_ITEM = 1;
    private static final int ITEMS = 2;

    public TipsAdapter(Context mContext, List<GuideTip> tips, int textSize, int textGravity, String deviceTypeId) {
        this.mContext = mContext;
        this.tips = tips;
        this.textSize = textSize;
        this.textGravity = textGravity;
        this.deviceTypeId = deviceTypeId ;
    }
    public TipsAdapter(Context mContext, List<GuideTip> tips, int textSize, int textGravity, String deviceTypeId ,int adapterType) {
        this.mContext = mContext;
        this.tips = tips;
        this.textSize = textSize;
        this.textGravity = textGravity;
        this.deviceTypeId = deviceTypeId ;
        this.adapterType = adapterType ;
    }


    public TipsAdapter(Context mContext, List<GuideTip> tips, int textSize, String deviceTypeId) {
        this.mContext = mContext;
        this.tips = tips;
        this.textSize = textSize;
        this.deviceTypeId = deviceTypeId ;
    }

    public TipsAdapter(Context mContext, List<GuideTip> tips, int textSize, String deviceTypeId,int adapterType) {
        this.mContext = mContext;
        this.tips = tips;
        this.textSize = textSize;
        this.deviceTypeId = deviceTypeId ;
        this.adapterType = adapterType ;
    }


    public TipsAdapter(Context mContext, List<GuideTip> tips, String deviceTypeId) {
        this.mContext = mContext;
        this.tips = tips;
        this.deviceTypeId = deviceTypeId ;

    }


    /**
     * Every position gets the same type, because the result depends on the list size and not on
     * the position; a null list counts as several items.
     */
    @Override
    public int getItemViewType(int position) {
        if(null != tips){
            if(tips.size() == 1){
                return ONE_ITEM;
            }else {
                return ITEMS;
            }
        }
        return ITEMS;
    }

    class RoomViewHolder  extends  RecyclerView.ViewHolder{
        private TextView mName;
        private ImageView mIcon;
        public RoomViewHolder(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.iv_guide_tip);
            mName = (TextView) itemView.findViewById(R.id.tv_guide_tip);
        }
    }

    class RoomViewHolder1  extends  RecyclerView.ViewHolder{
        private TextView mName;
        private ImageView mIcon;
        public RoomViewHolder1(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.iv_guide_tip);
            mName = (TextView) itemView.findViewById(R.id.tv_guide_tip);
        }
    }


    /**
     * Picks the layout from the list size, matching getItemViewType: one tip inflates
     * one_item_guide_tip, and two or more inflate item_guide_tip1.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(null != tips){
            if(tips.size() == 1){
                View view = LayoutInflater.from(mContext).inflate(R.layout.one_item_guide_tip,parent,false);
                return new RoomViewHolder(view);
            }
            else if(tips.size() > 1){
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_guide_tip1,parent,false);
                return new RoomViewHolder1(view);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView mName = null;
        ImageView mIcon = null ;
        // Both holder classes expose the same two views; any holder that is not a RoomViewHolder
        // is treated as a RoomViewHolder1.
        if(holder instanceof RoomViewHolder){
            RoomViewHolder roomViewHolder = (RoomViewHolder)holder;
            mName = roomViewHolder.mName;
            mIcon = roomViewHolder.mIcon;
        }else {
            RoomViewHolder1 roomViewHolder1 = (RoomViewHolder1)holder;
            mName = roomViewHolder1.mName;
            mIcon = roomViewHolder1.mIcon;
        }
        // Returns without binding if the inflated layout lacks either view id.
        if(null == mName||null == mIcon){
            return;
        }
        mName.setTextSize(textSize);
        mName.setGravity(textGravity);
        // Visibility is reset first because a recycled view may have been hidden by an earlier
        // bind.
        mIcon.setVisibility(View.VISIBLE);
        // Only a single tip is resized. The width is the screen width less 23 dp, and the height
        // follows from it with integer division: a width of 1000 gives 1000*633/1053 = 601 with
        // adapterType 1, or 1000*498/1053 = 472 otherwise.
        if(tips.size()==1){
            ViewGroup.LayoutParams params = mIcon.getLayoutParams();
            params.width = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dp2px(mContext, 23);
            if(adapterType == 1){
                params.height = params.width * 633 / 1053;
            }else {
                params.height = params.width * 498 / 1053;
            }
            MyLogger.getLogger("TipAdapter").d("devuser width="+params.width+";height="+params.height);
            mIcon.setLayoutParams(params);
        }
        if (!TextUtils.isEmpty(tips.get(position).getImageUrl())) {
            // Cancels any Glide load still aimed at this recycled view, so it cannot later replace
            // the local drawable.
            Glide.with(mContext).clear(mIcon);
            // getImageUrl is looked up as a drawable resource name in the app package;
            // getIdentifier returns 0 when no such resource exists, and that hides the image.
            int resId = mContext.getResources().getIdentifier(tips.get(position).getImageUrl(), "drawable", "com.evrerel.universalapp");
            if (resId > 0) {
                mIcon.setImageResource(resId);
            } else {
                mIcon.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(tips.get(position).getImageHttpUrl())) {
            // Builds the full picture address from the tip's path; an empty result hides the
            // image.
            String picUrl = ConfigUtil.getPicAddress(mContext, SmartHomeConstant.SM_BIND, tips.get(position).getImageHttpUrl());
            if(!TextUtils.isEmpty(picUrl)){
                MyLogger.getLogger("TipAdapter").d("devuser picUrl="+picUrl);
                // The signature key is today's date string, so Glide reuses its cached copy within
                // a day and fetches the picture again once the date changes; the background colour
                // shows while loading and on error.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                RequestOptions options = new RequestOptions()
                        .signature(new ObjectKey(simpleDateFormat.format(new Date(System.currentTimeMillis()))))
                        .placeholder(R.color.smart_home_background_1)
                        .error(R.color.smart_home_background_1);
                Glide.with(mContext).load(picUrl).apply(options).into(mIcon);
            }else {
                mIcon.setVisibility(View.GONE);
            }
        } else {
            mIcon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(tips.get(position).getMainTips())) {
            // Turns the two-character sequence backslash-n in the tip text into real line breaks.
            String tip = tips.get(position).getMainTips().replace("\\n", "\n");
            mName.setVisibility(View.VISIBLE);
            mName.setText(tip);
        } else {
            mName.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return tips.size();
    }
}
