/*
 * Shows the screen for a failed device add, built from a GuideModel, a failure reason, parent
 * device ids and a guide type. showActivity packs these into intent extras and getBundleExtras
 * reads them back. initViewsAndEvents binds the views only when the activity is not already
 * finishing. The back button and the retry actions both finish the screen and post a FinishEvent
 * with the device type id. Retry then restarts the add flow through AddDeviceOnItemClickAction.
 * The "cannot connect" link opens a bottom dialog of tips, which is paged horizontally with a
 * position counter when there is more than one tip.
 */
package com.evrerel.universalapp.smarthome.andlink.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.base.view.ZBaseActivity;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceType;
import com.evrerel.universalapp.smarthome.andlink.adapter.TipsAdapter;
import com.evrerel.universalapp.smarthome.guide.adddevice.domain.SmartHomeDeviceTypeManager2;
import com.evrerel.universalapp.smarthome.http.model.GuideModel;
import com.evrerel.universalapp.smarthome.view.SpacesItemDecoration;
import com.evrerel.universalapp.util.CommonUtil;
import com.evrerel.universalapp.util.MyLogger;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AddDeviceFailedActivity extends ZBaseActivity implements View.OnClickListener {

    private ImageView mClose;
    private TextView mFailedDesc;
    private TextView mFailedTips;
    private Button mRetry;
    private TextView mCannotConnectDesc;
    private GuideModel mGuideModel;
    private ArrayList<String> mParentDeviceId;
    private String mFailedReason;
    private Dialog mDialog;
    private int guideType;

    /**
     * The extra keys written here must match the keys read in getBundleExtras, or the screen
     * closes for lack of a model.
     */
    public static void showActivity(Context context, GuideModel guideModel, String failedReason
            , ArrayList<String> parentDeviceIds, int guideType) {
        Intent intent = new Intent(context, AddDeviceFailedActivity.class);
        intent.putExtra("tag_guide_model", guideModel);
        intent.putExtra("tag_failed_reason", failedReason);
        intent.putExtra("tag_parent_device_id", parentDeviceIds);
        intent.putExtra(GUIDE_TYPE, guideType);
        context.startActivity(intent);
    }

    private static final String GUIDE_TYPE = "guide_type";//引导页入口的添加方式

    @Override
    public void onClick(View v) {
        // Dispatches by view id. mGuideModel is non-null here, because click listeners are
        // attached only after the finishing check in initViewsAndEvents has passed.
        int id = v.getId();
        if (id == R.id.btn_retry) {
            retryConnect();
        } else if (id == R.id.tv_not_connect_desc) {
            showDialog();
        } else if (id == R.id.image_title_back) {
            finish();
            EventBus.getDefault().post(new FinishEvent(mGuideModel.getDeviceTypeId()));
        }
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        mGuideModel = (GuideModel) extras.getSerializable("tag_guide_model");
        // A missing model or an empty page list ends the screen. finish() does not return from
        // this method, so the remaining extras are still read; initViewsAndEvents then stops.
        if (mGuideModel == null || mGuideModel.getPageList() == null || mGuideModel.getPageList().size() == 0) {
            finish();
        }
        mParentDeviceId = extras.getStringArrayList("tag_parent_device_id");
        mFailedReason = extras.getString("tag_failed_reason");
        // guideType falls back to -1 when the caller did not supply the extra.
        guideType = extras.getInt(GUIDE_TYPE, -1);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_add_device_failed;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // Without this check, findViews and initViews would run against a missing model and
        // dereference null.
        if (isFinishing()) {
            return;
        }
        findViews();
        initViews();
    }

    @Override
    public <T> void onFragmentInteractionCallback(String targetTag, T msg) {

    }

    private void findViews() {
        mClose = (ImageView) findViewById(R.id.image_title_back);
        mFailedDesc = (TextView) findViewById(R.id.tv_failed_desc);
        mFailedTips = (TextView) findViewById(R.id.failed_tips);
        mRetry = (Button) findViewById(R.id.btn_retry);
        mCannotConnectDesc = (TextView) findViewById(R.id.tv_not_connect_desc);
        mRetry.setOnClickListener(this);
        mCannotConnectDesc.setOnClickListener(this);
        mClose.setOnClickListener(this);
    }

    /**
     * A null failure reason leaves the description empty. The cannot-connect link is hidden when
     * its text is null or empty, so showDialog can be reached only when that description exists.
     */
    private void initViews() {
        mFailedDesc.setText(mFailedReason);
        mFailedTips.setText(mGuideModel.getDeviceAddFailedTips());
        if (TextUtils.isEmpty(mGuideModel.getCannotConnectDesc())) {
            mCannotConnectDesc.setVisibility(View.GONE);
        } else {
            mCannotConnectDesc.setText(mGuideModel.getCannotConnectDesc());
        }
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    /**
     * Builds a new Dialog on every tap and replaces the previous mDialog reference, which the
     * cancel button then dismisses. Its window is set to the full screen width, wraps its content
     * height, and sits at the bottom with the bottom animation.
     */
    private void showDialog() {
        mDialog = new Dialog(this, R.style.dialog_noframe);
        mDialog.setContentView(R.layout.hardware_add_failed_dialog);
        mDialog.getWindow().setWindowAnimations(R.style.anim_bottom_dialog);
        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        mDialog.getWindow().setAttributes(layoutParams);
        final TextView title = (TextView) mDialog.findViewById(R.id.dialog_camera_ensure_title);
        TextView cancel = (TextView) mDialog.findViewById(R.id.dialog_camera_ensure_cancel);
        final RecyclerView tips = (RecyclerView) mDialog.findViewById(R.id.rv_tips);
        final RelativeLayout moreTip = (RelativeLayout) mDialog.findViewById(R.id.rl_more_tip);
        final TextView mNum = (TextView) mDialog.findViewById(R.id.tip_num_tv);
        final TextView title1 = (TextView) mDialog.findViewById(R.id.dialog_camera_ensure_title1);
        // getCannotConnectTips must be non-null here. With zero tips, the list gets no adapter and
        // both titles keep their layout defaults. With one tip, only title is shown. With several,
        // the counter, title1, item spacing and paging are set up.
        if (mGuideModel.getCannotConnectTips().size() > 0) {
            TipsAdapter tipsAdapter = new TipsAdapter(this, mGuideModel.getCannotConnectTips(), 14, mGuideModel.getDeviceTypeId(), 2);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            tips.setLayoutManager(linearLayoutManager);
            if (mGuideModel.getCannotConnectTips().size() > 1) {
                moreTip.setVisibility(View.VISIBLE);
                title.setVisibility(View.GONE);
                title1.setText(mGuideModel.getCannotConnectDesc());
                tips.addItemDecoration(new SpacesItemDecoration(CommonUtil.dip2px(this, 12)));
                PagerSnapHelper snapHelper = new PagerSnapHelper();
                // Snapping makes each swipe settle on a single tip, so the first completely
                // visible position identifies the current page for the counter.
                snapHelper.attachToRecyclerView(tips);
                // Starts the counter at the first tip, for example "1/4" for four tips.
                setTextNum(mNum, mGuideModel.getCannotConnectTips().size(), 1);
                tips.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Updates the counter only once scrolling stops. After swiping to the
                        // third of four tips, first is 2 and the counter reads "3/4". If no item
                        // is fully visible, the layout manager returns RecyclerView.NO_POSITION
                        // (-1), which gives "0/4".
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            LinearLayoutManager mLayoutManage = (LinearLayoutManager) tips.getLayoutManager();
                            int first = mLayoutManage.findFirstCompletelyVisibleItemPosition();
                            int end = mLayoutManage.findLastCompletelyVisibleItemPosition();
                            int size = mGuideModel.getCannotConnectTips().size();
                            // end is used only in this log line; the counter depends on first
                            // alone.
                            MyLogger.getLogger("XMLZigbeeGuideActivity").d("daimin=first = " + first + "end = " + end);
                            setTextNum(mNum, size, first + 1);
                        }
                    }
                });
            } else {
                title.setVisibility(View.VISIBLE);
                title.setText(mGuideModel.getCannotConnectDesc());
                moreTip.setVisibility(View.GONE);
            }
            tips.setAdapter(tipsAdapter);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        TextView retry = (TextView) mDialog.findViewById(R.id.dialog_camera_ensure_retry);
        // Whether the dialog's retry button appears is decided by the guide model.
        if (!mGuideModel.getDeviceAddFailedRetryShow()) {
            retry.setVisibility(View.GONE);
        }
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryConnect();
            }
        });
        mDialog.show();
    }

    /**
     * Finishes and posts the FinishEvent before relaunching the guide. The device type id is
     * parsed with Integer.parseInt, so a non-numeric id throws NumberFormatException. The
     * single-argument onItemClick ignores a call made within one second of the previous one, and
     * it also ignores a null device type.
     */
    private void retryConnect() {
        finish();
        EventBus.getDefault().post(new FinishEvent(mGuideModel.getDeviceTypeId()));
        if (!TextUtils.isEmpty(mGuideModel.getDeviceTypeId())) {
            SmartHomeDeviceType temp = SmartHomeDeviceTypeManager2.getInstance().
                    getDeviceTypeByDeviceTypeId(Integer.parseInt(mGuideModel.getDeviceTypeId()));
            AddDeviceOnItemClickAction action = new AddDeviceOnItemClickAction(this);
            action.onItemClick(temp);
        }
    }

    /**
     * Produces "position/size" and colors and enlarges only the character at index 0. For "3/5"
     * only "3" is styled, and for "12/15" only the "1" is styled.
     */
    private void setTextNum(TextView numText, int size, int position) {
        SpannableStringBuilder builder = new SpannableStringBuilder(position + "/" + size);
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.sm_gray_24));// 设置文字的前景色
        builder.setSpan(fcs, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // dp转px
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(CommonUtil.dip2px(this, 18));
        builder.setSpan(ass, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        numText.setText(builder);
    }
}
