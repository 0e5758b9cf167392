/*
 * Shows the connecting step of a device add flow: it inflates the layout, asks the presenter to
 * start connecting, and shows a countdown and guide tips taken from the guide model's "connecting"
 * page. setmGuideModel has to be called before onCreateView, because the tips, the not-ready link,
 * the window period and the start of connecting all sit inside the mGuideModel null check. The
 * countdown text starts from the presenter's time limit and is then refreshed by countdown events,
 * which arrive only between onStart and onStop while the section is registered on the default
 * EventBus. Tapping the not-ready text opens a bottom dialog whose retry button restarts the guide
 * activity.
 */
package com.evrerel.universalapp.smarthome.andlink.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.sdk.ThreadUtil;
import com.evrerel.universalapp.smarthome.andlink.adapter.TipsAdapter;
import com.evrerel.universalapp.smarthome.andlink.model.AddFlowConstant;
import com.evrerel.universalapp.smarthome.andlink.model.SmartHomeDeviceTypeEventRepository;
import com.evrerel.universalapp.smarthome.http.manager.GotoGuideActivityManager;
import com.evrerel.universalapp.smarthome.http.model.GuideModel;
import com.evrerel.universalapp.smarthome.http.model.GuidePage;
import com.evrerel.universalapp.smarthome.view.SpacesItemDecoration;
import com.evrerel.universalapp.util.CommonUtil;
import com.evrerel.universalapp.util.MyLogger;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SectionConnecting3 extends BaseSection {

    private static final String TAG = "SectionConnecting";

    private IDirectConnectWifiDeviceContract.Presenter mPresenter;

    private ImageView mClose;

    private IDirectConnectWifiDeviceContract.View mView;
    private TextView mTextViewCountdownSecond;
    private TipsAdapter adapter;
    /**
     * Window length in milliseconds. It defaults to 60000, and onCreateView replaces it with the
     * model's window period times 1000, e.g. a period of 90 gives 90000. It serves as the progress
     * bar maximum in startTimerAndAnimation.
     */
    private int TIME_COUNT = 60000;
    private GuidePage mGuidePage;
    private GuideModel mGuideModel;

    private ProgressBar mProgressbar;
    private TimerTask timerTask;
    private Timer timer;
    /**
     * Milliseconds counted by the timer task, raised by 100 on each tick.
     */
    private int progress = 0;

    private RecyclerView mViewPager;
    private TextView mCurrentNum;
    private TextView mNotReadyDesc;
    private TextView textCountdownTip;

    private Dialog mDialog;

    private EventBus mEventBus = EventBus.getDefault();
    View fragmentView;

    @Override
    public AddFlowConstant.SectionType getSectionType() {
        return AddFlowConstant.SectionType.CONNECTING;
    }

    public void setmGuideModel(GuideModel mGuideModel) {
        this.mGuideModel = mGuideModel;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = getMainView();
        mPresenter = getMainPresenter();

        fragmentView = inflater.inflate(R.layout.hardware_fragment_add_device_section_connecting2, container, false);

        // Both the view contract and the presenter come from the host. If either is missing the
        // section cannot work, so the activity is finished and the inflated, unbound view is
        // returned.
        if (mView == null || mPresenter == null) {
            getActivity().finish();
            return fragmentView;
        }

        mView.setTitleVisiblity(View.GONE);

        findViews();
        // Everything below depends on the guide model. When it is null, the layout is shown
        // without tips, without countdown text and without connecting being started.
        if (mGuideModel != null) {
            mGuidePage = GotoGuideActivityManager.findGuidePageByName(mGuideModel, "connecting");
            if (mGuidePage != null && mGuidePage.getGuideTipList().size() > 0) {


                adapter = new TipsAdapter(getActivity(), mGuidePage.getGuideTipList(), 15, 17, mGuideModel.getDeviceTypeId());
                manager = new LinearLayoutManager(getActivity());
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mViewPager.setLayoutManager(manager);
                // A single tip needs no paging, so the position label is hidden and no snap helper
                // is attached. With more than one tip, PagerSnapHelper snaps one tip per swipe and
                // the scroll listener set up in findViews updates the label.
                if (mGuidePage.getGuideTipList().size() > 1) {
                    mCurrentNum.setVisibility(View.VISIBLE);
                    mViewPager.addItemDecoration(new SpacesItemDecoration(CommonUtil.dip2px(getActivity(), 12)));
                    SnapHelper snapHelper = new PagerSnapHelper();
                    snapHelper.attachToRecyclerView(mViewPager);
                } else {
                    mCurrentNum.setVisibility(View.GONE);
                }
                mViewPager.setAdapter(adapter);

            }
            // This link is the only way into showDialog, so showDialog only runs when mGuidePage
            // is non-null.
            if (mGuidePage != null && !TextUtils.isEmpty(mGuidePage.getNotReadyDesc())) {
                mNotReadyDesc.setText(mGuidePage.getNotReadyDesc());
                mNotReadyDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog();
                    }
                });
            } else {
                mNotReadyDesc.setVisibility(View.INVISIBLE);
            }
            TIME_COUNT = mGuideModel.getWindowPeriod() * 1000;
            // The countdown view is looked up here rather than in findViews, and it must be set
            // before updateCountdownTimeText runs on the next line.
            mTextViewCountdownSecond = (TextView) fragmentView.findViewById(R.id.text_view_countdown_second);

            updateCountdownTimeText(String.valueOf(mPresenter.getConnectingTimeLimit()));

            // Called after the initial time limit is shown; later values arrive as
            // ConnectDeviceResultEvent through onEvent.
            mPresenter.startConnecting();

        }
        return fragmentView;
    }


    private void findViews() {


        mClose = (ImageView) fragmentView.findViewById(R.id.image_title_back);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mViewPager = (RecyclerView) fragmentView.findViewById(R.id.rv_tips);
        mCurrentNum = (TextView) fragmentView.findViewById(R.id.num_tv);
        mNotReadyDesc = (TextView) fragmentView.findViewById(R.id.tv_not_ready_desc);

        // When a swipe settles, the first fully visible position (zero based) plus one becomes the
        // label, e.g. position 2 of 5 tips shows "3/5".
        mViewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager mgr = (LinearLayoutManager) mViewPager.getLayoutManager();
                    int first = mgr.findFirstCompletelyVisibleItemPosition();
                    mgr.findLastCompletelyVisibleItemPosition();
                    int size = mGuidePage.getGuideTipList().size();
                    setTextNum(mCurrentNum, size, first + 1);
                }
            }
        });

    }

    LinearLayoutManager manager;

    @Override
    public void onStart() {
        super.onStart();
        // The screen stays on while the section is started, and stop() clears the flag again. The
        // isRegistered check prevents a second registration when onStart runs more than once.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (!mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stop();
    }

    /**
     * Undoes onStart: it clears keep-screen-on and unregisters, so no countdown events are handled
     * while the section is stopped.
     */
    private void stop() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mEventBus.isRegistered(this)) {
            mEventBus.unregister(this);
        }
    }

    /**
     * Formats the value into the hardware_add_device_countdown string resource and passes the text
     * update to ThreadUtil.runInUIThread instead of setting it directly.
     */
    private void updateCountdownTimeText(final String countdownTime) {
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                mTextViewCountdownSecond.setText(String.format(getString(R.string.hardware_add_device_countdown), countdownTime));
            }
        });
    }

    /**
     * Runs on the main thread. Only the "connect.device.countdown" type is handled, and its value
     * becomes the text in the countdown string; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SmartHomeDeviceTypeEventRepository.ConnectDeviceResultEvent event) {
        switch (event.getType()) {
            case "connect.device.countdown":
                updateCountdownTimeText(event.getValue());
                break;
        }
    }

    /**
     * Builds a full-width dialog anchored to the bottom of the screen. With several not-ready tips
     * its list snaps, shows a "1/n" label and puts the description in title1. With one tip the
     * description goes in title and the label area is hidden. With no tips the list gets no
     * adapter.
     */
    private void showDialog() {
        mDialog = new Dialog(getActivity(), R.style.dialog_noframe);
        mDialog.setContentView(R.layout.hardware_add_failed_dialog);
        mDialog.getWindow().setWindowAnimations(R.style.anim_bottom_dialog);
        // 获取Dialog布局的参数
        WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();
        p.width = getResources().getDisplayMetrics().widthPixels;// 设置dialog的宽度为当前手机屏幕的宽度
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.BOTTOM;
        mDialog.getWindow().setAttributes(p);
        TextView title = (TextView) mDialog.findViewById(R.id.dialog_camera_ensure_title);
        TextView cancel = (TextView) mDialog.findViewById(R.id.dialog_camera_ensure_cancel);
        RecyclerView tips = (RecyclerView) mDialog.findViewById(R.id.rv_tips);
        RelativeLayout moreTip = (RelativeLayout) mDialog.findViewById(R.id.rl_more_tip);
        final TextView mNum = (TextView) mDialog.findViewById(R.id.tip_num_tv);
        TextView title1 = (TextView) mDialog.findViewById(R.id.dialog_camera_ensure_title1);
        if (mGuidePage.getNotReadyTips().size() > 0) {
            TipsAdapter adapter = new TipsAdapter(getActivity(), mGuidePage.getNotReadyTips(), 14, mGuideModel.getDeviceTypeId(),2);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            tips.setLayoutManager(manager);

            if (mGuidePage.getNotReadyTips().size() > 1) {
                moreTip.setVisibility(View.VISIBLE);
                title.setVisibility(View.GONE);

                title1.setText(mGuidePage.getNotReadyDesc());

                tips.addItemDecoration(new SpacesItemDecoration(CommonUtil.dip2px(getActivity(), 12)));
                SnapHelper snapHelper = new PagerSnapHelper();
                snapHelper.attachToRecyclerView(tips);
                // The label starts at 1 because the list opens on its first tip; after that, the
                // scroll listener updates it the same way as the main pager.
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
                            MyLogger.getLogger("XMLZigbeeGuideActivity").d("jdoe=first = " + first + "end = " + end);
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
            public void onClick(View v) {
                mDialog.dismiss();


            }
        });
        TextView retry = (TextView) mDialog.findViewById(R.id.dialog_camera_ensure_retry);
        // Retry is hidden when the guide page turns it off, but its listener is still attached.
        if (!mGuidePage.getNotReadyRetryShow()) {
            retry.setVisibility(View.GONE);
        }
        retry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry ends the presenter's flow and this activity, then opens the guide activity
                // again for the same device type and guide model, which restarts the add flow.
                mDialog.dismiss();

                mPresenter.onFinish();
                getActivity().finish();
                PublicDirectConnectWifiDeviceGuideActivity.startActivity(getActivity(), String.valueOf(mPresenter.getDeviceTypeId()), mPresenter.getDeviceTypeName(), "", false,null, mGuideModel);

            }
        });

        mDialog.show();
    }

    /**
     * Renders "current/size", e.g. current 2 and size 5 give "2/5". The gray color span and the
     * 18dp size span cover only character 0, the first digit of current.
     */
    private void setTextNum(TextView view, int size, int current) {
        String s = current + "/" + size;
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(s);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.sm_gray_24));
        spanBuilder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(CommonUtil.dip2px(getActivity(), 18));
        spanBuilder.setSpan(sizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        view.setText(spanBuilder);
    }

    /**
     * After a 100 ms delay, adds 100 to progress every 100 ms, so progress follows elapsed
     * milliseconds against the TIME_COUNT maximum. Bar updates stop once progress reaches
     * TIME_COUNT, but the timer keeps running until cleanTimerTask.
     */
    private void startTimerAndAnimation() {

        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                progress += 100;
                if (progress < TIME_COUNT)
                    mProgressbar.setProgress(progress);
            }
        };

        mProgressbar.setMax(TIME_COUNT);
        timer.schedule(timerTask, 100, 100);
    }

    /**
     * Cancels and nulls both the task and the timer, so a later startTimerAndAnimation starts with
     * new objects. Each step is null-checked, so a repeated call does nothing.
     */
    private void cleanTimerTask() {

        if (null != timerTask) {
            timerTask.cancel();
            timerTask = null;
        }
        if (null != timer) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }


}
