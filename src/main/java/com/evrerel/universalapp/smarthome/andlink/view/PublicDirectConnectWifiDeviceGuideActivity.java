/*
 * Hosts a multi-step device-adding guide as a sequence of fragments supplied by a presenter.
 * onCreate reads the device type, store URL, discovery flag, device and guide model either from
 * the query of a launching URI or from intent extras filled by the static start methods. It then
 * builds the presenter from them through getPresenter, sets up the title bar and shows the
 * presenter's first fragment. Fragments and the presenter drive the flow back through the
 * contract's View methods: switchSection pushes further steps onto the back stack, or, for the
 * success and failure sections, starts another activity and closes this one. setFinish is the
 * shared exit path that notifies the presenter before finishing.
 */
package com.evrerel.universalapp.smarthome.andlink.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.base.view.BackHandledFragment;
import com.evrerel.universalapp.base.view.BaseAppCompatActivity;
import com.evrerel.universalapp.base.view.ToastFactory;
import com.evrerel.universalapp.base.view.ZBaseActivity;
import com.evrerel.universalapp.sdk.model.SmartHomeDevice;
import com.evrerel.universalapp.smarthome.andlink.model.IotDevice;
import com.evrerel.universalapp.smarthome.http.manager.SmartHomeDeviceManager;
import com.evrerel.universalapp.smarthome.http.model.GuideModel;
import com.evrerel.universalapp.smarthome.http.model.listener.SmartHomeOneDeviceListener;
import com.evrerel.universalapp.util.MyLogger;

public class PublicDirectConnectWifiDeviceGuideActivity extends ZBaseActivity implements IDirectConnectWifiDeviceContract.View, BackHandledFragment.BackHandledInterface {

    private static final String TAG = "PublicDirectConnectWifi";
    /**
     * KEY_ names are the URI query parameter names read in onCreate; KEY_STORE_URL is also the
     * intent extra key that the start methods use for the store URL.
     */
    public static final String KEY_DEVICE_TYPE_ID = "deviceTypeId";
    public static final String KEY_DEVICE_TYPE_NAME = "deviceTypeName";
    public static final String KEY_DEVICE_TYPE_ICON = "deviceTypeIcon";
    public static final String KEY_STORE_URL = "storeUrl";
    /**
     * EXTRA_TAG_ keys name the bundle entries written by the start methods and read back in
     * onCreate.
     */
    private static final String EXTRA_TAG_DEVICE_TYPE_ID = "device.type.id";
    private static final String EXTRA_TAG_DEVICE_TYPE_NAME = "device.type.name";
    /**
     * Has the same value as KEY_STORE_URL, which is what lets onCreate read back under this key
     * the store URL that the start methods put under KEY_STORE_URL.
     */
    public static final String EXTRA_TAG_STORE_URL = "storeUrl";
    public static final String EXTRA_TAG_IS_SELF_DISCOVERED = "is.self.discovered";
    public static final String EXTRA_TAG_IOT_DEVICE = "iot.device";
    private static final String EXTRA_TAG_GUIDE_MODEL = "guideModel";

    /**
     * Launch state, filled once in onCreate and passed to the presenter; the icon can only come
     * from a launching URI.
     */
    private String mDeviceTypeId;
    private String mDeviceTypeName;
    private String mDeviceTypeIcon;
    private String mStoreUrl;
    private boolean mIsSelfDiscovered = false;
    private IotDevice mIotDevice;
    private GuideModel guideModel;

    /**
     * Null when getPresenter returns null; initUI then never runs, so the widget fields below also
     * stay null.
     */
    IDirectConnectWifiDeviceContract.Presenter mPresenter;

    private RelativeLayout mTitleBar;
    private TextView mTextTitle;
    private ImageView mCloseButton;
    private ImageView mBackButton;
    private View mTitleButtonPadding;
    /**
     * Set by the fragment currently shown, through setSelectedFragment; it is told about back
     * presses after the back stack is popped.
     */
    private BackHandledFragment mBackHandedFragment;

    /**
     * 启动新的智慧家庭添加设备的Activity
     *
     * @param context      Context
     * @param deviceTypeId 设备类型ID
     */
    public static void startActivity(Context context, String deviceTypeId, String deviceTypeName, String storeUrl) {
        // Delegates with no self-discovery and no device, so the guide model is absent too.
        startActivity(context, deviceTypeId, deviceTypeName, storeUrl, false, null);
    }

    /**
     * 启动新的智慧家庭添加设备的Activity
     *
     * @param context      Context
     * @param deviceTypeId 设备类型ID
     */
    public static void startActivity(Context context, String deviceTypeId, String deviceTypeName, String storeUrl, boolean isSelfDiscovered, IotDevice iotDevice) {
        Intent intent = new Intent(context, PublicDirectConnectWifiDeviceGuideActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TAG_DEVICE_TYPE_ID, deviceTypeId);
        bundle.putString(EXTRA_TAG_DEVICE_TYPE_NAME, deviceTypeName);
        // An empty or null store URL is left out, so onCreate reads it back as null.
        if (!TextUtils.isEmpty(storeUrl)) {
            intent.putExtra(KEY_STORE_URL, storeUrl);
        }
        bundle.putBoolean(EXTRA_TAG_IS_SELF_DISCOVERED, isSelfDiscovered);
        bundle.putSerializable(EXTRA_TAG_IOT_DEVICE, iotDevice);
        intent.putExtras(bundle);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
        // setFlags replaces any other flags, and the new intent has none.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 启动新的智慧家庭添加设备的Activity
     *
     * @param context      Context
     * @param deviceTypeId 设备类型ID
     */
    public static void startActivity(Context context, String deviceTypeId, String deviceTypeName, String storeUrl, boolean isSelfDiscovered, IotDevice iotDevice, GuideModel guideModel) {
        Intent intent = new Intent(context, PublicDirectConnectWifiDeviceGuideActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TAG_DEVICE_TYPE_ID, deviceTypeId);
        bundle.putString(EXTRA_TAG_DEVICE_TYPE_NAME, deviceTypeName);
        if (!TextUtils.isEmpty(storeUrl)) {
            intent.putExtra(KEY_STORE_URL, storeUrl);
        }
        bundle.putBoolean(EXTRA_TAG_IS_SELF_DISCOVERED, isSelfDiscovered);
        bundle.putSerializable(EXTRA_TAG_IOT_DEVICE, iotDevice);
        // Only this overload passes a guide model; the other start methods leave it null in
        // onCreate.
        bundle.putSerializable(EXTRA_TAG_GUIDE_MODEL, guideModel);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 启动的新的智慧家庭添加设置的Activity，并且监听结果回调
     */
    public static void startActivityForResult(Activity activity, String deviceTypeId, String deviceTypeName, int requestCode, String storeUrl) {
        startActivityForResult(activity, deviceTypeId, deviceTypeName, requestCode, storeUrl, false, null);
    }

    /**
     * 启动的新的智慧家庭添加设置的Activity，并且监听结果回调
     */
    public static void startActivityForResult(Activity activity, String deviceTypeId, String deviceTypeName, int requestCode, String storeUrl, boolean isSelfDiscovered, IotDevice iotDevice) {
        Intent intent = new Intent(activity, PublicDirectConnectWifiDeviceGuideActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TAG_DEVICE_TYPE_ID, deviceTypeId);
        bundle.putString(EXTRA_TAG_DEVICE_TYPE_NAME, deviceTypeName);
        if (!TextUtils.isEmpty(storeUrl)) {
            intent.putExtra(KEY_STORE_URL, storeUrl);
        }
        bundle.putBoolean(EXTRA_TAG_IS_SELF_DISCOVERED, isSelfDiscovered);
        bundle.putSerializable(EXTRA_TAG_IOT_DEVICE, iotDevice);
        intent.putExtras(bundle);
        // The caller is always an Activity here, so no NEW_TASK flag is set, and no guide model is
        // passed.
        activity.startActivityForResult(intent, requestCode);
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
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.BOTTOM;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_add_smart_home_device_progress;
    }

    @Override
    protected void initViewsAndEvents() {
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Left empty because onCreate reads the intent itself.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Uri uri = getIntent().getData();
        final Bundle bundle = getIntent().getExtras();
        // A launching URI with at least one path segment takes precedence over the extras; on that
        // path the self-discovery flag, device and guide model keep their defaults.
        if ((uri != null) && (uri.getPathSegments() != null && uri.getPathSegments().size() > 0)) {
            setDeviceTypeId(uri.getQueryParameter(PublicDirectConnectWifiDeviceGuideActivity.KEY_DEVICE_TYPE_ID));
            setDeviceTypeName(uri.getQueryParameter(PublicDirectConnectWifiDeviceGuideActivity.KEY_DEVICE_TYPE_NAME));
            setDeviceTypeIcon(uri.getQueryParameter(PublicDirectConnectWifiDeviceGuideActivity.KEY_DEVICE_TYPE_ICON));
            setStoreUrl(uri.getQueryParameter(PublicDirectConnectWifiDeviceGuideActivity.KEY_STORE_URL));
        } else if (bundle != null) {
            setDeviceTypeId(bundle.getString(EXTRA_TAG_DEVICE_TYPE_ID));
            setDeviceTypeName(bundle.getString(EXTRA_TAG_DEVICE_TYPE_NAME));
            setStoreUrl(bundle.getString(EXTRA_TAG_STORE_URL));
            setIsSelfDiscovered(bundle.getBoolean(EXTRA_TAG_IS_SELF_DISCOVERED));
            setIotDevice((IotDevice) bundle.getSerializable(EXTRA_TAG_IOT_DEVICE));
            setGuideModel((GuideModel) bundle.getSerializable(EXTRA_TAG_GUIDE_MODEL));
        }

        // All state read above is handed to the presenter here, so it must be set before this
        // line.
        mPresenter = getPresenter(mDeviceTypeId, mDeviceTypeName, mDeviceTypeIcon, mStoreUrl, mIsSelfDiscovered, mIotDevice, guideModel);

        // With no presenter, neither the title bar nor the first fragment is set up and the
        // content layout stays empty.
        if (mPresenter != null) {
            initUI();

            Fragment mFirstFragment = mPresenter.getFirstSection();
            showFirstSection(mFirstFragment);
        }
    }

    /**
     * Protected so a subclass can supply a different presenter; a null result skips all setup in
     * onCreate.
     */
    protected IDirectConnectWifiDeviceContract.Presenter getPresenter(String mDeviceTypeId, String mDeviceTypeName, String mDeviceTypeIcon, String mStoreUrl, boolean mIsSelfDiscovered, IotDevice mIotDevice, GuideModel guideModel) {
        IDirectConnectWifiDeviceContract.Presenter mPresenter = DirectWifiConnectPresenterFactory.getConnectPresenter(this, this, mDeviceTypeId, mDeviceTypeName, mDeviceTypeIcon, mStoreUrl, mIsSelfDiscovered, mIotDevice, guideModel);
        return mPresenter;
    }

    /**
     * init widget
     */
    private void initUI() {
        mTitleBar = (RelativeLayout) findViewById(R.id.relative_layout_title_bar_sm);
        mTextTitle = (TextView) findViewById(R.id.text_view_common_title_bar_title);
        mCloseButton = (ImageView) findViewById(R.id.image_view_common_title_bar_close);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFinish();
            }
        });
        mBackButton = (ImageView) findViewById(R.id.image_view_common_title_bar_back);
        // The back button starts hidden and inert, and replaces the close button only when the
        // presenter asks for back-only navigation and the title bar is visible at this point.
        mBackButton.setVisibility(View.INVISIBLE);
        mBackButton.setOnClickListener(null);
        mTitleButtonPadding = findViewById(R.id.view_title_button_padding);
        if (mPresenter.showBackButtonOnly()) {
            if (mTitleBar.getVisibility() == View.VISIBLE) {
                mCloseButton.setVisibility(View.INVISIBLE);
                mBackButton.setVisibility(View.VISIBLE);
                mBackButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        }
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.mBackHandedFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        // Compares the type ID as a string, so a missing or non-numeric ID does not match.
        if ("30138".equals(mDeviceTypeId)) {
            // Execution still continues to the check below after this call.
            setFinish();
        }
        // Apart from the device type above, a back press only acts when the presenter wants
        // back-only navigation and the title bar is visible; otherwise it is ignored, since
        // super.onBackPressed is never called.
        if (mPresenter != null && mPresenter.showBackButtonOnly() && mTitleBar.getVisibility() == View.VISIBLE) {
            if (getSupportFragmentManager().getBackStackEntryCount() < 1) { //返回到root fragment时直接退出当前activity
                finish();
            } else {
                // For example, after the first section and two switched sections the count is 2;
                // two back presses pop back to the first section and a third finishes the
                // activity.
                getSupportFragmentManager().popBackStack();
                // popBackStack is asynchronous, so the fragment is told before the pop has
                // necessarily been applied.
                if (mBackHandedFragment != null) {
                    mBackHandedFragment.onBackPressed();
                }
            }
        }
    }

    /**
     * The first section replaces the container without being added to the back stack, so it is the
     * root on which back navigation finishes.
     */
    private void showFirstSection(Fragment firstSection) {
        if (firstSection != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_layout_fragment_container, firstSection);
            // commitAllowingStateLoss lets the commit proceed even after state has been saved, at
            // the cost of the change being lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void switchSection(Fragment fragment) {
        MyLogger.getLogger(TAG).d("switchSection" + fragment + ",isDestroyed" + isDestroyed() + ",:isFinishing:" + isFinishing());

        // Section changes arriving while the activity is finishing or after it is destroyed are
        // dropped.
        if (!isDestroyed() && !isFinishing()) {
            // The success and failure sections are never shown here: each is replaced by another
            // activity and this one closes.
            if (fragment instanceof SectionConnectSuccess) {
                // If the device is not yet known locally, it is fetched first and the dialog opens
                // only from the callback.
                if (!SmartHomeDeviceManager.getInstance().isDeviceExist(mPresenter.getDeviceId())) {
                    SmartHomeDeviceManager.getInstance().getRemoteOneSmartHomeDevice(mPresenter.getDeviceId(), new SmartHomeOneDeviceListener() {

                        @Override
                        public void onGetDevice(SmartHomeDevice device) {
                            // Checked again since the device may have been added while the fetch
                            // was running.
                            if (!SmartHomeDeviceManager.getInstance().isDeviceExist(mPresenter.getDeviceId())) {
                                SmartHomeDeviceManager.getInstance().addDevice(device);
                            }
                            // Integer.valueOf requires mDeviceTypeId to be a decimal integer
                            // string; the same holds in the other two branches.
                            NewDeviceDialogActivity2.startActivity(getApplicationContext(), mPresenter.getDeviceId(), Integer.valueOf(mDeviceTypeId).intValue(),
                                    mPresenter.getDefaultDeviceTypeNameForRename(), mPresenter.getDeviceNameMaxLength());
                            setFinish();
                        }
                    });
                } else {
                    NewDeviceDialogActivity2.startActivity(this, mPresenter.getDeviceId(), Integer.valueOf(mDeviceTypeId).intValue(), mPresenter.getDefaultDeviceTypeNameForRename(), mPresenter.getDeviceNameMaxLength());
                    setFinish();
                }
            } else if (fragment instanceof SectionConnectFailed) {
                // The failure screen receives all the launch state this activity received, plus
                // the presenter's failure type.
                SectionConnectFailed2.startActivity(this, mPresenter.getDeviceId(), Integer.valueOf(mDeviceTypeId).intValue(), mDeviceTypeName, mDeviceTypeIcon, mPresenter.getConnectFailedTyped(), guideModel, mStoreUrl, mIsSelfDiscovered, mIotDevice);
                setFinish();
            } else {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame_layout_fragment_container, fragment);
                // Every other section goes on the back stack, which onBackPressed pops.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public <T> void onFragmentInteractionCallback(String fragmentTag, T param) {

    }

    @Override
    public void updateTitle(String title) {
        // Requires initUI to have run, which happens only when a presenter exists; the same holds
        // for the other title bar methods.
        mTextTitle.setText(title);
    }

    @Override
    public void setTitleVisiblity(int visiblity) {
        mTitleBar.setVisibility(visiblity);
    }

    @Override
    public void showToast(String message) {
        ToastFactory.createToast(PublicDirectConnectWifiDeviceGuideActivity.this, message).show();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    public void setDeviceTypeId(String mDeviceTypeId) {
        this.mDeviceTypeId = mDeviceTypeId;
    }

    public void setDeviceTypeName(String mDeviceTypeName) {
        this.mDeviceTypeName = mDeviceTypeName;
    }

    public void setDeviceTypeIcon(String mDeviceTypeIcon) {
        this.mDeviceTypeIcon = mDeviceTypeIcon;
    }

    public void setStoreUrl(String mStoreUrl) {
        this.mStoreUrl = mStoreUrl;
    }

    private void setIsSelfDiscovered(boolean isSelfDiscovered) {
        this.mIsSelfDiscovered = isSelfDiscovered;
    }

    private void setIotDevice(IotDevice mIotDevice) {
        this.mIotDevice = mIotDevice;
    }

    private void setGuideModel(GuideModel guideModel) {
        this.guideModel = guideModel;
    }

    /**
     * Swaps the close button for a back button that closes the whole guide rather than popping one
     * step, and recolors the title text and background.
     */
    public void setWiredTitleBar() {
        mBackButton.setImageResource(R.drawable.bar_icon_back_nor_old);
        mBackButton.setVisibility(View.VISIBLE);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFinish();
            }
        });
        mCloseButton.setVisibility(View.GONE);
        mTextTitle.setBackgroundColor(getResources().getColor(R.color.sm_color_primary));
        mTextTitle.setTextColor(getResources().getColor(R.color.smart_home_button_white_normal));
    }

    /**
     * Notifies the presenter before finishing, then overrides the transition with the stay-still
     * enter and top-to-down exit animations.
     */
    public void setFinish() {
        if (mPresenter != null) {
            mPresenter.onFinish();
        }
        finish();
        overridePendingTransition(R.anim.enter_stay_still, com.evrerel.universalapp.R.anim.exit_up_to_down_z_top);
    }

    @Override
    public void switchTitleBarUI(int titleUI) {
        // Code 1 shows only the close button and hides the padding view; code 2 shows only the
        // back button with the padding view; any other code leaves the bar unchanged.
        switch (titleUI) {
            case 1:
                mBackButton.setVisibility(View.GONE);
                mCloseButton.setVisibility(View.VISIBLE);
                mTitleButtonPadding.setVisibility(View.GONE);
                break;
            case 2:
                mBackButton.setVisibility(View.VISIBLE);
                mCloseButton.setVisibility(View.GONE);
                mTitleButtonPadding.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
