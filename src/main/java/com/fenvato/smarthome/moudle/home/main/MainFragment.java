/*
 * Runs the home screen: a two-column device grid under an address header, a family picker popup
 * opened from the title, and pull-to-refresh. MainPresenter starts the first load through initData
 * and queryFamilys(true), then fills the screen through the view callbacks setCurrFamily,
 * refreshFamilys, setDeviceData and closeLoading. Picking a family in the popup stores it in
 * AppDataManager and posts a FamilyEvent. While the fragment is visible it stays bound to
 * DeviceStateService, and it switches the binder's querying on when connected and off when hidden.
 */
package com.fenvato.smarthome.moudle.home.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvato.common.base.BaseFragment;
import com.fenvato.common.utils.Logger;
import com.fenvato.common.utils.UIUtils;
import com.fenvato.common.views.CustomSwipeRefreshLayout;
import com.fenvato.common.views.GridItemDecoration;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.EFamily;
import com.fenvato.smarthome.entity.device.ECommDevice;
import com.fenvato.smarthome.event.FamilyEvent;
import com.fenvato.smarthome.entity.emun.DeviceTypeEnums;
import com.fenvato.smarthome.entity.emun.IotPlatformTypeEnums;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.moudle.device.AddDeviceManagerActivity;
import com.fenvato.smarthome.moudle.device.doorbell.VedioDetailActivity;
import com.fenvato.smarthome.moudle.device.gaoshi.doorlock.GaoshiDoorlockMainActivity;
import com.fenvato.smarthome.moudle.device.horn.shuijin.BoxControlActivity;
import com.fenvato.smarthome.moudle.device.horn.shuijin.ShuijinControlActivity;
import com.fenvato.smarthome.moudle.family.FamilyManegeActivity;
import com.fenvato.smarthome.moudle.family.commom.FamilyUtils;
import com.fenvato.smarthome.moudle.home.main.adapter.MainDeviceAdapter;
import com.fenvato.smarthome.moudle.home.main.contract.MainContract;
import com.fenvato.smarthome.moudle.home.main.contract.MainPresenter;
import com.fenvato.smarthome.moudle.home.main.widget.FamilyPopupWindow;
import com.fenvato.smarthome.service.DeviceStateService;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment implements MainContract.IView {
    @BindView(R.id.swl_content)
    CustomSwipeRefreshLayout swl_content;
    /**
     * Set in onViewCreated, so it is null until the view exists; the refresh listener reads it
     * only when a refresh happens.
     */
    private MainContract.IPresenter presenter;
    private Unbinder unbinder;
    @BindView(R.id.rcl_content)
    RecyclerView rcl_content;
    /**
     * Only the initial empty list handed to the adapter; setDeviceData passes later lists straight
     * to the adapter and never updates this field.
     */
    private List<ECommDevice> devices;
    private MainDeviceAdapter mainDeviceAdapter;
    @BindView(R.id.tv_title)
    TextView tv_title;  //家庭名称
    /**
     * These header views live inside the adapter, not the fragment layout, so ButterKnife cannot
     * bind them. They are null until initDeviceAdapter runs, and both setCurrFamily and the popup
     * listener write to them.
     */
    View item_main_head_address; //地址选择标题
    TextView tv_addres_title;//地址标题
    TextView tv_address_detail;//地址的明细


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no parent passed, the root view's layout parameters from the XML are not applied
        // when it is inflated.
        View inflate = inflater.inflate(R.layout.fragment_main, null);
        // Kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new MainPresenter(this, getContext());
        // The popup and the header text views must exist before initData, because the presenter's
        // callbacks setCurrFamily and refreshFamilys write to them.
        initFamilyPopupView();
        initDeviceAdapter();
        initSwipeView();
        initData();
    }

    private void initSwipeView() {
        // A manual refresh reloads families with false, whereas the first load passes true;
        // closeLoading stops the spinner afterwards.
        swl_content.setOnRefreshListener(() -> presenter.queryFamilys(false));
    }

    private void initData() {
        presenter.initData();
        presenter.queryFamilys(true);
    }

    /**
     * 初始化
     */
    private void initDeviceAdapter() {
        devices = new ArrayList<>();
        mainDeviceAdapter = new MainDeviceAdapter(devices);
        item_main_head_address =
                View.inflate(getContext(), R.layout.item_main_head_address, null);
        tv_addres_title = (TextView) item_main_head_address.findViewById(R.id.tv_addres_title);
        tv_address_detail = (TextView) item_main_head_address.findViewById(R.id.tv_address_detail);
        // The address header is added first and the device title header second, so the address
        // shows at the top of the grid.
        mainDeviceAdapter.addHeaderView(item_main_head_address);
        mainDeviceAdapter.addHeaderView(View.inflate(getContext(), R.layout.item_main_device_title, null));
        // Keeps both headers visible together with the empty view, so a family with no devices
        // still shows its address.
        mainDeviceAdapter.setHeaderFooterEmpty(true, true);
        rcl_content.setLayoutManager(new GridLayoutManager(getContext(), 2));
        int dimens = UIUtils.getDimens(R.dimen.dp_5);
        rcl_content.addItemDecoration(new GridItemDecoration(dimens));
        // setEmptyView with a layout id inflates the view against the bound RecyclerView, so the
        // adapter has to be bound first.
        mainDeviceAdapter.bindToRecyclerView(rcl_content);
        mainDeviceAdapter.setEmptyView(R.layout.item_man_device_empty);
        mainDeviceAdapter.getEmptyView().setOnClickListener(v -> {
            // If FamilyUtils.goCreateFamily returns true, the add-device screen is not opened.
            if (FamilyUtils.goCreateFamily(this)) {
                return;
            }
            startActivity(new Intent(getActivity(), AddDeviceManagerActivity.class));
        });
        mainDeviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ECommDevice item = mainDeviceAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("DEVICE_ID", item.deviceId);
                // Chooses the target screen by device type. A door lock opens only when its
                // platform is GAOSHI, so a DOOR_LOCK on any other platform matches no branch.
                if (DeviceTypeEnums.HORN_BOX == item.deviceType) {
                    intent.setClass(getContext(), BoxControlActivity.class);
                } else if (DeviceTypeEnums.WATER_LOGGING_SENSOR == item.deviceType) {
                    intent.setClass(getContext(), ShuijinControlActivity.class);
                } else if (DeviceTypeEnums.DOORBELL == item.deviceType) {
                    intent.setClass(getContext(), VedioDetailActivity.class);
                    // Doorbells also receive the device's secCode as devicePwd, plus its name.
                    intent.putExtra("devicePwd",item.secCode);
                    intent.putExtra("deviceName",item.deviceName);//设备名称
                }else if(DeviceTypeEnums.DOOR_LOCK==item.deviceType&& IotPlatformTypeEnums.GAOSHI==item.devicePlatform){
                    intent.setClass(getContext(), GaoshiDoorlockMainActivity.class);
                }
                // An Intent with no class set has a null component, so tapping an unmatched device
                // does nothing.
                if (intent.getComponent() != null) {
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Created in initFamilyPopupView. It is used by the title click, setCurrFamily and
     * refreshFamilys.
     */
    private FamilyPopupWindow familyPopupWindow;

    /*
   家庭选择
     */
    private void initFamilyPopupView() {
        familyPopupWindow = new FamilyPopupWindow(getContext(), (view, position, familyInfo) -> {
            // A null familyInfo is the manage-families entry. Otherwise the family becomes
            // current, the title and address update, and devices and messages are reloaded for it.
            if (familyInfo == null) { //跳家庭信息
                familyPopupWindow.dismiss();
                startActivity(new Intent(getContext(), FamilyManegeActivity.class));
            } else { //选择家庭
                familyPopupWindow.dismiss();
                AppDataManager.setCurrientFamily(familyInfo);
                tv_title.setText(familyInfo.name);
                // TextUtils.isEmpty covers both a null and an empty address, so both show the
                // unbound text.
                if (TextUtils.isEmpty(familyInfo.address)) {
                    tv_addres_title.setText("家庭地址：未绑定");
                    tv_address_detail.setText("未开通移动相应套餐，无法享受物业服务");
                } else {
                    tv_addres_title.setText("家庭地址");
                    tv_address_detail.setText(familyInfo.address);
                }
                // The fragment does not call the presenter directly here; the reload happens in
                // whatever code subscribes to FamilyEvent.
                EventBus.getDefault().post(new FamilyEvent(FamilyEvent.FAMILY_BIND));
            }
        });
        // Every dismissal, including an outside tap, restores full window opacity, undoing the 0.7
        // dim applied when the title is tapped.
        familyPopupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
            params.alpha = 1f;
            getActivity().getWindow().setAttributes(params);
        });
    }


    /**
     * Non-null only between onSupportVisible and onSupportInvisible.
     */
    private BindConn bindConn;
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        // A new connection is made each time the fragment becomes visible. BIND_AUTO_CREATE
        // creates the service if it is not running, and the binder arrives later and
        // asynchronously in onServiceConnected.
        bindConn = new BindConn();
        getActivity().bindService(new Intent(getActivity(), DeviceStateService.class), bindConn, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();

        // Querying is turned off once the connection has delivered a binder; the service is
        // unbound whenever a connection exists.
        if (bindConn != null) {
            // unbindService throws for a connection that is not registered; such errors are
            // logged, and bindConn is still cleared below.
            try {
                if (bindConn.binder != null) {
                    bindConn.binder.isQueryData(false);
                }
                getActivity().unbindService(bindConn);
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage());
            }
        }
        bindConn = null;
    }


    @Override
    public void closeLoading() {
        super.closeLoading();
        // Also stops the pull-to-refresh spinner, ending both a manual refresh and the loading
        // started by the presenter.
        swl_content.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released before the views are unbound, after which the ButterKnife
        // fields are null.
        presenter.onDestroy();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_title, R.id.rl_add_device, R.id.bt_add_device})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //TODO 如果没获取到家庭信息如何处理?
            case R.id.tv_title:
                // The window is dimmed to 0.7 alpha after the popup is shown; the popup's dismiss
                // listener sets it back to 1.
                familyPopupWindow.showAsDropDown(tv_title);
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 0.7f;
                getActivity().getWindow().setAttributes(params);
                break;
            case R.id.rl_add_device: //添加家庭设备
            // Both add-device controls share this path. As with the empty view, nothing opens when
            // goCreateFamily returns true.
            case R.id.bt_add_device:
                if (FamilyUtils.goCreateFamily(getActivity())) {
                    return;
                }
                startActivity(new Intent(getActivity(), AddDeviceManagerActivity.class));
                break;
        }
    }


    @Override
    public void setCurrFamily(EFamily currientFaimly) {
        // With no current family, the title shows a fixed string, the popup selection is cleared
        // and the address shows as unbound.
        if (currientFaimly == null) {
            tv_title.setText(R.string.switch_manager_ont);
            familyPopupWindow.setSelect(null);
            tv_addres_title.setText("家庭地址：未绑定");
            tv_address_detail.setText("未开通移动相应套餐，无法享受物业服务");
        } else {
            tv_title.setText(currientFaimly.name);
            // Uses the same address texts as the popup selection path, so both ways of setting a
            // family show identical header text.
            if (TextUtils.isEmpty(currientFaimly.address)) {
                tv_addres_title.setText("家庭地址：未绑定");
                tv_address_detail.setText("未开通移动相应套餐，无法享受物业服务");
            } else {
                tv_addres_title.setText("家庭地址");
                tv_address_detail.setText(currientFaimly.address);
            }
            familyPopupWindow.setSelect(currientFaimly);
        }
    }

    @Override
    public void refreshFamilys(List<EFamily> familys) {
        familyPopupWindow.setFamilyInfos(familys);
    }

    @Override
    public void setDeviceData(List<ECommDevice> smartHomeDevices) {
        // Logs each device's type and id at error level before the list is shown.
        for (int i = 0; i < smartHomeDevices.size(); i++) {
            Log.e("nail", "device type =" + smartHomeDevices.get(i).deviceType+",device id ="+smartHomeDevices.get(i).deviceId);
        }
        // Replaces the adapter's contents; an empty list brings up the empty view under the two
        // headers.
        mainDeviceAdapter.setNewData(smartHomeDevices);
    }

    /**
     * Holds the binder only while connected. Querying is switched on as soon as the connection
     * arrives, and switched off on disconnect or when the fragment hides.
     */
    private class BindConn implements ServiceConnection {
        private DeviceStateService.DeviceBinder binder;
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (DeviceStateService.DeviceBinder) service;
            binder.isQueryData(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the service's connection is lost unexpectedly. Clearing the binder stops
            // onSupportInvisible from calling a dead binder.
            if (binder != null) {
                binder.isQueryData(false);
            }
            binder = null;
        }
    }

}
