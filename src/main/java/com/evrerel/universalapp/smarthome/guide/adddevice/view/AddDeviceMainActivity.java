/*
 * Lets the user add a smart-home device in three ways: a local scan for IoT devices, scanning a QR
 * code, or choosing a brand or searching device types. onResume starts a scan on a pool thread and
 * asks the presenter for the brand list; the scan result is posted back to the UI thread to fill
 * the IoT device list and re-enable the scan button. A scanned QR string goes through getCode to
 * get a numeric code, getDeviceTypeEntity looks that code up over HTTP, and the first device type
 * returned is passed to AddDeviceOnItemClickAction before the screen finishes. The search panel
 * and its listeners are built the first time it is opened. Every static launcher stops any running
 * IoT scan before starting this screen.
 */
package com.evrerel.universalapp.smarthome.guide.adddevice.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.R;
import com.evrerel.universalapp.base.http.retrofit.ObserverTag;
import com.evrerel.universalapp.base.view.ZBaseActivity;
import com.evrerel.universalapp.sdk.CmccPublicSdkUtil;
import com.evrerel.universalapp.sdk.ThreadUtil;
import com.evrerel.universalapp.sdk.model.OnRequestDataListener;
import com.evrerel.universalapp.sdk.model.ScanIotDevicesListener;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceBrand;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceType;
import com.evrerel.universalapp.smarthome.SmartHomeModuleInterface;
import com.evrerel.universalapp.smarthome.andlink.model.IotDevice;
import com.evrerel.universalapp.smarthome.andlink.view.AddDeviceOnItemClickAction;
import com.evrerel.universalapp.smarthome.guide.adddevice.domain.SmartHomeDeviceTypeManager2;
import com.evrerel.universalapp.smarthome.http.manager.ISmDeviceDataManager;
import com.evrerel.universalapp.smarthome.http.manager.SmBaseObserver;
import com.evrerel.universalapp.smarthome.http.manager.SmDeviceDataManager;
import com.evrerel.universalapp.smarthome.http.model.SmWrapperDeviceTypeEntity;
import com.evrerel.universalapp.smarthome.util.DialogFactory;
import com.evrerel.universalapp.smarthome.util.StringUtil;
import com.evrerel.universalapp.trace.TraceUtil;
import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddDeviceMainActivity extends ZBaseActivity {

    /**
     * Logs the QR lookup callbacks in getDeviceTypeEntity.
     */
    private static final MyLogger MY_LOGGER = MyLogger.getLogger(AddDeviceMainActivity.class.getSimpleName());

    /**
     * Fetched once in onCreate and used by both showSoftInput and hideSoftInput.
     */
    private InputMethodManager mInputManager;

    /**
     * Stops any scan already running; onResume on this screen then starts its own scan. SINGLE_TOP
     * means no second instance is created when this activity is already on top of the task.
     */
    public static void showActivity(Context context) {
        SmartHomeModuleInterface.getInstance().stopScanIotDevices();

        Intent addDeviceMainIntent = new Intent(context, AddDeviceMainActivity.class);
        addDeviceMainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(addDeviceMainIntent);
    }

    /**
     * Support-library Fragment variant: the result goes to the fragment's onActivityResult under
     * requestCode, and onBackPressed always sets RESULT_OK.
     */
    public static void showActivityForResult(Fragment fragment, int requestCode) {
        SmartHomeModuleInterface.getInstance().stopScanIotDevices();
        Intent addDeviceMainIntent = new Intent(fragment.getContext(), AddDeviceMainActivity.class);
        addDeviceMainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fragment.startActivityForResult(addDeviceMainIntent, requestCode);
    }

    /**
     * Same as showActivityForResult but for the framework android.app.Fragment, which takes its
     * Context from getActivity().
     */
    public static void startActivityForResult(android.app.Fragment fragment, int requestCode) {
        SmartHomeModuleInterface.getInstance().stopScanIotDevices();
        Intent addDeviceMainIntent = new Intent(fragment.getActivity(), AddDeviceMainActivity.class);
        addDeviceMainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fragment.startActivityForResult(addDeviceMainIntent, requestCode);
    }

    /**
     * Request code that callers can pass to the for-result launchers.
     */
    public static final int REQUEST_CODE_START_FROM_TAB = 32916;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a Context that is not an Activity;
     * SINGLE_TOP is not set here.
     */
    public static void showActivityWithNewTask(Context context) {
        SmartHomeModuleInterface.getInstance().stopScanIotDevices();
        Intent addDeviceIntent = new Intent(context, AddDeviceMainActivity.class);
        addDeviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(addDeviceIntent);
    }

    /**
     * Starts for a result from an Activity and adds no intent flags.
     */
    public static void showActivityWithNewTask(Activity fromActivity, int requestCode) {
        SmartHomeModuleInterface.getInstance().stopScanIotDevices();
        Intent addDeviceIntent = new Intent(fromActivity, AddDeviceMainActivity.class);
        fromActivity.startActivityForResult(addDeviceIntent, requestCode);
    }

    /**
     * Supplies the brand list and tells the search button whether device types are loaded.
     */
    private IAddDeviceMain.Presenter mPresenter;

    private TextView mTextScanIotDevice;
    private View mButtonScanIotDevices;
    private View mAreaScanIotDevicesLoading;
    /**
     * Spins the loading circle while a scan runs; started in scanIotDevices and cancelled when the
     * scan result arrives.
     */
    private ObjectAnimator mAnimatorScanIotDevices;

    private View mAreaIotDeviceList;
    private IotDevicesRecyclerAdapter mIotDevicesRecyclerAdapter;
    private TextView mAreaTitleSomeIotDevicesCanBeAdded;

    private AddDeviceManuallyMainRecyclerAdapter mDeviceBrandsListAdapter;

    private AddDeviceOnItemClickAction mOnItemClickAction;
    /**
     * Stays null until the search panel is first opened, so the null check in the search button
     * also stops the text watcher from being added twice.
     */
    private AddDeviceSearchResultRecyclerAdapter mSearchResultAdapter;

    private View mAreaSearchDevice;
    private EditText mInputSearch;
    /**
     * QR-failure dialog, built on the first call to showTipsDialog and reused after that.
     */
    private Dialog dialog;

    /**
     * Built with this activity and 0, and used only for the QR device-type lookup.
     */
    private ISmDeviceDataManager mISmDeviceDataManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hardware_activity_add_device_main);

        mInputManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));

        mPresenter = new AddDeviceMainPresenter();
        // Shared by the IoT list and the search results; the QR path uses the separate lazily
        // created field mOnItemClickAction.
        final AddDeviceOnItemClickAction onItemClickAction = new AddDeviceOnItemClickAction(this);
        mISmDeviceDataManager = new SmDeviceDataManager(this, 0);

        final TextView textViewTitle = (TextView) findViewById(R.id.text_view_common_title_bar_title);
        textViewTitle.setText(R.string.hardware_title_bar_add_device_main);

        final View viewBack = findViewById(R.id.image_view_common_title_bar_back);
        viewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // 初始化扫描 Iot 设备相关
        mButtonScanIotDevices = findViewById(R.id.hardware_button_scan_iot_devices);
        mButtonScanIotDevices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanIotDevices();
            }
        });
        mTextScanIotDevice = (TextView) findViewById(R.id.hardware_button_text_scan_iot_device);
        mAreaScanIotDevicesLoading = findViewById(R.id.hardware_scan_iot_devices_loading_anim);
        ImageView imageScanIotDevicesLoadingCircle = (ImageView) findViewById(R.id.hardware_scan_iot_devices_loading_circle);
        // One full turn (0 to 360 degrees) every 1000 ms, restarting from 0 with no limit until
        // cancel() is called.
        mAnimatorScanIotDevices = ObjectAnimator.ofFloat(imageScanIotDevicesLoadingCircle, "rotation", 0.f, 360.f);
        mAnimatorScanIotDevices.setDuration(1000);
        mAnimatorScanIotDevices.setRepeatCount(ValueAnimator.INFINITE);
        mAnimatorScanIotDevices.setRepeatMode(ValueAnimator.RESTART);

        View buttonAddDeviceByScanCode = findViewById(R.id.hardware_button_add_device_by_scan_code);
        buttonAddDeviceByScanCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TraceUtil.onActionEvent("Jtzt_AddDevice_ScanCodeBinding");
                // The callback gets a JSON string. Only status "0" with a non-empty scanStr goes
                // on; for example {"status":"0","scanStr":"123"} reaches handleQrResult, while
                // {"status":"1"} or text that cannot be parsed ends at the failure toast.
                CmccPublicSdkUtil.getInstance().qrScan(new CmccPublicSdkUtil.CmccPublicSdkCallBack() {
                    @Override
                    public void responseCallBack(String res)  {
                        try {
                            JSONObject result = JSON.parseObject(res);
                            String status = result.getString("status");
                            String qrString = result.getString("scanStr");
                            if ("0".equals(status) && !TextUtils.isEmpty(qrString)) {
                                handleQrResult(qrString);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached on every path except the early return after handleQrResult,
                        // including when parsing throws.
                        ToastUtils.show("扫码失败");
                    }
                });


            }

        });

        // 初始化 Iot 设备列表相关
        mAreaIotDeviceList = findViewById(R.id.hardware_area_iot_device_list);
        // Stays hidden until a scan returns at least one device.
        mAreaIotDeviceList.setVisibility(View.GONE);
        mAreaTitleSomeIotDevicesCanBeAdded = (TextView) findViewById(R.id.hardware_area_title_some_iot_devices_can_be_added);
        RecyclerView listIotDevices = (RecyclerView) findViewById(R.id.hardware_list_iot_devices);
        mIotDevicesRecyclerAdapter = new IotDevicesRecyclerAdapter(AddDeviceMainActivity.this);
        // Vertical scrolling is turned off for this list; the brand list below is set up the same
        // way.
        LinearLayoutManager iotDevicesListLayoutManager = new LinearLayoutManager(AddDeviceMainActivity.this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        listIotDevices.setLayoutManager(iotDevicesListLayoutManager);
        listIotDevices.setAdapter(mIotDevicesRecyclerAdapter);
        mIotDevicesRecyclerAdapter.setOnItemClickListener(new IotDevicesRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onAddIotDeviceButtonClicked(IotDevice iotDevice) {
                // The device's type id string is parsed with Integer.valueOf, so a non-numeric id
                // throws NumberFormatException here. The type found is passed to the action with
                // true and the IoT device itself.
                SmartHomeDeviceType deviceType = SmartHomeDeviceTypeManager2.getInstance().getDeviceTypeByDeviceTypeId(Integer.valueOf(iotDevice.getDeviceTypeId()));
                onItemClickAction.onItemClick(deviceType, true, iotDevice);
            }
        });

        RecyclerView listDeviceBrands = (RecyclerView) findViewById(R.id.hardware_list_device_brands);
        mDeviceBrandsListAdapter = new AddDeviceManuallyMainRecyclerAdapter(AddDeviceMainActivity.this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(AddDeviceMainActivity.this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        listDeviceBrands.setLayoutManager(layoutManager);
        listDeviceBrands.setAdapter(mDeviceBrandsListAdapter);
        mDeviceBrandsListAdapter.setOnItemClickListener(new AddDeviceManuallyMainRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onDeviceBrandClicked(SmartHomeDeviceBrand deviceBrand) {
                // Records a trace event keyed by brandId, then opens the filter screen for that
                // brand's name and id.
                Map<String, String> map = new HashMap<>();
                map.put("brandId", deviceBrand.getBrandId());
                TraceUtil.onActionEvent("Jtzt_add_brandId",map);

                AddDeviceByFilterActivity.startActivity(AddDeviceMainActivity.this, deviceBrand.getBrandName(), deviceBrand.getBrandId());
            }
        });

        View buttonSearch = findViewById(R.id.button_search);
        mAreaSearchDevice = findViewById(R.id.area_search_device);
        mInputSearch = (EditText) findViewById(R.id.input_search);
        View buttonCancelSearch = findViewById(R.id.button_cancel_search);
        final RecyclerView listSearchResult = (RecyclerView) findViewById(R.id.list_search_result);

        buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search panel only opens once the presenter has device types; before that,
                // taps are ignored.
                if (mPresenter.isDeviceTypeListEmpty()) {
                    // 设备类型列表为空时不打开搜索
                    return;
                }
                // On the first open this creates the adapter, layout manager, click listener and
                // text watcher once; later opens only show the panel and the keyboard.
                if (null == mSearchResultAdapter) {
                    mSearchResultAdapter = new AddDeviceSearchResultRecyclerAdapter(AddDeviceMainActivity.this);
                    listSearchResult.setLayoutManager(new LinearLayoutManager(AddDeviceMainActivity.this));
                    listSearchResult.setAdapter(mSearchResultAdapter);
                    mSearchResultAdapter.setOnItemClickListener(new AddDeviceSearchResultRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(SmartHomeDeviceType deviceType) {
                            onItemClickAction.onItemClick(deviceType);
                            // 500ms 后再关闭搜索
                            ThreadUtil.runInUIThreadDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cancelSearch();
                                }
                            }, 500);
                        }
                    });
                    mInputSearch.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Every edit runs the search again with the whole current text.
                            // cancelSearch setting "" also lands here and resets the results.
                            mSearchResultAdapter.search(s.toString());
                        }
                    });
                    // An empty query fills the result list before the user types anything.
                    mSearchResultAdapter.search("");
                }
                mAreaSearchDevice.setVisibility(View.VISIBLE);
                // The panel is made visible first, so the focus request and keyboard go to a view
                // that is shown.
                showSoftInput(mInputSearch);
            }
        });

        buttonCancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelSearch();
            }
        });
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so returning from a child screen scans again.
        scanIotDevices();

        // The brand list is requested again on each resume. Failures go through showToast, which
        // posts to the UI thread whatever thread the callback uses.
        mPresenter.getDeviceBrandList(new OnRequestDataListener<List<SmartHomeDeviceBrand>>() {

            @Override
            public void onSuccess(List<SmartHomeDeviceBrand> deviceBrands) {
                mDeviceBrandsListAdapter.updateData(deviceBrands);
            }

            @Override
            public void onFailed(String errorCode) {
                showToast(R.string.hardware_toast_get_device_brand_list_failed);
            }

        });
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.hardware_activity_add_device_main;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    /**
     * Shows the spinner and scanning text, and removes the button's click listener so a second
     * scan cannot start while one runs. The scan call runs on a pool thread, and its result is
     * posted to the UI thread, where the list is filled and the listener is put back. If the
     * listener is never called, the button stays inactive.
     */
    private void scanIotDevices() {

        // 首先显示“搜索智能设备”的动画，扫描返回后再进行设备展示
        mAreaScanIotDevicesLoading.setVisibility(View.VISIBLE);
        mAnimatorScanIotDevices.start();
        mTextScanIotDevice.setText(R.string.hardware_button_text_scanning_iot_devices);
        mButtonScanIotDevices.setOnClickListener(null);

        ThreadUtil.runInThreadPool(new Runnable() {
            @Override
            public void run() {
                SmartHomeModuleInterface.getInstance().scanIotDevices(AddDeviceMainActivity.this, true, new ScanIotDevicesListener() {
                    @Override
                    public void onResult(final List<IotDevice> iotDeviceList) {
                        ThreadUtil.runInUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // With 3 devices the title is formatted with 3 and the list is
                                // shown. A null or empty list still goes to the adapter, which
                                // clears it, and the area is hidden.
                                if (null != iotDeviceList && iotDeviceList.size() > 0) {
                                    mAreaTitleSomeIotDevicesCanBeAdded.setText(String.format(getString(R.string.hardware_some_iot_devices_can_be_added), iotDeviceList.size()));

                                    mIotDevicesRecyclerAdapter.updateIotDeviceList(iotDeviceList);
                                    mAreaIotDeviceList.setVisibility(View.VISIBLE);
                                } else {
                                    mIotDevicesRecyclerAdapter.updateIotDeviceList(iotDeviceList);
                                    mAreaIotDeviceList.setVisibility(View.GONE);
                                }

                                // 设备展示完毕，恢复“搜索智能设备”按钮
                                mAnimatorScanIotDevices.cancel();
                                mAreaScanIotDevicesLoading.setVisibility(View.INVISIBLE);
                                mTextScanIotDevice.setText(R.string.hardware_button_text_scan_iot_devices);
                                // Putting a listener back re-enables the button that was turned
                                // off when the scan started.
                                mButtonScanIotDevices.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        scanIotDevices();
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    private void cancelSearch() {
        // Clearing the text also fires the text watcher, if one was added, with an empty query.
        mInputSearch.setText("");
        // Uses the input's window token while the view is still attached and visible.
        hideSoftInput(mInputSearch);
        mAreaSearchDevice.setVisibility(View.GONE);
    }

    private void showToast(final int resId) {
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(resId);
            }
        });
    }

    /**
     * Focus is requested at once, but showSoftInput is posted to run after the current layout
     * pass, once the newly shown panel is attached; flags 0 means no special behaviour is
     * requested.
     */
    private void showSoftInput(final EditText input) {
        input.requestFocus();
        input.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(input, 0);
            }
        });
    }

    private void hideSoftInput(EditText input) {
        mInputManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    /**
     * Also reached from the title-bar back button. It stops the scan, always returns RESULT_OK to
     * any caller that asked for a result, and finishes.
     */
    @Override
    public void onBackPressed() {
        MyLogger.getLogger("deng").e("ONBACK PREASS");
        SmartHomeModuleInterface.getInstance().stopScanIotDevices();
        setResult(RESULT_OK);

        finish();
    }



    /**
     * The extracted code must be non-empty and pass StringUtil.isNumeric to be looked up; anything
     * else opens the failure dialog.
     */
    private void handleQrResult(String result) {

        String finalCode = getCode(result);
        if (!TextUtils.isEmpty(finalCode) && StringUtil.isNumeric(finalCode)) {
            getDeviceTypeEntity(finalCode);
        } else {
            showTipsDialog();
        }
    }

    private String getCode(String result) {
        try {
            URL url = new URL(result);
            String queryStr = url.getQuery();
            if (!TextUtils.isEmpty(queryStr) && (queryStr.contains("alei") || queryStr.contains("cmei"))) {
                String[] arraySplit = queryStr.split("&");
                for (String s : arraySplit) {
                    String[] resultArray = s.split("=");
                    // Pairs without "=" are skipped, and only the part after the first "=" is
                    // kept: "k=a=b" gives "a".
                    if (resultArray.length > 1) {
                        if (resultArray[0].contains("alei") || resultArray[0].contains("cmei")) {
                            result = resultArray[1];
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void getDeviceTypeEntity(final String deviceId) {

        // The tag carries the request path with the device id and is handed to the observer below.
        ObserverTag observerTag = new ObserverTag.Builder().setUrl("app/deviceId/attributes?deviceId=" + deviceId).builder();
        showProgress(getString(R.string.msg_common_loading));

        // Results are observed on the main thread so the callbacks can update views and dialogs.
        mISmDeviceDataManager.getDeviceTypeEntity(deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmBaseObserver<SmWrapperDeviceTypeEntity>(observerTag) {
                    @Override
                    protected void onSuccess(SmWrapperDeviceTypeEntity deviceTypeEntity, String resultMessage) {
                        MY_LOGGER.d("onSuccess resultMessage: " + resultMessage);

                        List<SmartHomeDeviceType> deviceTypeList = deviceTypeEntity != null ? deviceTypeEntity.getDeviceTypes() : null;

                        // Only a non-empty device type list counts as success, and only its first
                        // entry is used.
                        if (deviceTypeEntity != null && deviceTypeList != null && deviceTypeList.size() > 0) {
                            MY_LOGGER.d("deviceTypeEntity: " + deviceTypeEntity.toString());

                            if (mOnItemClickAction == null) {
                                mOnItemClickAction = new AddDeviceOnItemClickAction(AddDeviceMainActivity.this);
                            }
                            SmartHomeDeviceType objectType = deviceTypeEntity.getDeviceTypes().get(0);
                            // The attribute map is built only when the type has attributes.
                            if (objectType != null && objectType.getAttributes() != null) {
                                objectType.initAttributeMap();
                            }
                            // A device id of exactly 15 characters is stored as the device number;
                            // ids of other lengths leave the type unchanged.
                            if (deviceId.length() == 15) {
                                objectType.setDeviceNum(deviceId);
                            }
                            mOnItemClickAction.onItemClick(objectType);
                            // The screen finishes right after handing the type to the action, so
                            // the user does not come back to it.
                            AddDeviceMainActivity.this.finish();
                        } else if (!AddDeviceMainActivity.this.isFinishing()) {
                            showTipsDialog();
                        }
                    }

                    @Override
                    protected void onFailed(int code, String message) {
                        // UI work is skipped once the activity is finishing; the message is logged
                        // either way.
                        if (!AddDeviceMainActivity.this.isFinishing()) {
                            AddDeviceMainActivity.this.hideProgress();
                            AddDeviceMainActivity.this.showMsgToast(message);
                        }
                        MY_LOGGER.d("onFailed message: " + message);
                    }

                    @Override
                    public void onComplete() {
                        // Hides the progress view shown before the request, unless the activity is
                        // finishing.
                        if (!AddDeviceMainActivity.this.isFinishing()) {
                            AddDeviceMainActivity.this.hideProgress();
                        }
                    }
                });
    }

    /**
     * Item order follows ScanCodeFailStringArr: position 0 opens the bottom tips dialog, 2 opens
     * manual add, and any other position only closes the dialog.
     */
    private void showTipsDialog() {
        if (dialog == null) {
            dialog = DialogFactory.getStringListItemDialog(mContext, getString(R.string.hardware_add_device_by_scan_code_fail_dialog_title), getResources().getStringArray(R.array.ScanCodeFailStringArr), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The list dialog is dismissed before either follow-up screen or dialog opens,
                    // so it does not stay open behind them.
                    dialog.dismiss();
                    switch (position) {
                        case 0:
                            showBottomDialog();
                            break;
                        case 2:
                            AddDeviceManuallyActivity.showActivity(AddDeviceMainActivity.this);
                            break;
                        default:
                            break;
                    }
                }

            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        }
        dialog.show();
    }

    private void showBottomDialog() {

        // A new bottom dialog is built on each call, as wide as the screen and pinned to the
        // bottom with the bottom animation; its confirm button only dismisses it.
        final Dialog mDialog = new Dialog(this, R.style.dialog_noframe);
        mDialog.setContentView(R.layout.hardware_dialog_scan_tips);
        mDialog.getWindow().setWindowAnimations(R.style.anim_bottom_dialog);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        mDialog.getWindow().setAttributes(params);

        TextView confirm = (TextView) mDialog.findViewById(R.id.tv_dialog_scan_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }
}
