/*
 * Generic device-binding screen whose presenter class is chosen by the "PresenterClass" intent
 * extra. The class is built by reflection with an (IView, Context) constructor, so one layout can
 * serve many device types. The presenter drives the screen through the IView callbacks, which
 * switch between the loading, failed and success panels. loadingStep records the current panel. A
 * one-second countdown of its own fails the binding if the presenter has not finished within 180
 * seconds.
 */
package com.fenvato.smarthome.moudle.device.normal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.utils.AndroidWorkaround;
import com.fenvato.common.utils.Logger;
import com.fenvato.common.utils.ToastUtil;
import com.fenvato.common.utils.ViewUtils;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.common.views.adapter.TextLengthFilter;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.moudle.device.normal.contract.BaseBindDeviceLoadingContract;

import java.lang.reflect.Constructor;

public class BindLoadingActivity extends BaseActivity implements BaseBindDeviceLoadingContract.IView {

    /**
     * These states double as handler message codes. Only Loading messages are handled, so posting
     * Success or Failed ends the countdown without doing anything else.
     */
    public static final int Loading = 0;
    public static final int Success = 1;
    public static final int Failed = -1;
    RotateAnimation animation;
    int loadingStep = Loading;
    /**
     * Seconds left before the screen declares a timeout.
     */
    int loadingCount = 180;//loadingCount秒 超时
    private Handler loadingHandler;
    @BindView(R.id.title)
    CustomTitleBar title;
    @BindView(R.id.iv_loading)
    ImageView ivLoading;
    @BindView(R.id.tv_loading_tips)
    TextView tvLoadingTips;
    @BindView(R.id.tv_loading_count)
    TextView tv_loading_count;
    @BindView(R.id.ll_loading)
    ConstraintLayout llLoading;
    @BindView(R.id.iv_failed)
    ImageView ivFailed;
    @BindView(R.id.tv_faield)
    TextView tvFaield;
    @BindView(R.id.bt_failed)
    Button btFailed;
    @BindView(R.id.ctl_failed)
    ConstraintLayout ctlFailed;
    @BindView(R.id.iv_success)
    ImageView ivSuccess;
    @BindView(R.id.tv_success)
    TextView tvSuccess;
    @BindView(R.id.et_success_name)
    EditText etSuccessName;
    @BindView(R.id.bt_success)
    Button btSuccess;
    @BindView(R.id.bt_success_next)
    Button btSuccessNext;
    @BindView(R.id.ctl_success)
    View ctlSuccess;
    BaseBindDeviceLoadingContract.IPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Start and end timestamps are logged to measure how long creation takes.
        Logger.debug(TAG, "" + System.currentTimeMillis());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_loading);
        AndroidWorkaround.assistActivity(this);
        // Views must be bound before initData, because presenter.initData may call intViewText on
        // them.
        ButterKnife.bind(this);
        // Without a presenter class there is nothing to drive the screen, so it closes at once.
        if (!getIntent().hasExtra("PresenterClass")) {
            finish();
            return;
        }
        // Reflection errors such as a missing (IView, Context) constructor, or an exception from
        // the presenter's initData, close the screen instead of crashing.
        try {
            initData();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, e.getMessage());
            finish();
            return;
        }
        initView();
        // The animation must exist before startBindingDevice, because onStartLoading, which
        // presenters call from there, starts it.
        initAnim();
        presenter.startBindingDevice();
        Logger.debug(TAG, "" + System.currentTimeMillis());
    }

    private void initView() {
        title.setIvLeftClickListener(v -> finish());
        etSuccessName.setFilters(new InputFilter[]{new TextLengthFilter(10, R.string.length_tips_by_device_name)});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingHandler != null) {
            loadingHandler.removeCallbacksAndMessages(null);
        }
        if (presenter != null) {
            // The presenter is told to stop only while binding is still in progress; after success
            // or failure there is nothing left to cancel.
            if (loadingStep == Loading) {
                presenter.stopBindingDevice();
            }
            presenter.onDestroy();
        }
    }

    private void initData() throws Exception {
        // The extra carries a Class object, which is Serializable, so it arrives through
        // getSerializableExtra.
        Class presenterClazz = (Class) getIntent().getSerializableExtra("PresenterClass");
        Constructor constructorcon = presenterClazz.getConstructor(BaseBindDeviceLoadingContract.IView.class, Context.class);
        presenter = (BaseBindDeviceLoadingContract.IPresenter) constructorcon.newInstance(this, this);
        presenter.initData(getIntent());
        loadingHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == Loading) {
                    // Each tick counts down and shows the rest. Starting from 180, the first tick,
                    // sent at once, shows "179s", and then one tick follows each second.
                    loadingCount--;
                    tv_loading_count.setText(loadingCount + "s");
                    if (loadingCount > 0) {
                        // Once the presenter reports a result, the countdown stops rescheduling
                        // and posts the matching state code, which this handler then ignores.
                        if (loadingStep == Success) {
                            loadingHandler.sendEmptyMessage(Success);
                        } else if (loadingStep == Failed) {
                            loadingHandler.sendEmptyMessage(Failed);
                        } else {
                            loadingHandler.sendEmptyMessageDelayed(Loading, 1000);
                        }
                    } else if (loadingStep == Loading) {
                        presenter.stopBindingDevice();
                        onFailed("设备绑定超时!");
                    }
                }
            }
        };
    }

    private void initAnim() {
        // Spins around the image's own centre, one full turn per second, without end until
        // cancelled.
        animation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(1000);
        ivLoading.setAnimation(animation);
    }

    @Override
    public void onStartLoading() {
        loadingStep = Loading;
        ViewUtils.setViewVisible(llLoading, View.VISIBLE);
        ViewUtils.setViewVisible(ctlFailed, View.GONE);
        ViewUtils.setViewVisible(ctlSuccess, View.GONE);
        animation.start();
        // Resetting here gives every retry via bindAgagin a fresh 180-second budget.
        loadingCount = 180;
        loadingHandler.sendEmptyMessage(Loading);
    }

    @Override
    public void onProgress(String progressMsg) {

    }

    @Override
    public void onSuccess(String msg) {
        loadingStep = Success;
        animation.cancel();
        ViewUtils.setViewVisible(llLoading, View.GONE);
        ViewUtils.setViewVisible(ctlFailed, View.GONE);
        ViewUtils.setViewVisible(ctlSuccess, View.VISIBLE);
    }

    @Override
    public void onFailed(String msg) {
        loadingStep = Failed;
        animation.cancel();
        ViewUtils.setViewVisible(llLoading, View.GONE);
        ViewUtils.setViewVisible(ctlFailed, View.VISIBLE);
        ViewUtils.setViewVisible(ctlSuccess, View.GONE);
        tvFaield.setText(msg);
    }

    @Override
    public void showChildButton() {
        ViewUtils.setViewVisible(btSuccessNext, View.VISIBLE);
    }

    @Override
    public void setDeviceName(String deviceName) {
        etSuccessName.setText(deviceName);
    }

    @Override
    public void intViewText(String title, String btSuccessName, String btFailedName) {
        // Empty or null arguments keep the layout's default texts, so a presenter can override
        // just some of them.
        if (!TextUtils.isEmpty(title)) {
            this.title.setTitle(title);
        }
        if (!TextUtils.isEmpty(btSuccessName)) {
            btSuccess.setText(btSuccessName);
        }
        if (!TextUtils.isEmpty(btFailedName)) {
            btFailed.setText(btFailedName);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that finished with RESULT_OK closes this one too and passes the result on
        // to the caller.
        if (resultCode == RESULT_OK) {
            setResult(resultCode);
            finish();
        }
    }

    @OnClick({R.id.bt_failed, R.id.bt_success, R.id.bt_success_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_failed:
                //重新进行配网
                presenter.bindAgagin();
                break;
            case R.id.bt_success:
                //确认进入对应的设备控制页面
                String newDeviceName = etSuccessName.getText().toString().trim();
                // The name is trimmed first, so input of only spaces counts as empty and is
                // rejected.
                if (!TextUtils.isEmpty(newDeviceName)) {
                    presenter.bindSuccessNext(newDeviceName);
                } else {
                    ToastUtil.getInstance().showToast("设备名不能为空");
                }
                break;
            case R.id.bt_success_next: //有子设备的（鸣笛设备） 绑定完成-》点击绑定子设备
                presenter.bindChildDevice();
                break;
            default:
                break;
        }
    }
}
