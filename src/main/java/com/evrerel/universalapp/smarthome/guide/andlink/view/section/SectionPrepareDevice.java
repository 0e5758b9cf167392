/*
 * Device-preparation step of the add-device wizard. updateUIModel must run before the view is
 * created, because onCreateView reads the stored page and gateway flag. The view shows the page's
 * title, its first tip's image and text, the checkbox and button labels, and an optional not-ready
 * link. Next is enabled only while the ready checkbox is ticked. In gateway mode it advances at
 * once; otherwise it opens a bottom search dialog and hands the first found device, or null, to
 * the presenter before advancing.
 */
package com.evrerel.universalapp.smarthome.guide.andlink.view.section;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evrerel.universalapp.R;
import com.evrerel.universalapp.sdk.ThreadUtil;
import com.evrerel.universalapp.sdk.model.ScanIotDevicesListener;
import com.evrerel.universalapp.smarthome.SmartHomeConstant;
import com.evrerel.universalapp.smarthome.andlink.model.IotDevice;
import com.evrerel.universalapp.smarthome.guide.andlink.presenter.AddAndlink3DeviceConstant;
import com.evrerel.universalapp.smarthome.guide.andlink.presenter.IAddAndlink3DevicePresenter;
import com.evrerel.universalapp.smarthome.http.model.GuidePage;
import com.evrerel.universalapp.smarthome.http.model.GuideTip;
import com.evrerel.universalapp.smarthome.view.SpacesItemDecoration;
import com.evrerel.universalapp.smarthome.util.ConfigUtil;
import com.evrerel.universalapp.smarthome.util.DialogFactory;
import com.evrerel.universalapp.util.CommonUtil;
import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.util.ScreenUtils;

import java.util.List;

public class SectionPrepareDevice extends AddAndlink3DeviceBaseSection {

    private TextView mTextMainTitle, mTextGuideTip, mTextIfNotReady;
    private ImageView mImageGuideTip, mImageTitleBarButton;
    private CheckBox mCheckBoxIfReady;
    private Button mButtonNext;
    /**
     * Guide content set by updateUIModel. It is read when the view is built and again when the
     * not-ready dialog opens.
     */
    private GuidePage mGuidePage;
    /**
     * When true, Next skips the device search dialog and advances straight away.
     */
    private boolean mIsWithGateway;

    public static SectionPrepareDevice newSection(IAddAndlink3DevicePresenter presenter) {
        SectionPrepareDevice section = new SectionPrepareDevice();
        section.setPresenter(presenter);
        return section;
    }

    @Override
    public int getSectionType() {
        return AddAndlink3DeviceConstant.SECTION_TYPE_PREPARE_DEVICE;
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_guide_prepare_device, container, false);

        mImageTitleBarButton = (ImageView) rootView.findViewById(R.id.image_view_common_title_bar_close);
        mTextMainTitle = (TextView) rootView.findViewById(R.id.sm_guide_title_tv);
        mImageGuideTip = (ImageView) rootView.findViewById(R.id.sm_guide_tips_iv);
        mTextGuideTip = (TextView) rootView.findViewById(R.id.sm_guide_tips_tv);
        mTextGuideTip.setMovementMethod(new ScrollingMovementMethod());
        mCheckBoxIfReady = (CheckBox) rootView.findViewById(R.id.sm_guide_confirm_cb);
        mButtonNext = (Button) rootView.findViewById(R.id.sm_guide_next_btn);
        mTextIfNotReady = (TextView) rootView.findViewById(R.id.sm_guide_error_tv);

        // Starts unticked, so the next button begins disabled.
        mCheckBoxIfReady.setChecked(false);
        mCheckBoxIfReady.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateButtonStatus();
            }
        });

        mButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsWithGateway) {
                    getPresenter().onClickNext(getSectionType());
                } else {
                    // Searches for devices of the presenter's device type id. The result is posted
                    // to the UI thread before the presenter is updated and asked to advance.
                    Dialog dialog = DialogFactory.getSearchDeviceDialog(getActivity(), getPresenter().getDeviceTypeId(), new ScanIotDevicesListener() {
                        @Override
                        public void onResult(final List<IotDevice> iotDeviceList) {
                            ThreadUtil.runInUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only the first device is kept. A null or empty list clears
                                    // the presenter's device, and the wizard advances in both
                                    // cases.
                                    if (iotDeviceList != null && iotDeviceList.size() > 0) {
                                        IotDevice device = iotDeviceList.get(0);
                                        getPresenter().setIotDevice(device);
                                    } else {
                                        getPresenter().setIotDevice(null);
                                    }
                                    getPresenter().onClickNext(getSectionType());
                                }
                            });
                        }
                    });
                    // Docks the dialog at the bottom with 12dp of padding on each side and 20dp
                    // below.
                    Window window = dialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    window.getDecorView().setPadding(ScreenUtils.dip2px(getContext(), 12), 0, ScreenUtils.dip2px(getContext(), 12), ScreenUtils.dip2px(getContext(), 20));
                    WindowManager.LayoutParams wl = window.getAttributes();
                    //设置dialog宽度铺满，高度为80dp
                    wl.width = WindowManager.LayoutParams.MATCH_PARENT;
                    wl.height = ScreenUtils.dip2px(getContext(), 80);
                    window.setAttributes(wl);
                    dialog.show();
                }
            }
        });

        // Sets the initial disabled state first; updateUI then fills the text from mGuidePage.
        updateButtonStatus();
        updateUI(mGuidePage);

        return rootView;
    }

    /**
     * A ticked box gives an enabled button at full opacity; an unticked box gives a disabled
     * button at 0.3.
     */
    private void updateButtonStatus() {
        if (mCheckBoxIfReady.isChecked()) {
            mButtonNext.setEnabled(true);
            mButtonNext.setAlpha(1f);
        } else {
            mButtonNext.setEnabled(false);
            mButtonNext.setAlpha(0.3f);
        }
    }

    /**
     * Only stores the values and redraws nothing. They take effect when onCreateView next runs
     * updateUI.
     */
    public void updateUIModel(boolean isWithGateway, GuidePage guidePage) {
        mIsWithGateway = isWithGateway;
        mGuidePage = guidePage;
    }

    /**
     * The work is posted to the UI thread and each view is null-checked. Most page fields are
     * applied only when present, so a missing field leaves the layout's default text.
     */
    private void updateUI(final GuidePage guidePage) {
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                if (mImageTitleBarButton != null) {
                    // Shows a close icon when this is the presenter's first section and a back
                    // icon otherwise.
                    mImageTitleBarButton.setImageResource(getPresenter().isFirstFragment()? R.drawable.bar_icon_close_nor : R.drawable.bar_icon_back_nor);
                }
                if (mTextMainTitle != null && guidePage.getTitle() != null) {
                    mTextMainTitle.setText(guidePage.getTitle());
                }
                List<GuideTip> guideTipList = guidePage.getGuideTipList();
                // Only the first tip is shown on this screen; any later tips in the list are not
                // used here.
                if (guideTipList != null && guideTipList.size() > 0) {
                    if (guideTipList.get(0) != null){
                        GuideTip guideTip = guideTipList.get(0);
                        if (mImageGuideTip != null && !TextUtils.isEmpty(guideTip.getImageHttpUrl())) {
                            // ConfigUtil turns the stored image path into a full picture address
                            // under the SM_BIND key. Glide shows the background colour while
                            // loading or on error and caches on disk with the ALL strategy.
                            String picUrl = ConfigUtil.getPicAddress(getContext(), SmartHomeConstant.SM_BIND, guideTip.getImageHttpUrl());
                            RequestOptions options = new RequestOptions()
                                    .placeholder(R.color.smart_home_background_1)
                                    .error(R.color.smart_home_background_1)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                            Glide.with(getContext()).load(picUrl).apply(options).into(mImageGuideTip);
                        }
                        if (mTextGuideTip != null && guideTip.getMainTips() != null) {
                            // Each two-character backslash-n sequence in the tip text becomes a
                            // real line break.
                            mTextGuideTip.setText(guideTip.getMainTips().replace("\\n", "\n"));
                        }
                    }
                }
                if (mCheckBoxIfReady != null && guidePage.getCheckStateDesc() != null) {
                    mCheckBoxIfReady.setText(guidePage.getCheckStateDesc());
                }
                if (mButtonNext != null && guidePage.getNextButton() != null) {
                    mButtonNext.setText(guidePage.getNextButton());
                }
                if (mTextIfNotReady != null) {
                    String ifNotReadyText = guidePage.getNotReadyDesc();
                    List<GuideTip> notReadyTips = guidePage.getNotReadyTips();
                    // The link appears only when there is a description and at least one not-ready
                    // tip. Otherwise it is hidden, no listener is set, and the return ends the
                    // runnable because this is its last block.
                    if (TextUtils.isEmpty(ifNotReadyText) || notReadyTips == null || notReadyTips.size() <= 0) {
                        mTextIfNotReady.setVisibility(View.INVISIBLE);
                        return;
                    }
                    mTextIfNotReady.setVisibility(View.VISIBLE);
                    mTextIfNotReady.setText(ifNotReadyText);
                    mTextIfNotReady.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showNotReadyDialog();
                        }
                    });
                }
            }
        });
    }

    private Dialog mDialog;

    /**
     * Builds a new dialog on each tap and replaces the mDialog reference with it. The dialog spans
     * the full screen width, wraps its content height and sits at the bottom.
     */
    private void showNotReadyDialog() {
        mDialog = new Dialog(getContext(), R.style.dialog_noframe);
        mDialog.setContentView(R.layout.hardware_add_failed_dialog);
        mDialog.getWindow().setWindowAnimations(R.style.anim_bottom_dialog);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        params.width = dm.widthPixels;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        mDialog.getWindow().setAttributes(params);

        TextView title = (TextView) mDialog.findViewById(R.id.dialog_camera_ensure_title);
        TextView cancel = (TextView) mDialog.findViewById(R.id.dialog_camera_ensure_cancel);

        final RecyclerView tips = (RecyclerView) mDialog.findViewById(R.id.rv_tips);
        RelativeLayout moreTip = (RelativeLayout) mDialog.findViewById(R.id.rl_more_tip);
        final TextView mNum = (TextView) mDialog.findViewById(R.id.tip_num_tv);
        TextView title1 = (TextView) mDialog.findViewById(R.id.dialog_camera_ensure_title1);

        // Shows the not-ready tips in a horizontal list. The adapter receives the tips and the
        // device type id as text.
        if (mGuidePage.getNotReadyTips().size() > 0) {
            TipsAdapter adapter = new TipsAdapter(getContext(), mGuidePage.getNotReadyTips(), 14, String.valueOf(getPresenter().getDeviceTypeId()), 2);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            tips.setLayoutManager(manager);
            // With several tips, the single title gives way to a pager header: 12dp gaps, one-page
            // snapping and a counter starting at 1 of the total. With one tip, the plain title
            // shows the description and the counter row is hidden.
            if (mGuidePage.getNotReadyTips().size() > 1) {
                moreTip.setVisibility(View.VISIBLE);
                title.setVisibility(View.GONE);
                title1.setText(mGuidePage.getNotReadyDesc());
                tips.addItemDecoration(new SpacesItemDecoration(CommonUtil.dip2px(getContext(), 12)));
                new PagerSnapHelper().attachToRecyclerView(tips);
                setTextNum(mNum, mGuidePage.getNotReadyTips().size(), 1);
                tips.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Once scrolling settles, the first fully visible position plus one
                        // becomes the counter. For example, settling on the third of four tips
                        // gives position 2 and shows 3/4. If no item is fully visible, the
                        // position is -1 and the counter shows 0.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            LinearLayoutManager mgr = ((LinearLayoutManager) tips.getLayoutManager());
                            int first = mgr.findFirstCompletelyVisibleItemPosition();
                            int end = mgr.findLastCompletelyVisibleItemPosition();
                            int size = mGuidePage.getNotReadyTips().size();
                            MyLogger.getLogger("SectionPrepareModelGateway").d("devuser=first = " + first + "end = " + end);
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
        // Hides the layout's retry button, which this dialog does not use.
        mDialog.findViewById(R.id.dialog_camera_ensure_retry).setVisibility(View.GONE);
        mDialog.show();

    }

    /**
     * Formats the counter as current/size and styles only its first character gray at 18dp. So for
     * 12/15 only the leading 1 is restyled.
     */
    private void setTextNum(TextView view, int size, int current) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(current + "/" + size);
        spanBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sm_gray_24)), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanBuilder.setSpan(new AbsoluteSizeSpan(CommonUtil.dip2px(getContext(), 18)), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        view.setText(spanBuilder);
    }

    @Override
    public void onBackPressed() {
        // Unticking fires the checkbox listener, so Next is disabled again when the user returns
        // to this step. The base class then reports the back press to the presenter.
        if (mCheckBoxIfReady != null) {
            mCheckBoxIfReady.setChecked(false);
        }
        super.onBackPressed();
    }

}
