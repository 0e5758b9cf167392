/*
 * Shows the first page of a guide model as a preparation step in a device-adding flow: a title, a
 * horizontally paging list of tips with a "current/total" counter, a confirmation checkbox that
 * gates the next button, and a "not ready" link that opens a bottom dialog with its own tip pager
 * and a retry action. Callers build it with newSection, which stores every input in the arguments
 * bundle. onCreate reads that bundle back, and onCreateView inflates the layout and then runs
 * findViews before initViews, because initViews relies on the views that findViews looks up. The
 * next button hands control to the host presenter, while retry restarts the guide activity and
 * finishes the current one.
 */
package com.evrerel.universalapp.smarthome.andlink.preparegateway;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.evrerel.universalapp.smarthome.andlink.adapter.TipsAdapter;
import com.evrerel.universalapp.smarthome.andlink.model.AddFlowConstant;
import com.evrerel.universalapp.smarthome.andlink.model.IotDevice;
import com.evrerel.universalapp.smarthome.andlink.view.BaseSection;
import com.evrerel.universalapp.smarthome.andlink.view.IDirectConnectWifiDeviceContract;
import com.evrerel.universalapp.smarthome.andlink.view.PublicDirectConnectWifiDeviceGuideActivity;
import com.evrerel.universalapp.smarthome.http.model.GuideModel;
import com.evrerel.universalapp.smarthome.http.model.GuidePage;
import com.evrerel.universalapp.smarthome.view.SpacesItemDecoration;
import com.evrerel.universalapp.util.CommonUtil;
import com.evrerel.universalapp.util.MyLogger;

/**
 * Step section reporting the PREPARE_GATEWAY type; its state comes from the arguments bundle and
 * from the host view and presenter fetched in onCreateView.
 */
public class SectionPrepareModelGateway extends BaseSection{
    private ImageView mClose;
    private TextView mTitle;
    private RecyclerView mViewPager;
    private CheckBox mCheckBox;
    private Button mButton;
    private TextView mNotReadyDesc;
    private TextView mCurrentNum;
    private IDirectConnectWifiDeviceContract.Presenter mPresenter;
    private IDirectConnectWifiDeviceContract.View mView;
    private GuidePage mGuidePage;
    private TipsAdapter adapter;
    private GuideModel mGuideModel;
    private Dialog mDialog;
    /**
     * Layout manager of the main tip pager, assigned only when the page has at least one tip.
     */
    LinearLayoutManager manager;
    /**
     * Bundle keys shared by newSection and onCreate; a key renamed in one place must match the
     * other, or the value reads back as null.
     */
    public static final String IOT_DEVICE = "iotDevice";
    public static final String DEVICE_NAME = "deviceName";
    public static final String ARG_STORE_URL = "storeUrl";
    public static final String EXTRA_TAG_DEVICE_TYPE_ID = "devie.type.id";
    String deviceTypeId;
    String storeUrl;
    IotDevice iotDevice;
    String deviceName;
    public static final String GUIDE_MODEL = "guideModel";

    /**
     * Packs the inputs into arguments rather than fields so that they are available again when the
     * framework recreates the section; putSerializable means GuideModel and IotDevice must be
     * Serializable.
     */
    public static SectionPrepareModelGateway newSection(GuideModel guideModel, String deviceTypeId, String storeUrl, IotDevice iotDevice, String name) {
        SectionPrepareModelGateway section = new SectionPrepareModelGateway();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TAG_DEVICE_TYPE_ID, deviceTypeId);
        bundle.putString(ARG_STORE_URL, storeUrl);
        bundle.putSerializable(GUIDE_MODEL, guideModel);
        bundle.putSerializable(IOT_DEVICE, iotDevice);
        bundle.putString(DEVICE_NAME, name);

        section.setArguments(bundle);
        return section;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            deviceTypeId = getArguments().getString(EXTRA_TAG_DEVICE_TYPE_ID);
            storeUrl = getArguments().getString(ARG_STORE_URL);
            mGuideModel = (GuideModel) getArguments().getSerializable(GUIDE_MODEL);
            // Only the first page of the model is ever shown, so the model must be non-null and
            // hold at least one page, or this line throws.
            mGuidePage = mGuideModel.getPageList().get(0);
            iotDevice = (IotDevice) getArguments().getSerializable(IOT_DEVICE);
            deviceName = getArguments().getString(DEVICE_NAME);
        }
    }

    @Override
    public AddFlowConstant.SectionType getSectionType() {
        return AddFlowConstant.SectionType.PREPARE_GATEWAY;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = getMainView();
        mPresenter = getMainPresenter();
        View rootView = inflater.inflate(R.layout.activity_xml_guide,container, false);
        // Without a host view or presenter nothing can be wired, so the activity is finished and
        // the bare layout is returned with no listeners set.
        if (mView == null || mPresenter == null) {
            getActivity().finish();
            return rootView;
        }
        // The host title bar is hidden because this layout carries its own back button and title,
        // looked up in findViews.
        mView.setTitleVisiblity(View.GONE);
        findViews(rootView);
        initViews();

        return rootView;
    }

    private void findViews(View view) {
        mClose = (ImageView) view.findViewById(R.id.image_title_back);
        mTitle = (TextView) view.findViewById(R.id.text_title_title);
        mViewPager = (RecyclerView) view.findViewById(R.id.rv_tips);
        mCheckBox = (CheckBox) view.findViewById(R.id.check_ensure_to_next);
        mButton = (Button) view.findViewById(R.id.btn_add_next);
        mNotReadyDesc = (TextView) view.findViewById(R.id.tv_not_ready_desc);
        mCurrentNum = (TextView) view.findViewById(R.id.num_tv);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // Keeps the counter in step with the pager: once scrolling settles, the first fully
        // visible position plus one becomes the current number, e.g. snapping to position 2 of
        // five tips shows "3/5"; end is only logged.
        mViewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager mgr =(LinearLayoutManager)mViewPager.getLayoutManager() ;
                    int first = mgr.findFirstCompletelyVisibleItemPosition();
                    int end = mgr.findLastCompletelyVisibleItemPosition();
                    int size = mGuidePage.getGuideTipList().size();
                    MyLogger.getLogger("SectionPrepareModelGateway").d("jsmith=first = " + first + "end = " + end);
                    setTextNum(mCurrentNum, size, first + 1);
                }
            }
        });
    }


    /**
     * Each optional text from the guide page either fills its view and wires a listener, or hides
     * that view when the text is empty; the final updateButtonStatus call then sets the button
     * from the checkbox state.
     */
    private void initViews() {

        if (!TextUtils.isEmpty(mGuidePage.getTitle())) {
            mTitle.setText(mGuidePage.getTitle());
        } else {
            mTitle.setText("");
        }
        if (!TextUtils.isEmpty(mGuidePage.getCheckStateDesc())) {
            mCheckBox.setText(mGuidePage.getCheckStateDesc());
            // Starts disabled until the user ticks the box; each change of the box re-runs
            // updateButtonStatus.
            mButton.setEnabled(false);
            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    updateButtonStatus();
                }
            });

        } else {
            // With no confirmation text the box is hidden but set to checked, so
            // updateButtonStatus enables the button without any user action.
            mCheckBox.setVisibility(View.INVISIBLE);
            mCheckBox.setChecked(true);
        }

        if (!TextUtils.isEmpty(mGuidePage.getNextButton())) {
            mButton.setText(mGuidePage.getNextButton());

            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes this section's own type so the presenter can tell which step asked to
                    // advance.
                    mPresenter.onClickNext(getSectionType());
                }
            });
        } else {
            mButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mGuidePage.getNotReadyDesc())) {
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

        // The pager is set up only when there are tips; one tip gets a plain horizontal list with
        // the counter hidden.
        if (mGuidePage.getGuideTipList().size() > 0) {
            adapter = new TipsAdapter(getContext(),mGuidePage.getGuideTipList(),deviceTypeId);
            manager
                    = new LinearLayoutManager(getContext());
            manager. setOrientation(LinearLayoutManager.HORIZONTAL);
            mViewPager.setLayoutManager(manager
            );
            // With several tips, items get 12dp spacing and a PagerSnapHelper, so each fling
            // settles on exactly one tip and the counter stays meaningful.
            if (mGuidePage.getGuideTipList().size() > 1) {
                mCurrentNum.setVisibility(View.VISIBLE);
                mViewPager.addItemDecoration(new SpacesItemDecoration(CommonUtil.dip2px(getContext(), 12)));
                PagerSnapHelper snapHelper = new PagerSnapHelper();//设置滑动半张图片代码
                snapHelper.attachToRecyclerView(mViewPager);
            } else {
                mCurrentNum.setVisibility(View.GONE);
            }
            mViewPager.setAdapter(adapter);
        }
        // Initial counter is "1/size", matching the pager's first position before any scroll.
        setTextNum(mCurrentNum, mGuidePage.getGuideTipList().size(), 1);
        updateButtonStatus();
    }
    /**
     * Builds a new dialog on each call and stores it in mDialog, so the cancel handler dismisses
     * the most recently shown one.
     */
    private void showDialog() {

        mDialog = new Dialog(getContext(), R.style.dialog_noframe);
        mDialog.setContentView(R.layout.hardware_add_failed_dialog);
        mDialog.getWindow().setWindowAnimations(R.style.anim_bottom_dialog);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();

        // Full screen width, content height and bottom gravity make the dialog a bottom sheet,
        // which the bottom animation style matches.
        params.width = getResources().getDisplayMetrics().widthPixels; //设置dialog宽度
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT; //设置dialog高度为包裹内容
        params.gravity = Gravity.BOTTOM; //设置dialog 在底部
        mDialog.getWindow().setAttributes(params);

        TextView title = (TextView) mDialog.findViewById(R.id.dialog_camera_ensure_title);
        TextView cancel = (TextView) mDialog.findViewById(R.id.dialog_camera_ensure_cancel);
        RecyclerView tips = (RecyclerView) mDialog.findViewById(R.id.rv_tips);
        RelativeLayout moreTip =(RelativeLayout)mDialog.findViewById(R.id.rl_more_tip);
        TextView mNum = (TextView) mDialog.findViewById(R.id.tip_num_tv);
        TextView title1 = (TextView) mDialog.findViewById(R.id.dialog_camera_ensure_title1);
        // Several not-ready tips: the single title is hidden and the header with its own counter
        // and snapping pager is shown instead; a single tip shows only the plain title with the
        // not-ready text.
        if (mGuidePage.getNotReadyTips().size() > 0) {
            // This adapter and layout manager are locals that shadow the fields, so the main pager
            // is left untouched.
            TipsAdapter adapter =  new TipsAdapter(getContext(),mGuidePage.getNotReadyTips(),14,deviceTypeId,2);
            LinearLayoutManager manager  = new LinearLayoutManager(getContext());
            manager. setOrientation(LinearLayoutManager.HORIZONTAL);
            tips.setLayoutManager(manager);
            if (mGuidePage.getNotReadyTips().size() > 1) {
                moreTip.setVisibility(View.VISIBLE);
                title.setVisibility(View.GONE);
                title1.setText(mGuidePage.getNotReadyDesc());
                tips.addItemDecoration(new SpacesItemDecoration(CommonUtil.dip2px(getContext(), 12)));
                PagerSnapHelper snapHelper = new PagerSnapHelper();//设置滑动半张图片代码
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
                        // Same settle-then-count rule as the main pager, applied to the dialog's
                        // tips and its own counter view.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            LinearLayoutManager mgr =(LinearLayoutManager)tips.getLayoutManager() ;
                            int first = mgr.findFirstCompletelyVisibleItemPosition();
                            int end = mgr.findLastCompletelyVisibleItemPosition();
                            int size = mGuidePage.getNotReadyTips().size();
                            MyLogger.getLogger("SectionPrepareModelGateway").d("jsmith=first = " + first + "end = " + end);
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
        // The retry view is hidden when the page disables it; its listener is still attached below
        // but cannot be tapped while hidden.
        if (!mGuidePage.getNotReadyRetryShow()) {
            retry.setVisibility(View.GONE);
        }
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the guide activity again with the same type, name, store link, device and
                // model, then finishes this activity so the new guide replaces it instead of
                // stacking on it.
                PublicDirectConnectWifiDeviceGuideActivity.startActivity(getContext(), deviceTypeId, deviceName, storeUrl, false, iotDevice,mGuideModel);
                getActivity().finish();
            }
        });
        mDialog.show();

    }

    /**
     * The button is enabled and fully opaque only while the box is checked, otherwise disabled and
     * dimmed to 30% opacity.
     */
    private void updateButtonStatus() {
        if (mCheckBox.isChecked()) {
            mButton.setEnabled(true);
            mButton.setAlpha(1);
        } else {
            mButton.setEnabled(false);
            mButton.setAlpha(0.3f);
        }
    }
    /**
     * Builds "current/size" and styles the span from index 0 to 1 with the sm_gray_24 colour and
     * an 18dp size; e.g. current 3 and size 5 give "3/5" with only "3" styled.
     */
    private void setTextNum(TextView view, int size, int current) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(current + "/" + size);
        spanBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sm_gray_24)),0,1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanBuilder.setSpan(new AbsoluteSizeSpan(CommonUtil.dip2px(getContext(),18)),0,1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        view.setText(spanBuilder);
    }

}
