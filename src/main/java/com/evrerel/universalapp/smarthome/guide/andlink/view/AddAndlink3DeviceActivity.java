/*
 * Hosts the flow of adding a device. Device type, discovery flag, device and guide model come in
 * as intent extras and are passed to a new presenter, which is started half a second later from a
 * pool thread. The presenter then drives the screen through the view interface: step lists go to
 * the adapter, sections swap in as fragments with back stack entries, and it sets the title bar
 * and function button. Back presses first reach the selected back-handled fragment and then pop a
 * section. With an empty back stack, onFinish runs on the presenter and the activity closes.
 */
package com.evrerel.universalapp.smarthome.guide.andlink.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.base.view.BackHandledFragment;
import com.evrerel.universalapp.base.view.ZBaseActivity;
import com.evrerel.universalapp.sdk.ThreadUtil;
import com.evrerel.universalapp.smarthome.andlink.model.IotDevice;
import com.evrerel.universalapp.smarthome.guide.andlink.model.ConnectingStep;
import com.evrerel.universalapp.smarthome.guide.andlink.presenter.AddAndlink3DeviceConstant;
import com.evrerel.universalapp.smarthome.guide.andlink.presenter.AddAndlink3DevicePresenter;
import com.evrerel.universalapp.smarthome.guide.andlink.presenter.ConnectingProgressListAdapter;
import com.evrerel.universalapp.smarthome.guide.andlink.presenter.IAddAndlink3DevicePresenter;
import com.evrerel.universalapp.smarthome.http.model.GuideModel;

import java.util.List;

/**
 * 添加Andlink3设备.
 */
public class AddAndlink3DeviceActivity extends ZBaseActivity implements IAddAndlink3DeviceView, BackHandledFragment.BackHandledInterface {
    /**
     * startActivity writes and getBundleExtras reads these keys, so they must match. The device
     * and guide model travel as Serializable extras.
     */
    private static final String EXTRA_TAG_DEVICE_TYPE_ID = "device.type.id";
    private static final String EXTRA_TAG_IS_SELF_DISCOVERED = "is.self.discovered";
    private static final String EXTRA_TAG_IOT_DEVICE = "iot.device";
    private static final String EXTRA_TAG_GUIDE_MODEL = "guide.model";

    private ImageView mImageTitleLeft;
    private ImageView mImageTitleRight;
    private TextView mTextTitle;
    private RecyclerView mListConnectingProgress;
    private Button mFunctionButton;

    private int mDeviceTypeId;
    private boolean mIsSelfDiscovered;
    private IotDevice mIotDevice;
    private GuideModel mGuideModel;

    private IAddAndlink3DevicePresenter mPresenter;
    private ConnectingProgressListAdapter mConnectingProgressListAdapter;

    /**
     * Set by fragments through setSelectedFragment; it is told about a back press before the back
     * stack is popped.
     */
    private BackHandledFragment mBackHandedFragment;

    /**
     * 用于启动界面
     * @param context 上下文对象
     * @param deviceTypeId 添加的设备类型
     * @param isSelfDiscovered 是否自己发现设备
     * @param iotDevice 设备
     */
    public static void startActivity(Context context, int deviceTypeId, boolean isSelfDiscovered,
                                     IotDevice iotDevice, GuideModel guideModel) {
        Intent intent = new Intent(context, AddAndlink3DeviceActivity.class);
        intent.putExtra(EXTRA_TAG_DEVICE_TYPE_ID, deviceTypeId);
        intent.putExtra(EXTRA_TAG_IS_SELF_DISCOVERED, isSelfDiscovered);
        intent.putExtra(EXTRA_TAG_IOT_DEVICE, iotDevice);
        intent.putExtra(EXTRA_TAG_GUIDE_MODEL, guideModel);

        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.hardware_activity_add_andlink3_device;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Missing extras give 0, false and null, and these values reach the presenter unchanged.
        mDeviceTypeId = extras.getInt(EXTRA_TAG_DEVICE_TYPE_ID);
        mIsSelfDiscovered = extras.getBoolean(EXTRA_TAG_IS_SELF_DISCOVERED);
        mIotDevice = (IotDevice) extras.getSerializable(EXTRA_TAG_IOT_DEVICE);
        mGuideModel = (GuideModel) extras.getSerializable(EXTRA_TAG_GUIDE_MODEL);
    }

    @Override
    protected void initViewsAndEvents() {
        mImageTitleLeft = (ImageView) findViewById(R.id.image_title_left);
        mImageTitleRight = (ImageView) findViewById(R.id.image_title_right);
        mTextTitle = (TextView) findViewById(R.id.text_title);
        mListConnectingProgress = (RecyclerView) findViewById(R.id.list_connecting_progress);
        mConnectingProgressListAdapter = new ConnectingProgressListAdapter(this);
        mListConnectingProgress.setLayoutManager(new LinearLayoutManager(this));
        mListConnectingProgress.setAdapter(mConnectingProgressListAdapter);

        mFunctionButton = (Button) findViewById(R.id.button_function);

        // Built from the values read in getBundleExtras, so those fields must be set before this
        // runs.
        mPresenter = new AddAndlink3DevicePresenter(this, mDeviceTypeId, mIsSelfDiscovered, mIotDevice, mGuideModel);
        // Only the left image reacts to clicks. setTitleBarImageOnClickListener puts the same
        // listener on both images, so it checks the view id.
        mPresenter.setupTitleBar(AddAndlink3DeviceConstant.TITLE_BAR_MODE_LEFT_CLOSE_ONLY, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (R.id.image_title_left == v.getId()) {
                    onBackPressed();
                }
            }
        });
        // 延迟启动添加流程
        ThreadUtil.runInThreadPoolDelayed(new Runnable() {
            @Override
            public void run() {
                // A screen closed within the delay starts no flow, whose service nothing would unbind.
                if (!isDestroyed() && !isFinishing()) {
                    mPresenter.startProgress();
                }
            }
        }, 500L);
    }

    @Override
    public void updateSteps(@NonNull List<ConnectingStep> stepList) {
        // The adapter exists only after initViewsAndEvents. update posts its own work to the UI
        // thread, so any thread may call this.
        if (mConnectingProgressListAdapter != null) {
                mConnectingProgressListAdapter.update(stepList);
        }
    }

    @Override
    public void switchSection(final Fragment section) {
        // startProgress runs on a pool thread, so fragment work is posted to the UI thread.
        // commitAllowingStateLoss still commits after the state has been saved, and a finishing or
        // destroyed activity skips the change.
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed() && !isFinishing()) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.hardware_fragment_container, section);
                    // Each section adds one back stack entry, so a back press returns to the
                    // previous section, and isFirstFragment counts these entries.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        });
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        mBackHandedFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        // Example: with 0 entries the activity finishes through the presenter; with 2 the selected
        // fragment is notified and super pops back to the first section; with 1 the pop removes
        // the only section.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count <= 0) {
            finishActivity();
        } else {
            if (mBackHandedFragment != null) {
                mBackHandedFragment.onBackPressed();
            }
            super.onBackPressed();
        }
    }

    @Override
    public boolean isFirstFragment() {
        // True when exactly one section has been pushed by switchSection.
        return 1 == getSupportFragmentManager().getBackStackEntryCount();
    }

    @Override
    public void setTitleBarLeftImage(int resId) {
        if (mImageTitleLeft != null) {
            mImageTitleLeft.setImageResource(resId);
        }
    }

    @Override
    public void setTitleBarRightImage(int resId) {
        if (mImageTitleRight != null) {
            mImageTitleRight.setImageResource(resId);
        }
    }

    @Override
    public void setTitleBarLeftImageVisibility(boolean isVisible) {
        if (mImageTitleLeft != null) {
            // INVISIBLE rather than GONE keeps the image's space, so the title does not shift when
            // an image is hidden.
            mImageTitleLeft.setVisibility(isVisible ? View
                    .VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void setTitleBarRightImageVisibility(boolean isVisible) {
        if (mImageTitleRight != null) {
            mImageTitleRight.setVisibility(isVisible ? View
                    .VISIBLE : View.INVISIBLE);
        }

    }

    @Override
    public void setTitleBarImageOnClickListener(View.OnClickListener listener) {
        // Both images share one listener, which must tell them apart by view id.
        if (mImageTitleLeft != null) {
            mImageTitleLeft.setOnClickListener(listener);
        }
        if (mImageTitleRight != null) {
            mImageTitleRight.setOnClickListener(listener);
        }
    }

    @Override
    public void setTitleBarText(String text) {
        if (mTextTitle != null) {
            mTextTitle.setText(text);
        }
    }

    @Override
    public void showFunctionButton(String text, View.OnClickListener listener) {
        if (mFunctionButton != null) {
            mFunctionButton.setText(text);
            mFunctionButton.setVisibility(View.VISIBLE);
            mFunctionButton.setOnClickListener(listener);
        }
    }

    @Override
    public void hideFunctionButton() {
        if (mFunctionButton != null) {
            // The listener is cleared along with hiding; showFunctionButton sets a new one each
            // time the button is shown.
            mFunctionButton.setVisibility(View.INVISIBLE);
            mFunctionButton.setOnClickListener(null);
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void finishActivity() {
        // Every close through this method, whether from the title close image or a back press with
        // an empty stack, runs the presenter's onFinish before the activity finishes.
        mPresenter.onFinish();
        finish();
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    public void clearFragments() {
        FragmentManager fm = getSupportFragmentManager();
        // popBackStack is asynchronous, so the count does not drop during the loop and one pop is
        // queued per entry; with 3 entries, 3 pops are queued.
        for(int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
    }
}
