/*
 * Shows the user's smart-home devices in a pull-to-refresh list and routes taps to device control
 * or to the add-device flow. The fragment acts as the view for SmDeviceListPresenter: it builds
 * the presenter in onCreate, forwards lifecycle calls to it, and receives device and
 * addable-device lists back through the ISmDeviceListView callbacks. The adapter starts from the
 * locally cached device list; a pull refresh then asks the presenter for fresh data. Pulling or
 * scrolling moves the background image and welcome block together so they follow the list's first
 * row, and the toolbar appears once that row has scrolled away.
 */
package com.evrerel.universalapp.devicelist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.base.view.ZBaseFragment;
import com.evrerel.universalapp.devicelist.adapter.SmDeviceListAdapter;
import com.evrerel.universalapp.devicelist.model.DeviceListItemWrapper;
import com.evrerel.universalapp.devicelist.presenter.ISmDeviceListPresenter;
import com.evrerel.universalapp.devicelist.presenter.SmDeviceListPresenter;
import com.evrerel.universalapp.devicelist.view.ISmDeviceListView;
import com.evrerel.universalapp.sdk.model.SmCallBackListener;
import com.evrerel.universalapp.sdk.model.SmartHomeDevice;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceType;
import com.evrerel.universalapp.smarthome.andlink.model.IotDevice;
import com.evrerel.universalapp.smarthome.andlink.view.AddDeviceOnItemClickAction;
import com.evrerel.universalapp.smarthome.guide.adddevice.domain.SmartHomeDeviceTypeManager2;
import com.evrerel.universalapp.smarthome.guide.adddevice.view.AddDeviceMainActivity;
import com.evrerel.universalapp.smarthome.http.manager.ISmDeviceDataManager;
import com.evrerel.universalapp.smarthome.http.manager.SmDeviceDataManager;
import com.evrerel.universalapp.smarthome.http.manager.SmartHomeDeviceManager;
import com.evrerel.universalapp.smarthome.impl.SmartHomeModuleImpl;
import com.evrerel.universalapp.trace.TraceUtil;
import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.util.ScreenUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.List;

public class MyDeviceFragment extends ZBaseFragment implements ISmDeviceListView, SmDeviceListAdapter.SmDeviceListItemClickListener, View.OnClickListener {

    public static final int REQUEST_FRO_SELECT_SCENE_DIALOG_FRAGMENT = 11234;

    public static MyDeviceFragment newInstance() {
        MyDeviceFragment fragment = new MyDeviceFragment();
        return fragment;
    }

    private static final String TAG = "SmDeviceListFragment";
    private MyLogger mLogger = MyLogger.getLogger(TAG);
    private SmDeviceListAdapter mAdapter;
    private ISmDeviceListPresenter mPresenter;
    private SmartRefreshLayout mSwipeRefresh;
    private PopupWindow stickTopPopupWindow = null;
    private ImageView mAddIv;
    private ImageView mAddBlackIv;
    private ImageView mBackIv;
    private ImageView mBackBlackIv;
    private RelativeLayout welcomeRelativeLayout;
    private TextView helloTv;
    private RelativeLayout mTabBar;
    private ImageView mTbAddIv;

    boolean isRefreshing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The data manager and presenter are created here, before any views exist, so view
        // callbacks may arrive before initRecyclerView builds the adapter; the null checks in
        // updateDeviceList and updateAddableDevice cover that window.
        mISmDeviceDataManager = new SmDeviceDataManager(this);
        mPresenter = new SmDeviceListPresenter(getActivity(), this, this, mISmDeviceDataManager);
        mPresenter.onCreate();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLogger.d("onDestroyView");
        if (null != mHandler) {
            // A null token removes every pending callback and message for this handler, so nothing
            // posted to it runs against a destroyed view.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        mLogger.d("onResume");
        if (null != mAdapter) {
            // Redraws the rows from the adapter's current data before the presenter resumes and
            // may push new lists.
            mAdapter.notifyDataSetChanged();
        }

        if (null != mPresenter) {
            mPresenter.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mLogger.d("onStart");
        if (null != mPresenter) {
            mPresenter.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mLogger.d("onStop");
        if (null != mPresenter) {
            mPresenter.onStop();
        }
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        mLogger.d("onHiddenChanged --" + isHidden);
    }


    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected View getLoadingTargetView(View view) {
        // Returning null gives the base class no view to swap for a loading state.
        return null;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // The recycler view and refresh layout are set up first; the rest of this method only
        // looks up the header, toolbar and overlay views.
        initRecyclerView(view);
        welcomeRelativeLayout = (RelativeLayout) view.findViewById(R.id.sm_devicelist_welcome_rl);
        backgroundIv = (ImageView) view.findViewById(R.id.sm_devicelist_bg);
        mTabBar = (RelativeLayout) view.findViewById(R.id.sm_main_tab_ll);
        // mTbAddIv and mAddBlackIv resolve to the same toolbar add icon: one reference is toggled
        // by dealWithTranslation, the other gets the click listener.
        mTbAddIv = (ImageView) view.findViewById(R.id.image_view_device_title_add);
        mTbDividedLine = view.findViewById(R.id.sm_toolbar_divided_line);
        mAddIv = (ImageView) view.findViewById(R.id.sm_main_add_white_iv);
        mAddBlackIv = (ImageView) view.findViewById(R.id.image_view_device_title_add);
        mBackIv = (ImageView) view.findViewById(R.id.sm_main_back_white_iv);
        mBackBlackIv = (ImageView) view.findViewById(R.id.sm_main_back_black_iv);
        helloTv = (TextView) view.findViewById(R.id.sm_main_hello_tv);
        mAddIv.setOnClickListener(this);
        mAddBlackIv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mBackBlackIv.setOnClickListener(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_sm_devicelist_new;
    }

    private RecyclerView mRecyclerView;
    private ImageView backgroundIv;
    private View mTbDividedLine;
    private ISmDeviceDataManager mISmDeviceDataManager;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private void initRecyclerView(View contentView) {
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new SmDeviceListAdapter(getActivity());
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator(defaultItemAnimator);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setListener(this);
        // The adapter is seeded with the locally stored device list, so rows show at once without
        // waiting for a network refresh.
        mAdapter.updateData(SmartHomeDeviceManager.getInstance().getLoaclSmartHomeDeviceList());

        mSwipeRefresh = (SmartRefreshLayout) contentView.findViewById(R.id.sm_device_list_swipe);
        mSwipeRefresh.setEnableLoadMore(false);
        //关闭越界回弹功能
        mSwipeRefresh.setEnableOverScrollDrag(false);
        mSwipeRefresh.setEnableOverScrollBounce(false);

        //设置 Header 为 Material风格
        mSwipeRefresh.setHeaderTriggerRate(0.6f);
        //支持把 Header 放到 Content 里面
        mSwipeRefresh.setEnableHeaderTranslationContent(true);
        MaterialHeader materialHeader = new MaterialHeader(getActivity());
        mSwipeRefresh.setRefreshHeader(materialHeader);
        mSwipeRefresh.setRefreshFooter(new ClassicsFooter(getActivity()));
        mSwipeRefresh.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // While this flag is set, updateDeviceList drops incoming lists; both callback
                // outcomes below clear it and close the refresh header.
                isRefreshing = true;
                if (null != mPresenter) {
                    mPresenter.updateDeviceList(new SmCallBackListener() {
                        @Override
                        public void onFailure(String errMessage, Object object) {
                            isRefreshing = false;
                            mSwipeRefresh.finishRefresh();
                        }

                        @Override
                        public void onSuccess(String result, Object object) {
                            isRefreshing = false;
                            mSwipeRefresh.finishRefresh();
                        }
                    });
                }
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                MyLogger.getLogger(TAG).d("setOnLoadMoreListener onLoadMore:00 ");
            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight);

                // The header offset is the current pull distance, so the background and welcome
                // block slide down by the same amount as the pulled content.
                setBgViewTranslationY(offset);
            }


        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int totalY = 0;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                Log.e(TAG, "onScrollStateChanged: newState---->" + newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.e(TAG, "onScrolled: ---->" + dy);

                // totalY keeps the running scroll distance with its sign flipped; the translation
                // itself is recomputed from the first row's position on every scroll step.
                totalY -= dy;
                dealWithTranslation();
            }
        });
    }
    /**
     * Last measured height of the list's first row, reused as the background offset once that row
     * has scrolled off screen.
     */
    int headerHeight = 0;

    /**
     * Positions the background and toggles the toolbar from the first visible row. While row 0 is
     * on screen, its top (zero or negative when scrolled up) becomes the background offset, e.g. a
     * top of -40 moves the background up 40 px, and the toolbar stays hidden. Otherwise the
     * background is held at minus the header height and the toolbar is shown. An empty list makes
     * findFirstVisibleItemPosition return RecyclerView.NO_POSITION (-1), which takes the second
     * branch.
     */
    public void dealWithTranslation() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        if (firstItemPosition == 0) {

            View headerView = linearLayoutManager.findViewByPosition(0);
            // Recorded each time row 0 is visible, so the else branch uses a real height instead
            // of the 146 dp fallback.
            headerHeight = headerView.getHeight();
            Log.e(TAG, "dealWithTranslation: headerView getHeight:" + headerView.getHeight() + ",headView.getTop:" + headerView.getTop());
            setBgViewTranslationY(headerView.getTop());
            Log.e(TAG, "dealWithTranslation: headerView getHeight - top:" + (headerView.getHeight() - headerView.getTop()));
            mTbAddIv.setVisibility(View.GONE);
            mTbDividedLine.setVisibility(View.INVISIBLE);

            mTabBar.setVisibility(View.GONE);
        } else {
            // 146 dp converted to pixels for the current screen density.
            int translationY = ScreenUtils.dip2px(getActivity(), 146);
            // Fall back to the default header height when none has been measured yet
            if(headerHeight>0) {
                setBgViewTranslationY(0-headerHeight);
            }else {
                setBgViewTranslationY(0-translationY);
            }
            mTbAddIv.setVisibility(View.VISIBLE);
            mTbDividedLine.setVisibility(View.VISIBLE);

            mTabBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both views always get the same offset, so the welcome text stays aligned with the background
     * image.
     */
    private void setBgViewTranslationY(float offset) {
        backgroundIv.setTranslationY(offset);
        welcomeRelativeLayout.setTranslationY(offset);
    }

    private int pullRefreshOffset = 0;

    @Override
    public void updateDeviceList(List<SmartHomeDevice> deviceList) {
        // Logs -1 for a null list, to tell it apart from an empty one.
        mLogger.d("the list size is :" + (null == deviceList ? -1 : deviceList.size()));
        if (isRefreshing) {
            // Lists pushed while a pull refresh is in flight are ignored.
            return;
        }
        if (null != mAdapter) {
            mAdapter.updateData(deviceList);
        }
    }

    @Override
    public void updateInterestingNews() {

    }

    @Override
    public void updateHeMuCamera() {
    }

    @Override
    public void updateAddableDevice(List<IotDevice> iotDeviceList) {
        // The adapter stores the new addable devices and notifies its own change, so no separate
        // notifyDataSetChanged is needed.
        if (null != mAdapter) {
            mAdapter.updateAddableDeviceAndNotifyChange(iotDeviceList);
            if (null != iotDeviceList && iotDeviceList.size() > 0) {
                // Jumps to the top whenever at least one addable device exists; a null or empty
                // list updates the rows without scrolling.
                mRecyclerView.scrollToPosition(0);
            }
        }
    }

    @Override
    public void updateAppBarScene(String sceneName) {
    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        if (data instanceof SmartHomeDevice) {
            // The device type id is turned into a string by concatenating it with an empty string,
            // then passed along with the device id to open that device's control screen.
            SmartHomeModuleImpl
                    .getInstance()
                    .realLaunchHYControlDeviceWithDeviceType(getActivity(), "" + ((SmartHomeDevice) data).getDeviceTypeId(), ((SmartHomeDevice) data).getId());
        } else if (data instanceof IotDevice) {
            // Addable devices are not handled on click
        } else if (data instanceof DeviceListItemWrapper) {
            DeviceListItemWrapper wrapper = (DeviceListItemWrapper) data;
            // The empty-list and add-button types both open the add-device
            // flow with the same trace event.
            if (wrapper.getItemType() == DeviceListItemWrapper.ITEM_TYPE_ADD_BUTTON) {
                TraceUtil.onActionEvent("Jtzt_AddDevice");
                startAddDevice();
            } else if (wrapper.getItemType() == DeviceListItemWrapper.ITEM_TYPE_ADD_ZIGBEE_END) {
                // The wrapper's object must be an Integer here; the cast unboxes it, so any other
                // object type throws ClassCastException.
                int mDeviceTypeId = (int) wrapper.getObject();
                AddDeviceByParentTypeIdActivity.startActivity(getActivity(), mDeviceTypeId);
            } else if (wrapper.getItemType() == DeviceListItemWrapper.ITEM_TYPE_DEVICE_ADDABLE_FOUND) {
                ArrayList<IotDevice> iotDeviceList = mAdapter.getIotDeviceList();
                // The found-device row acts only when exactly one addable device is known; with
                // none or several, a tap does nothing.
                if (iotDeviceList.size() == 1) {
                    IotDevice iotDevice = iotDeviceList.get(0);
                    // Integer.valueOf resolves the device's type id to a SmartHomeDeviceType; a
                    // non-numeric string would throw NumberFormatException.
                    SmartHomeDeviceType deviceType = SmartHomeDeviceTypeManager2.getInstance().getDeviceTypeByDeviceTypeId(Integer.valueOf(iotDevice.getDeviceTypeId()));
                    AddDeviceOnItemClickAction action = new AddDeviceOnItemClickAction(getActivity());
                    action.onItemClick(deviceType, true, iotDevice);
                }
            } else if (wrapper.getItemType() == DeviceListItemWrapper.ITEM_TYPE_SECTION_EMPTY_LIST) {
                TraceUtil.onActionEvent("Jtzt_AddDevice");
                startAddDevice();
            } else if (wrapper.getItemType() == DeviceListItemWrapper.ITEM_TYPE_ADD_ZIGBEE_END) {
                int mDeviceTypeId = (int) wrapper.getObject();
                AddDeviceByParentTypeIdActivity.startActivity(getActivity(), mDeviceTypeId);
            } else if (wrapper.getItemType() == DeviceListItemWrapper.ITEM_TYPE_ADD_BUTTON) {
                TraceUtil.onActionEvent("Jtzt_AddDevice");
                startAddDevice();
            }
        }
    }

    private void startAddDevice() {
        // Started from this fragment rather than its activity, so the result comes back to this
        // fragment's onActivityResult.
        AddDeviceMainActivity.startActivityForResult(this, AddDeviceMainActivity.REQUEST_CODE_START_FROM_TAB);
    }

    @Override
    public void onItemCheckedChange(View view, int position, Object data, String paramName, boolean isChecked) {
        // Only real devices respond to switch toggles. The presenter is told about the switch
        // state first, then asked to update the named parameter.
        if (data instanceof SmartHomeDevice) {
            mPresenter.onItemSwitchButtonCheck((SmartHomeDevice) data, isChecked);
            mPresenter.updateDeviceParameter((SmartHomeDevice) data, paramName, isChecked);
        }
    }

    @Override
    public void onItemLongClick(View view, int position, Object data) {

    }

    @Override
    public void onClick(View view) {

        // The white add icon and the toolbar add icon share one handler and one trace event.
        if (view.getId() == R.id.sm_main_add_white_iv || view.getId() == R.id.image_view_device_title_add) {
            TraceUtil.onActionEvent("Jtzt_UpperRightAddDevice");
            startAddDevice();

        } else if (view.getId() == R.id.sm_main_back_white_iv || view.getId() == R.id.sm_main_back_black_iv) {
            // The back icons close the whole host activity, not just this fragment.
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult-->requestCode: " + requestCode + ",resultCode:" + resultCode + Thread.currentThread().getName());
        // A cancelled or failed add flow leaves the list as it is.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == AddDeviceMainActivity.REQUEST_CODE_START_FROM_TAB) {
            if (null != mPresenter) {
                // After a successful add flow, the presenter reloads the addable devices, which
                // come back to the list through updateAddableDevice.
                mPresenter.getAddableDevices();
            }
        }
    }
}
