/*
 * Binds a list of GuideTip items into RecyclerView rows, each an optional image above optional
 * text. A single-tip list gets its own layout and an image that fills the screen width, with a
 * height from a fixed ratio, while longer lists share another layout. Each row's image comes from
 * a bundled drawable named by the tip when one is set. Otherwise it comes from a network address
 * loaded through Glide with a cache key that changes daily, and the image is hidden when neither
 * source resolves. Text size and gravity come from the constructor and are applied on every bind.
 */
package com.evrerel.universalapp.smarthome.guide.andlink.view.section;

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
    /**
     * View type codes. ONE_ITEM's value 1 is also the default adapterType and the value
     * onBindViewHolder compares adapterType against to pick the taller image ratio.
     */
    private static final int ONE_ITEM = 1;
    private static final int ITEMS = 2;
    private Context mContext;
    private List<GuideTip> tips;
    /**
     * Defaults kept by constructors that omit them: 15 sp text, left gravity and adapter type 1.
     */
    private int textSize = 15;
    private int textGravity = Gravity.LEFT;
    private int adapterType = 1;
    private String deviceTypeId;

    public TipsAdapter(Context context, List<GuideTip> tips, int textSize,int textGravity, String deviceTypeId){
        this.mContext=context;
        this.tips=tips;
        this.textSize=textSize;
        this.textGravity=textGravity;
        this.deviceTypeId = deviceTypeId;
    }

    public TipsAdapter(Context context, List<GuideTip> tips, int textSize,int textGravity, String deviceTypeId,int type){
        this.mContext=context;
        this.tips=tips;
        this.textSize=textSize;
        this.textGravity=textGravity;
        this.deviceTypeId = deviceTypeId;
        this.adapterType = type;
    }

    public TipsAdapter(Context context, List<GuideTip> tips, int textSize, String deviceTypeId){
        this.mContext=context;
        this.tips=tips;
        this.textSize=textSize;
        this.deviceTypeId = deviceTypeId;
    }

    public TipsAdapter(Context context, List<GuideTip> tips, int textSize, String deviceTypeId,int type){
        this.mContext=context;
        this.tips=tips;
        this.textSize=textSize;
        this.deviceTypeId = deviceTypeId;
        this.adapterType = type;
    }

    public TipsAdapter(Context context, List<GuideTip> tips, String deviceTypeId){
        this.mContext=context;
        this.tips=tips;
        this.deviceTypeId = deviceTypeId;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on list size, so every row of a single-tip list is ONE_ITEM and
        // every row of a longer list is ITEMS.
        if(tips!=null && tips.size() == 1){
            return ONE_ITEM;
        }else{
            return ITEMS;
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Picks the layout from the current list size rather than from viewType; both give the
        // same answer because getItemViewType uses the same size test.
        if(tips!=null){
            if(tips.size() == 1){
                View view = LayoutInflater.from(mContext).inflate(R.layout.one_item_guide_tip,parent,false);
                RoomViewHolder holder = new RoomViewHolder(view);
                return holder;
            }else if(tips.size() > 1){
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_guide_tip1,parent,false);
                    RoomViewHolder1 holder = new RoomViewHolder1(view);
                    return holder;
                }
            }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TextView mName;
        ImageView mIcon;
        // Both holder classes expose the same two views, so any holder that is not a
        // RoomViewHolder is treated as a RoomViewHolder1.
        if(holder instanceof RoomViewHolder){
            mName = ((RoomViewHolder)holder).mName;
            mIcon = ((RoomViewHolder)holder).mIcon;
        }else{
            mName = ((RoomViewHolder1)holder).mName;
            mIcon = ((RoomViewHolder1)holder).mIcon;
        }
        // Skips binding when the inflated layout lacks either view id.
        if (mName==null||mIcon==null){
            return;
        }

        mName.setTextSize(textSize);
        mName.setGravity(textGravity);
        // An earlier bind may have set a recycled row's image to GONE, so visibility is reset
        // before the image source is chosen.
        mIcon.setVisibility(View.VISIBLE);
        if(tips.size() == 1){
            ViewGroup.LayoutParams lp=mIcon.getLayoutParams();
            // Width is the screen width less 23 dp, and the height scales it in integer
            // arithmetic, multiplying before dividing. For example, a width of 1053 px gives 633
            // px for adapter type 1 and 498 px otherwise.
            lp.width = ScreenUtils.getScreenWidth(mContext)-ScreenUtils.dp2px(mContext,23.0F);
            if(adapterType  == ONE_ITEM){
                lp.height = lp.width * 633 / 1053;
            }else{
                lp.height = lp.width * 498 / 1053;
            }
            MyLogger.getLogger("TipAdapter").d("jdoe width="+lp.width+";height="+lp.height);
            mIcon.setLayoutParams(lp);
        }
        // A local drawable name takes priority over a network address. getIdentifier returns 0
        // when no drawable has that name, and that case hides the image.
        if(!TextUtils.isEmpty(tips.get(position).getImageUrl())){
            // Cancels any Glide load still aimed at this recycled view so it cannot later
            // overwrite the local drawable.
            Glide.with(mContext).clear(mIcon);
            int imageId = mContext.getResources().getIdentifier(tips.get(position).getImageUrl(), "drawable", "com.evrerel.universalapp");
            if(imageId>0){
                mIcon.setImageResource(imageId);
            }else{
                mIcon.setVisibility(View.GONE);
            }
        }else if(!TextUtils.isEmpty(tips.get(position).getImageHttpUrl())){
            // The tip's relative image path is resolved through ConfigUtil with SM_BIND, and an
            // empty result hides the image.
            String picUrl = ConfigUtil.getPicAddress(mContext, SmartHomeConstant.SM_BIND,tips.get(position).getImageHttpUrl());
            if(!TextUtils.isEmpty(picUrl)){
                MyLogger.getLogger("TipAdapter").d("jdoe picUrl="+picUrl);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                // The signature is the current date, so Glide reuses its cached copy within one
                // calendar day and fetches again on the next. The background color shows while
                // loading and on failure.
                RequestOptions options = new RequestOptions()
                        .signature(new ObjectKey(simpleDateFormat.format(new Date(System.currentTimeMillis()))))
                        .placeholder(R.color.smart_home_background_1)
                        .error(R.color.smart_home_background_1);
                Glide.with(mContext).load(picUrl).apply(options).into(mIcon);
            }else{
                mIcon.setVisibility(View.GONE);
            }
        }else{
            mIcon.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(tips.get(position).getMainTips())){
            // Turns literal backslash-n sequences in the tip text into real line breaks.
            mName.setText(tips.get(position).getMainTips().replace("\\n","\n"));
            mName.setVisibility(View.VISIBLE);
        }else{
            mName.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return tips.size();
    }

    class RoomViewHolder extends RecyclerView.ViewHolder {
        private TextView mName;
        private ImageView mIcon;
        public RoomViewHolder(View itemView) {
            super(itemView);
            mIcon = (ImageView)itemView.findViewById(R.id.iv_guide_tip);
            mName = (TextView)itemView.findViewById(R.id.tv_guide_tip);
        }
    }
    class RoomViewHolder1 extends RecyclerView.ViewHolder {
        private TextView mName;
        private ImageView mIcon;
        public RoomViewHolder1(View itemView) {
            super(itemView);
            mIcon = (ImageView)itemView.findViewById(R.id.iv_guide_tip);
            mName = (TextView)itemView.findViewById(R.id.tv_guide_tip);
        }
    }
}
