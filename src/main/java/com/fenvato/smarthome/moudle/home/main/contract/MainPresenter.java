/*
 * Drives the home screen from cached data held in AppDataManager's static fields and the
 * AppDeviceManager singleton. initData shows the cached families, and queryFamilys fetches them
 * from the network and then chains into queryDevices for the current family. The network callbacks
 * ignore their response objects and redraw from those caches, as do the EventBus handlers for
 * family and device events. The presenter registers on the default EventBus when constructed, so
 * onDestroy must run to unregister it, or the bus keeps delivering events to it.
 */
package com.fenvato.smarthome.moudle.home.main.contract;

import android.content.Context;

import com.fenvato.common.base.BasePresenter;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.Logger;
import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.entity.EFamily;
import com.fenvato.smarthome.entity.device.ECommDevice;
import com.fenvato.smarthome.event.DeviceEvent;
import com.fenvato.smarthome.event.FamilyEvent;
import com.fenvato.smarthome.event.MessageEvent;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.manager.AppDeviceManager;
import com.fenvato.smarthome.manager.AppMessageManager;
import com.fenvato.smarthome.manager.FamilyManager;
import com.fenvato.smarthome.storage.szs.HttpCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainPresenter extends BasePresenter<MainContract.IView>
        implements MainContract.IPresenter{

    /**
     * Registration happens here, so events can arrive as soon as the presenter exists, before
     * initData has been called.
     */
    public MainPresenter(MainContract.IView baseView, Context context) {
        super(baseView, context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);  //解除绑定
    }

    @Override
    public void initData() {
        // The cached families must be loaded before the next two lines read currientFaimly and
        // familys, or the view would get whatever those fields held before.
        FamilyManager.getInstance().initCashFamilisDatas();
        view.setCurrFamily(AppDataManager.currientFaimly);
        view.refreshFamilys(AppDataManager.familys);
        // MessageEvent Message_Refresh is posted only when a current family exists.
        if (AppDataManager.currientFaimly != null)
            EventBus.getDefault().post(new MessageEvent(MessageEvent.Message_Refresh));
    }
    /**
     * closeLoading is called in both callbacks whatever progress was, so a false progress still
     * closes any loader that is already showing. On success the view is redrawn from
     * AppDataManager and the device query follows.
     */
    public void queryFamilys(final boolean progress){
        if (progress)
            view.showLoading();
        FamilyManager.getInstance().queryUserFamilys(AppDataManager.getUserId(), new HttpCallback<DataResult<List<EFamily>>>() {
            @Override
            public void onResponse(DataResult<List<EFamily>> response) {
                view.closeLoading();
                view.setCurrFamily(AppDataManager.currientFaimly);
                view.refreshFamilys(AppDataManager.familys);
                //拿到家庭数据就查询设备数据
                queryDevices();
            }

            @Override
            public void onError(AppException appException) {
                view.closeLoading();
                // Only error code "-100" still redraws the view from the cached family fields;
                // every other error is just logged and leaves the view unchanged.
                if (appException.getErrorCode().equals("-100")) {
                    view.setCurrFamily(AppDataManager.currientFaimly);
                    view.refreshFamilys(AppDataManager.familys);
                }
                Logger.error(TAG, appException.getMessage());
            }
        });
    }

    public void queryDevices(){
        // Uses the current family code at call time. On success the device list comes from
        // AppDeviceManager rather than the response, and on error the view keeps its previous
        // device list.
        AppDeviceManager.getInstance().queryDeviceList(AppDataManager.getFamilyCode(), new HttpCallback<DataResult<List<ECommDevice>>>() {
            @Override
            public void onResponse(DataResult<List<ECommDevice>> response) {
                view.setDeviceData(AppDeviceManager.getInstance().getDevices());
            }

            @Override
            public void onError(AppException appException) {
                Logger.debug(TAG, appException.getMessage());
            }
        });
    }

    /**
     * Runs on the main thread so the view calls are made on the UI thread. Events that arrive
     * after the view is destroyed are dropped by the isDistory check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFamilyEvent(FamilyEvent familyEvent) {
        if(view.isDistory())
            return;
        // Cached devices are shown first and then refreshed from the network. FAMILY_BIND queries devices
        // every time, while FAMILY_UNBIND queries only when a current family exists.
        if (familyEvent.type == FamilyEvent.FAMILY_BIND){
            view.setCurrFamily(AppDataManager.currientFaimly);
            view.refreshFamilys(AppDataManager.familys);
            view.setDeviceData(AppDeviceManager.getInstance().getDevices());
            queryDevices();
            queryMessages();
        }else if (familyEvent.type == FamilyEvent.FAMILY_UNBIND){
            view.setCurrFamily(AppDataManager.currientFaimly);
            view.refreshFamilys(AppDataManager.familys);
            view.setDeviceData(AppDeviceManager.getInstance().getDevices());
            if (AppDataManager.currientFaimly!=null)
                queryDevices();
            queryMessages();
        }else if (familyEvent.type == FamilyEvent.FAMILY_RENAME){
            // FAMILY_RENAME only updates the current family; background, list query, be-quit and any
            // other type change nothing.
            view.setCurrFamily(AppDataManager.currientFaimly);
        }else if (familyEvent.type == FamilyEvent.FAMILY_REPLACE_BG
                || familyEvent.type == FamilyEvent.FAMILY_QUERY_LIST
                || familyEvent.type == FamilyEvent.FAMILY_BE_QUIT){
        }
    }

    /**
     * Message sync is passed a null callback, so nothing here reacts to its result, and it is
     * skipped entirely when there is no current family.
     */
    private void queryMessages(){
        if (AppDataManager.currientFaimly != null) {
            AppMessageManager.getInstance().synRemoteMessages(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceEvent(DeviceEvent deviceEvent) {
        if(view.isDistory())
            return;
        // Bind, unbind, rename and query-state all redraw from the cached device list; other types are
        // ignored.
        if (deviceEvent.type == DeviceEvent.Device_BIND) {
            view.setDeviceData(AppDeviceManager.getInstance().getDevices());
        } else if (deviceEvent.type == DeviceEvent.Device_UNBIND) {
            view.setDeviceData(AppDeviceManager.getInstance().getDevices());
        } else if (deviceEvent.type == DeviceEvent.Device_QUERY_STATE) {
            view.setDeviceData(AppDeviceManager.getInstance().getDevices());
        } else if (deviceEvent.type == DeviceEvent.Device_RENAME) {
            view.setDeviceData(AppDeviceManager.getInstance().getDevices());
        }
    }
}
