/*
 * Shows the screen for a failed smart-home device setup and offers ways to retry. startActivity
 * packs the device identifiers, failure kind, guide model, store URL, self-discovery flag and IoT
 * device into intent extras, and initViewsAndEvents reads them back under the same keys. The
 * failure kind picks the title and description. The main retry button closes this screen and
 * restarts the add flow through AddDeviceOnItemClickAction. When the guide model carries
 * cannot-connect tips, the cancel button opens a bottom dialog: showDialog pages through the tips,
 * setTextNum draws its "current/total" counter, and the dialog's own retry opens the
 * direct-connect Wi-Fi guide.
 */
package com.evrerel.universalapp.smarthome.andlink.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.base.view.BaseAppCompatActivity;
import com.evrerel.universalapp.base.view.ZBaseActivity;
import com.evrerel.universalapp.sdk.model.SmartHomeDevice;
import com.evrerel.universalapp.smarthome.andlink.adapter.TipsAdapter;
import com.evrerel.universalapp.smarthome.andlink.model.AddFlowConstant;
import com.evrerel.universalapp.smarthome.andlink.model.IotDevice;
import com.evrerel.universalapp.smarthome.guide.adddevice.domain.SmartHomeDeviceTypeManager2;
import com.evrerel.universalapp.smarthome.http.manager.SmartHomeDeviceManager;
import com.evrerel.universalapp.smarthome.http.model.GuideModel;
import com.evrerel.universalapp.smarthome.view.SpacesItemDecoration;
import com.evrerel.universalapp.util.CommonUtil;
import com.evrerel.universalapp.util.MyLogger;

public class SectionConnectFailed2 extends ZBaseActivity {

    /**
     * Extra key for a prebuilt SmartHomeDevice. initViewsAndEvents reads it, but startActivity
     * never sets it, so it is only present if another caller adds it to the intent.
     */
    public final static String NEW_SENSOR = "sensor";

    /**
     * Failure kinds passed as "failed.type". Any value other than FAILED_TYPE_DEVICE_NOT_FOUND
     * gets the generic failure texts.
     */
    public final static int FAILED_TYPE_DEFAULT = 0;
    public final static int FAILED_TYPE_DEVICE_NOT_FOUND = 1;

    private String mDeviceId;
    /**
     * Set to -1 when the intent has no "device.type.id" extra.
     */
    private int mDeviceTypeId;
    private String mDeviceTypeName;
    /**
     * Null when no "guide_model" extra was supplied. Every tips-related branch depends on it being
     * non-null.
     */
    private GuideModel model;
    private String mDeviceTypeIcon;
    private SmartHomeDevice mNewSensor = null;
    private String mStoreUrl;
    private boolean mIsSelfDiscovered;
    private IotDevice mIotDevice;
    /**
     * Kept as a field so the cancel and retry listeners created inside showDialog can dismiss the
     * current dialog.
     */
    private Dialog mDialog;

    public AddFlowConstant.SectionType getSectionType() {
        return AddFlowConstant.SectionType.CONNECT_FAILED;
    }


    /**
     * The extra keys written here must match the keys read in initViewsAndEvents. guideModel and
     * iotDevice are read back with getSerializable casts, so they are carried as serializable
     * extras.
     */
    public static void startActivity(Context context, String deviceId, int deviceTypeId, String deviceTypeName, String deviceTypeIcon, int failedType, GuideModel guideModel,
                                     String storeUrl, boolean isSelfDiscovered, IotDevice iotDevice) {
        Intent intent = new Intent(context, SectionConnectFailed2.class);
        intent.putExtra("device.id", deviceId);
        intent.putExtra("device.type.id", deviceTypeId);
        intent.putExtra("device.type.name", deviceTypeName);
        intent.putExtra("device.type.icon", deviceTypeIcon);
        intent.putExtra("failed.type", failedType);
        intent.putExtra("guide_model", guideModel);
        intent.putExtra("storeUrl", storeUrl);
        intent.putExtra("is.self.discovered", isSelfDiscovered);
        intent.putExtra("iot.device", iotDevice);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_add_device_siren_connect_device_failed2;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // getExtras() is dereferenced directly, so the activity must be started with extras, as
        // startActivity does.
        mNewSensor = (SmartHomeDevice) getIntent().getExtras().getSerializable(NEW_SENSOR);
        mDeviceId = getIntent().getStringExtra("device.id");
        mDeviceTypeId = getIntent().getIntExtra("device.type.id", -1);
        mDeviceTypeName = getIntent().getStringExtra("device.type.name");
        mDeviceTypeIcon = getIntent().getStringExtra("device.type.icon");
        int failedType = getIntent().getIntExtra("failed.type", FAILED_TYPE_DEFAULT);
        model = (GuideModel) getIntent().getExtras().getSerializable("guide_model");
        mStoreUrl = getIntent().getExtras().getString("storeUrl");
        mIsSelfDiscovered = getIntent().getExtras().getBoolean("is.self.discovered");
        mIotDevice = (IotDevice) getIntent().getSerializableExtra("iot.device");
        System.out.println("mDeviceId:" + mDeviceId + ", mDeviceTypeId" + mDeviceTypeId);
        // The device is resolved in three steps: the "sensor" extra, then a lookup by id in
        // SmartHomeDeviceManager, and finally a new SmartHomeDevice built from the id, type id and
        // type name.
        if (mNewSensor == null) {
            mNewSensor = SmartHomeDeviceManager.getInstance().findById(mDeviceId);
        }
        if (mNewSensor == null) {
            mNewSensor = new SmartHomeDevice(mDeviceId, mDeviceTypeId, mDeviceTypeName, true);
        }

        TextView titleView = (TextView) findViewById(R.id.text_failed_title);
        TextView descriptionView = (TextView) findViewById(R.id.text_failed_description);
        TextView cancelBtn = (TextView) findViewById(R.id.button_cancel_setup);
        // Not-found failures get fixed texts and leave the cancel button alone. Every other
        // failure type goes through the guide-model branch below.
        if (failedType != FAILED_TYPE_DEVICE_NOT_FOUND) {
            titleView.setText(R.string.setup_device_fail);
            // For type id 30103 the title is replaced and the cancel button is hidden. If the
            // guide model has tips, the block that follows makes the button visible again.
            if (30103 == mDeviceTypeId) {
                titleView.setText(R.string.hardware_add_hy_router_failed_normal);
                cancelBtn.setVisibility(View.GONE);
            }
            if (model != null) {
                // True only when the tip list is non-null and non-empty. showDialog relies on this
                // check, because it calls size() on the list without a null test.
                boolean isFailSectionShowTips = (model.getCannotConnectTips() != null && model.getCannotConnectTips().size() > 0);
                descriptionView.setText(model.getDeviceAddFailedTips());
                if (isFailSectionShowTips) {
                    cancelBtn.setVisibility(View.VISIBLE);
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog(model);
                        }
                    });
                }
            }
        } else {
            titleView.setText(R.string.hardware_add_hy_router_failed_not_found_title);
            descriptionView.setText(R.string.hardware_add_hy_router_failed_not_found_description);
        }
        // Retry finishes this screen first and then restarts the add flow. It looks up the device
        // type by mDeviceTypeId and passes the same self-discovered flag and IoT device.
        findViewById(R.id.button_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AddDeviceOnItemClickAction action = new AddDeviceOnItemClickAction(SectionConnectFailed2.this);
                action.onItemClick(SmartHomeDeviceTypeManager2.getInstance().getDeviceTypeByDeviceTypeId(mDeviceTypeId), mIsSelfDiscovered, mIotDevice);
            }
        });
        findViewById(R.id.view_top_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.BOTTOM;
    }

    /**
     * Builds a bottom sheet-style dialog each time it is called. The caller has already confirmed
     * that guideModel has at least one cannot-connect tip.
     */
    private void showDialog(final GuideModel guideModel) {
        mDialog = new Dialog(this, R.style.dialog_noframe);
        mDialog.setContentView(R.layout.hardware_add_failed_dialog);
        mDialog.getWindow().setWindowAnimations(R.style.anim_bottom_dialog);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        // The window spans the full screen width, wraps its content in height and sits at the
        // bottom edge.
        int width = getResources().getDisplayMetrics().widthPixels;
        params.width = width;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        mDialog.getWindow().setAttributes(params);
        TextView title = (TextView) mDialog.findViewById(R.id.dialog_camera_ensure_title);
        TextView cancel = (TextView) mDialog.findViewById(R.id.dialog_camera_ensure_cancel);
        final RecyclerView tips = (RecyclerView) mDialog.findViewById(R.id.rv_tips);
        RelativeLayout moreTip = (RelativeLayout) mDialog.findViewById(R.id.rl_more_tip);
        final TextView mNum = (TextView) mDialog.findViewById(R.id.tip_num_tv);
        TextView title1 = (TextView) mDialog.findViewById(R.id.dialog_camera_ensure_title1);
        // With exactly one tip, only the plain title shows the description. With two or more, the
        // paged layout appears with a counter and the description moves to title1.
        if (guideModel.getCannotConnectTips().size() > 0) {//根据是否有不能对码的提示语，判断是否需要加载
            TipsAdapter adapter = new TipsAdapter(this, guideModel.getCannotConnectTips(), 14, String.valueOf(mDeviceTypeId), 2);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            tips.setLayoutManager(manager);
            if (guideModel.getCannotConnectTips().size() > 1) {//根据提示语的不同数量给出布局
                moreTip.setVisibility(View.VISIBLE);
                title.setVisibility(View.GONE);
                title1.setText(guideModel.getCannotConnectDesc());
                // Adds 12dp of spacing between the horizontally laid-out tip cards.
                tips.addItemDecoration(new SpacesItemDecoration(CommonUtil.dip2px(this, 12)));
                // Snapping settles the list on one tip per swipe, so the first completely visible
                // item is the current page.
                PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();
                mPagerSnapHelper.attachToRecyclerView(tips);
                // Starts the counter at the first tip, for example "1/3".
                setTextNum(mNum, guideModel.getCannotConnectTips().size(), 1);
                tips.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // 0 is RecyclerView.SCROLL_STATE_IDLE, so the counter updates only after
                        // the snap settles. For example, landing on position 2 of 5 tips gives
                        // "3/5". If no item is fully visible, the position is -1 and the counter
                        // reads "0/5". The value end is only logged.
                        if (newState == 0) {
                            LinearLayoutManager mgr = (LinearLayoutManager) tips.getLayoutManager();
                            int first = mgr.findFirstCompletelyVisibleItemPosition();
                            int end = mgr.findLastCompletelyVisibleItemPosition();
                            int size = guideModel.getCannotConnectTips().size();
                            MyLogger.getLogger("XMLZigbeeGuideActivity").d("tester=first = " + first + "end = " + end);
                            setTextNum(mNum, size, first + 1);
                        }
                    }
                });
            } else {
                title.setVisibility(View.VISIBLE);
                title.setText(guideModel.getCannotConnectDesc());
                moreTip.setVisibility(View.GONE);
            }
            tips.setAdapter(adapter);
        }
        // Cancel closes the dialog and leaves this activity open.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        TextView retry = (TextView) mDialog.findViewById(R.id.dialog_camera_ensure_retry);
        // Retry is hidden when the guide model disables it. Its click listener is still attached
        // below.
        if (!guideModel.getDeviceAddFailedRetryShow()) {
            retry.setVisibility(View.GONE);
        }
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the activity finishes, so the dialog does not
                // outlive the activity's window. Only then does the direct-connect guide start,
                // with the type id passed as a string.
                mDialog.dismiss();
                finish();
                PublicDirectConnectWifiDeviceGuideActivity.startActivity(SectionConnectFailed2.this, String.valueOf(mDeviceTypeId), mDeviceTypeName, "", false, null, guideModel);
            }
        });
        mDialog.show();
    }

    /**
     * Writes "current/size" and styles only the first character, in gray and at 18dp. For a
     * two-digit current such as "12/15", only the "1" is styled.
     */
    private void setTextNum(TextView view, int size, int current) {
        SpannableStringBuilder builder = new SpannableStringBuilder(current + "/" + size);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.sm_gray_24));
        builder.setSpan(colorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(CommonUtil.dip2px(this, 18));
        builder.setSpan(absoluteSizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        view.setText(builder);
    }
}
