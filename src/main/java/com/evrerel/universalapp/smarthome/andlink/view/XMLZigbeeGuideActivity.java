/*
 * Shows one page of a multi-page Zigbee device-adding guide. The page is picked by index from a
 * serialized GuideModel in the launching Intent, which also carries the gateway device IDs. Next
 * relaunches this activity with the following index and finishes the current one. On the last page
 * it finishes and posts a FinishEvent keyed by device type id, and any instance registered on the
 * default EventBus with the same id finishes too. Pages flagged for it ask every gateway to permit
 * joining. Window-period pages also run a one-second countdown thread and a periodic device-list
 * refresh, both ended in onDestroy.
 */
package com.evrerel.universalapp.smarthome.andlink.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.base.http.retrofit.ObserverTag;
import com.evrerel.universalapp.base.view.ZBaseActivity;
import com.evrerel.universalapp.sdk.model.Param;
import com.evrerel.universalapp.smarthome.andlink.adapter.TipsAdapter;
import com.evrerel.universalapp.smarthome.http.manager.RetrofitManager;
import com.evrerel.universalapp.smarthome.http.manager.SmBaseObserver;
import com.evrerel.universalapp.smarthome.http.manager.SmDeviceDataManager;
import com.evrerel.universalapp.smarthome.http.manager.SmartHomeDeviceManager;
import com.evrerel.universalapp.smarthome.http.model.GuideModel;
import com.evrerel.universalapp.smarthome.http.model.GuidePage;
import com.evrerel.universalapp.smarthome.http.model.SmBaseEntity;
import com.evrerel.universalapp.smarthome.view.SpacesItemDecoration;
import com.evrerel.universalapp.util.CommonUtil;
import com.evrerel.universalapp.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XMLZigbeeGuideActivity extends ZBaseActivity implements View.OnClickListener {

    private static final String TAG = "XMLZigbeeGuideActivity";

    /**
     * Intent extra keys written by startActivity and read back in getBundleExtras; both sides must
     * use the same key for each value.
     */
    public static final String TAG_GUIDE_MODEL = "tag_guide_model";
    public static final String TAG_GUIDE_PAGE = "tag_guide_page";
    public static final String TAG_PARENT_DEVICE_ID = "tag_parent_device_id";
    public static final String TAG_FAILED_REASON = "tag_failed_reason";

    private GuideModel mGuideModel;
    /**
     * Validated in getBundleExtras to be below the page list size before it is used to pick
     * mGuidePage.
     */
    private int mPageNum;//界面是第几个
    private GuidePage mGuidePage;//本界面的配置数据
    /**
     * Must be non-empty or the activity finishes; every ID in it gets the permit-join request and
     * is passed on to each following page and to the failure screen.
     */
    private ArrayList<String> mParentDeviceId;//网关的deviceID

    private ImageView mClose;
    private TextView mTitle, mNotReadyDesc;
    private CheckBox mCheckBox;
    private Button mButton;
    private RecyclerView mViewPager;
    LinearLayoutManager manager;
    private TipsAdapter adapter;
    private TextView mCurrentNum;
    private Dialog mDialog;
    private EventBus mBus;

    /**
     * Used both to move forward a page and to restart from page 0. FLAG_ACTIVITY_NEW_TASK is added
     * only for non-Activity contexts, because Android refuses to start an activity from such a
     * context without it.
     */
    public static void startActivity(Context context, GuideModel mGuideModel, int pageNum, ArrayList<String> mParentDeviceId) {
        Intent intent = new Intent(context, XMLZigbeeGuideActivity.class);
        intent.putExtra(TAG_GUIDE_MODEL, mGuideModel);
        intent.putExtra(TAG_GUIDE_PAGE, pageNum);
        intent.putExtra(TAG_PARENT_DEVICE_ID, mParentDeviceId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Each failed check calls finish and returns early, so mGuidePage stays null and
        // initViewsAndEvents binds nothing. Example: a page list of size 3 with index 3 fails 3 <=
        // 3 and finishes.
        mGuideModel = (GuideModel) extras.getSerializable(TAG_GUIDE_MODEL);
        if (mGuideModel == null || mGuideModel.getPageList() == null || mGuideModel.getPageList().size() == 0) {
            finish();
            return;
        }
        mPageNum = extras.getInt(TAG_GUIDE_PAGE, 0);
        if (mGuideModel.getPageList().size() <= mPageNum) {
            finish();
            return;
        }
        mParentDeviceId = extras.getStringArrayList(TAG_PARENT_DEVICE_ID);
        if (mParentDeviceId == null || mParentDeviceId.size() == 0) {
            finish();
            return;
        }
        // Reached only when the model, index and gateway list have all passed their checks.
        mGuidePage = mGuideModel.getPageList().get(mPageNum);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_xml_guide;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // Null here means getBundleExtras rejected the extras and already called finish.
        if (mGuidePage == null) {
            return;
        }
        findViews();
        initViews();
        // Registered after the views are bound so onEvent can finish this page when another page
        // posts FinishEvent; onDestroy unregisters it.
        mBus = EventBus.getDefault();
        mBus.register(this);

    }

    private void findViews() {
        mClose = (ImageView) findViewById(R.id.image_title_back);
        mTitle = (TextView) findViewById(R.id.text_title_title);
        mViewPager = (RecyclerView) findViewById(R.id.rv_tips);
        mCheckBox = (CheckBox) findViewById(R.id.check_ensure_to_next);
        mButton = (Button) findViewById(R.id.btn_add_next);
        mNotReadyDesc = (TextView) findViewById(R.id.tv_not_ready_desc);
        mCurrentNum = (TextView) findViewById(R.id.num_tv);

        mClose.setOnClickListener(this);
        // Keeps the "current/total" counter in step with the snapped tip.
        mViewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reads the position only once scrolling settles, so the counter does not flicker
                // mid-fling. Example: settling on index 2 of 4 tips shows "3/4". If no item is
                // completely visible, the layout manager returns -1 and the counter reads
                // "0/size".
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager mgr = (LinearLayoutManager) mViewPager.getLayoutManager();
                    int first = mgr.findFirstCompletelyVisibleItemPosition();
                    int end = mgr.findLastCompletelyVisibleItemPosition();
                    int size = mGuidePage.getGuideTipList().size();
                    MyLogger.getLogger(TAG).d("jdoe=first = " + first + "end = " + end);
                    setTextNum(mCurrentNum, size, first + 1);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Null when initViewsAndEvents returned early, so there is nothing to unregister.
        if (mBus != null) {
            mBus.unregister(this);
        }
        // Clearing the flag makes the countdown loop exit at its next check. Because the thread is
        // not interrupted, it may still sleep up to one more second.
        isConnecting = false;
        countDown = null;
        Log.e(TAG, "SmartHome onDestroy: --------------->");
        // Stops the refresh only on pages that started it in initViews, under the same flag.
        if (mGuidePage != null && mGuidePage.isWindowPeriodShow()) {
            SmartHomeDeviceManager.getInstance().stopTimingRefreshDeviceList();
        }

    }

    private void initViews() {
        if (!TextUtils.isEmpty(mGuidePage.getTitle())) {
            mTitle.setText(mGuidePage.getTitle());
        } else {
            mTitle.setText("");
        }
        // Fires the permit-join request as soon as the page is shown.
        if (mGuidePage.getSendRequest()) {
            permitJoin();
        }
        Log.e(TAG, "initViews: ---> " + mGuidePage.isWindowPeriodShow());
        // The countdown replaces the page title with the connecting text once a second.
        if (mGuidePage.isWindowPeriodShow()) {
            timer = mGuideModel.getWindowPeriod();
            countDown();
            // Started only on window-period pages, and stopped in onDestroy under the same flag.
            SmartHomeDeviceManager.getInstance().startTimingRefreshDeviceList(mContext, 5);
        }
        // With a check-state description, Next stays disabled until the box is ticked. Without
        // one, the box is hidden but pre-checked, so updateButtonStatus enables Next.
        if (!TextUtils.isEmpty(mGuidePage.getCheckStateDesc())) {
            mCheckBox.setText(mGuidePage.getCheckStateDesc());
            mButton.setEnabled(false);
            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    updateButtonStatus();
                }
            });
        } else {
            mCheckBox.setVisibility(View.INVISIBLE);
            mCheckBox.setChecked(true);
        }
        // An empty next-button text removes the button altogether, leaving no forward step from
        // this page.
        if (!TextUtils.isEmpty(mGuidePage.getNextButton())) {
            mButton.setText(mGuidePage.getNextButton());
            mButton.setOnClickListener(this);
        } else {
            mButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mGuidePage.getNotReadyDesc())) {
            mNotReadyDesc.setText(mGuidePage.getNotReadyDesc());
            mNotReadyDesc.setOnClickListener(this);
        } else {
            mNotReadyDesc.setVisibility(View.INVISIBLE);
        }
        // With one tip the list just shows it. With more, spacing, a PagerSnapHelper and the
        // counter make it page one tip at a time.
        if (mGuidePage.getGuideTipList().size() > 0) {
            adapter = new TipsAdapter(this, mGuidePage.getGuideTipList(), mGuideModel.getDeviceTypeId());
            manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mViewPager.setLayoutManager(manager);
            if (mGuidePage.getGuideTipList().size() > 1) {
                mCurrentNum.setVisibility(View.VISIBLE);
                mViewPager.addItemDecoration(new SpacesItemDecoration(CommonUtil.dip2px(this, 12)));
                PagerSnapHelper snapHelper = new PagerSnapHelper();
                snapHelper.attachToRecyclerView(mViewPager);
            } else {
                mCurrentNum.setVisibility(View.GONE);
            }
            mViewPager.setAdapter(adapter);
        }
        // Sets the counter to its starting "1/size" value before any scroll event arrives.
        setTextNum(mCurrentNum, mGuidePage.getGuideTipList().size(), 1);

        // Needed because the pre-checked path sets the box before any listener exists, so no
        // callback would update the button.
        updateButtonStatus();
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    /**
     * Seconds left in the join window. The countdown thread decrements it, and its UI runnable and
     * permitJoin read or reset it.
     */
    private int timer;
    /**
     * Loop flag shared with the countdown thread; onDestroy clears it to stop the loop.
     */
    private boolean isConnecting = true;
    private Thread countDown = null;

    /**
     * Does nothing while a thread already exists and isConnecting is true, so repeated calls never
     * start a second countdown. Example: a window period of 3 shows 3, 2 and 1 a second apart;
     * timer then reaches 0 and the failure screen opens with the connect-timeout reason.
     */
    private void countDown() {
        if (countDown != null && isConnecting) {
        } else {
            isConnecting = true;
            countDown = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (isConnecting && timer > 0) {
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String text = getResources().getString(R.string.connecting) + timer + getResources().getString(R.string.complete_desc);
                                    SpannableStringBuilder spanBuilder = new SpannableStringBuilder(getResources().getString(R.string.connecting) + timer + getResources().getString(R.string.complete_desc));
                                    // Colours the text from offset 5 up to four characters before
                                    // the end, so the offsets depend on the lengths of the two
                                    // string resources. Flag 34 is
                                    // Spanned.SPAN_INCLUSIVE_INCLUSIVE.
                                    spanBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.smart_home_text_color_5)), 5, text.length() - 4, 34);
                                    mTitle.setText(spanBuilder);
                                }
                            });
                            Thread.sleep(1000);
                            timer--;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Only a countdown that ran out reaches here with zero; a loop stopped by
                    // onDestroy with time left opens nothing.
                    if (timer == 0) {
                        gotoTimeOut(getResources().getString(R.string.connect_timeout));
                    }
                }
            });

            countDown.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Hands the model, reason and gateway IDs to the failure screen so it can offer to restart the
     * same flow.
     */
    private void gotoTimeOut(String reason) {
        AddDeviceFailedActivity.showActivity(this, mGuideModel, reason, mParentDeviceId, 1);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Before the last page, the next index is launched and this one finishes. On the last
        // page, FinishEvent is posted after finishing so other pages still open for this device
        // type also close.
        if (id == R.id.btn_add_next) {
            if (mPageNum < mGuideModel.getPageList().size() - 1) {
                startActivity(this, mGuideModel, mPageNum + 1, mParentDeviceId);
                finish();
            } else {
                finish();
                mBus.post(new FinishEvent(mGuideModel.getDeviceTypeId()));
            }
        } else if (id == R.id.tv_not_ready_desc) {
            //失败提示界面
            showDialog();
        } else if (id == R.id.dialog_camera_ensure_retry) {
            // Restarts the guide at page 0 with the same model and gateways.
            finish();
            startActivity(this, mGuideModel, 0, mParentDeviceId);
        } else if (id == R.id.image_title_back) {
            finish();
        }
    }

    /**
     * Sends one permitJoining parameter to each gateway, as "true" or "1" depending on the model's
     * permit-join tag. Responses are not acted on beyond the base observer's failure handling.
     */
    private void permitJoin() {
        if (mGuidePage.getSendRequest()) {
            List<Param> params = new ArrayList<>();
            Param param;
            if (mGuideModel.getPermitJoinTag()) {
                param = new Param("permitJoining", null, "true");
            } else {
                param = new Param("permitJoining", null, "1");
            }
            params.add(param);
            for (String miniGatewayDeviceId : mParentDeviceId) {
                // Each gateway gets its own tag URL built from its device ID.
                ObserverTag observerTag = new ObserverTag.Builder().setUrl("espapi/cloud/json/devices/" + miniGatewayDeviceId + "/parameters").builder();
                new SmDeviceDataManager().controlDevice(miniGatewayDeviceId, RetrofitManager.getControlRequestBody(params))
                        .subscribe(new SmBaseObserver<SmBaseEntity>(observerTag) {
                            @Override
                            protected void onSuccess(SmBaseEntity smWrapperBaseRspEntity, String resultMessage) {

                            }

                            @Override
                            protected void onFailed(int code, String message) {
                                super.onFailed(code, message);
                            }
                        });
            }

        }
        // Runs even when no request was sent, resetting the countdown length to the window period.
        timer = mGuideModel.getWindowPeriod();
    }

    private void showDialog() {
        // Shows a bottom sheet spanning the screen width that explains what to check when the
        // device is not ready.
        mDialog = new Dialog(this, R.style.dialog_noframe);
        mDialog.setContentView(R.layout.hardware_add_failed_dialog);
        mDialog.getWindow().setWindowAnimations(R.style.anim_bottom_dialog);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        mDialog.getWindow().setAttributes(params);
        TextView title = (TextView) mDialog.findViewById(R.id.dialog_camera_ensure_title);
        TextView cancel = (TextView) mDialog.findViewById(R.id.dialog_camera_ensure_cancel);
        final RecyclerView tips = (RecyclerView) mDialog.findViewById(R.id.rv_tips);
        final RelativeLayout moreTip = (RelativeLayout) mDialog.findViewById(R.id.rl_more_tip);
        final TextView mNum = (TextView) mDialog.findViewById(R.id.tip_num_tv);
        TextView title1 = (TextView) mDialog.findViewById(R.id.dialog_camera_ensure_title1);
        // With no not-ready tips, no adapter is set and the list stays empty.
        if (mGuidePage.getNotReadyTips().size() > 0) {
            TipsAdapter adapter = new TipsAdapter(this, mGuidePage.getNotReadyTips(), 14, mGuideModel.getDeviceTypeId(), 2);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            tips.setLayoutManager(manager);
            // Several tips are paged with snapping and a counter under the title1 header. A single
            // tip shows the not-ready description in the plain title instead.
            if (mGuidePage.getNotReadyTips().size() > 1) {
                moreTip.setVisibility(View.VISIBLE);
                title.setVisibility(View.GONE);
                title1.setText(mGuidePage.getNotReadyDesc());
                tips.addItemDecoration(new SpacesItemDecoration(CommonUtil.dip2px(this, 12)));
                PagerSnapHelper snapHelper = new PagerSnapHelper();
                snapHelper.attachToRecyclerView(tips);
                setTextNum(mNum, mGuidePage.getNotReadyTips().size(), 1);
                tips.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            LinearLayoutManager mgr = (LinearLayoutManager) tips.getLayoutManager();
                            int first = mgr.findFirstCompletelyVisibleItemPosition();
                            int end = mgr.findLastCompletelyVisibleItemPosition();
                            int size = mGuidePage.getNotReadyTips().size();
                            MyLogger.getLogger(TAG).d("jdoe=first = " + first + "end = " + end);
                            // Same settle-then-count logic as the main tip list, applied to the
                            // dialog's own counter.
                            setTextNum(mNum, size, first + 1);
                        }
                    }
                });
            } else {
                title.setVisibility(View.VISIBLE);
                title.setText(mGuidePage.getNotReadyDesc());
                moreTip.setVisibility(View.GONE);
            }

            tips.setAdapter(adapter);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        TextView retry = (TextView) mDialog.findViewById(R.id.dialog_camera_ensure_retry);
        // Retry stays visible unless the page turns it off.
        if (!mGuidePage.getNotReadyRetryShow()) {
            retry.setVisibility(View.GONE);
        }
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //重新开始
                mDialog.dismiss();
                // Finishes this page and relaunches from page 0.
                finish();
                startActivity(XMLZigbeeGuideActivity.this, mGuideModel, 0, mParentDeviceId);
            }
        });
        mDialog.show();

    }

    /**
     * The alpha gives a visual cue: full for enabled, 0.3 for disabled.
     */
    private void updateButtonStatus() {
        if (mCheckBox.isChecked()) {
            mButton.setEnabled(true);
            mButton.setAlpha(1f);
        } else {
            mButton.setEnabled(false);
            mButton.setAlpha(0.3f);
        }
    }

    /**
     * Renders "current/size" with only the first character recoloured and set to 18dp. Example:
     * current 2 and size 5 gives "2/5" with a large "2"; for current 12 only the "1" is styled.
     */
    private void setTextNum(TextView view, int size, int current) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(current + "/" + size);
        spanBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sm_gray_24)), 0, 1, 34);
        spanBuilder.setSpan(new AbsoluteSizeSpan(CommonUtil.dip2px(this, 18)), 0, 1, 34);
        view.setText(spanBuilder);
    }

    @Override
    public <T> void onFragmentInteractionCallback(String from, T data) {

    }

    /**
     * Runs on the main thread, and only finishes when the event's device type id is non-empty and
     * equals this model's, so guides for other device types stay open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishEvent event) {
        if (event != null) {
            if (!TextUtils.isEmpty(event.getDeviceTypeId()) && event.getDeviceTypeId().equals(mGuideModel.getDeviceTypeId())) {
                finish();
            }
        }
    }

}
