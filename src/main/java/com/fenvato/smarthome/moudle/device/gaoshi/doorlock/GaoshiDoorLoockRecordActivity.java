/*
 * Shows a paged, date-sectioned list of door-opened events for one lock, covering the seven days
 * before the first query. onCreate binds the views and calls initData, which reads the device id
 * from the intent, builds the adapter over the shared datas list and adds the date-header
 * decoration. It then calls initListener, which attaches the adapter to the RecyclerView and wires
 * load-more to queryData, and finally queryData fetches page one. Each successful response appends
 * to datas and advances the page number kept in the reused query object, so every later load-more
 * asks for the next page.
 */
package com.fenvato.smarthome.moudle.device.gaoshi.doorlock;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.Logger;
import com.fenvato.common.utils.StringUtils;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.common.views.itemdecoration.RecyclerSectionItemDecoration;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.DataPageResult;
import com.fenvato.smarthome.entity.device.ECommDevice;
import com.fenvato.smarthome.entity.device.doorlock.OpenDoorLookRecord;
import com.fenvato.smarthome.entity.device.doorlock.QueryOpenPwdVo;
import com.fenvato.smarthome.entity.emun.MessageDeviceTypeEnum;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.manager.AppDeviceManager;
import com.fenvato.smarthome.moudle.device.gaoshi.doorlock.adapter.OpenDoorLookRecordAdapter;
import com.fenvato.smarthome.storage.szs.HttpCallback;
import com.fenvato.smarthome.storage.szs.services.SzsDeviceService;

import java.util.ArrayList;
import java.util.List;

public class GaoshiDoorLoockRecordActivity extends BaseActivity {
    @BindView(R.id.ctb_title)
    CustomTitleBar ctbTitle;
    @BindView(R.id.lv_open_door)
    RecyclerView lvOpenDoor;
    /**
     * The one list the adapter was built on; pages are appended to it, never replaced, so
     * notifyDataSetChanged shows all pages loaded so far.
     */
    List<OpenDoorLookRecord> datas = new ArrayList<>();
    private OpenDoorLookRecordAdapter recordAdapter;
    String deviceID;
    ECommDevice device;
    QueryOpenPwdVo queryOpenPwdVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opendoor_record);
        ButterKnife.bind(this);
        // Must run before initListener, which dereferences recordAdapter created here.
        initData();
        initListener();
        queryData();
    }

    private void initListener() {
        ctbTitle.setIvLeftClickListener(v -> finish());
        recordAdapter.bindToRecyclerView(lvOpenDoor);
        recordAdapter.setOnLoadMoreListener(() -> queryData(), lvOpenDoor);
        recordAdapter.setEnableLoadMore(true);
        recordAdapter.setEmptyView(R.layout.empty_view);
    }

    private void queryData() {
        // Built only on the first call; reusing it keeps pageNumber across loads and keeps the
        // time window fixed at the moment the screen first queried.
        if (queryOpenPwdVo == null) {
            // open-door events of the last seven days
            queryOpenPwdVo = new QueryOpenPwdVo();
            queryOpenPwdVo.enventType = MessageDeviceTypeEnum.DOOR_LOCK_EVENT_DOOR_OPENED;
            queryOpenPwdVo.deviceId = deviceID;
            queryOpenPwdVo.familyCode = AppDataManager.getFamilyCode();
            queryOpenPwdVo.pageNumber = 1;
            queryOpenPwdVo.pageSize = 20;
            // 7 * 24 * 3600 * 1000 = 604,800,000 fits in an int before being subtracted from the
            // long clock value.
            queryOpenPwdVo.startTime = StringUtils.formatDataDIY(System.currentTimeMillis() - 7 * 24 * 3600 * 1000, "yyyy-MM-dd HH:mm:ss");
            queryOpenPwdVo.endTime = StringUtils.formatDataDIY(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        }
        SzsDeviceService.getDoorLookOpenPwdRecord(queryOpenPwdVo, new HttpCallback<DataPageResult<OpenDoorLookRecord>>() {
            @Override
            public void onResponse(DataPageResult<OpenDoorLookRecord> response) {
                List<OpenDoorLookRecord> newData = response.rows;
                // A null page adds nothing but still completes the load-more state below.
                if (newData != null) {
                    datas.addAll(response.rows);
                }
                recordAdapter.notifyDataSetChanged();
                recordAdapter.loadMoreComplete();
                // Example with pageSize 20 and total 45: after pages 1 and 2 the list holds 40, so
                // pageNumber becomes 3; page 3 brings 5, giving 45, and load-more is ended. A null
                // total always advances the page.
                if (response.total != null && response.total <= datas.size()) {
                    recordAdapter.loadMoreEnd(true);
                } else {
                    queryOpenPwdVo.pageNumber++;
                }
            }

            @Override
            public void onError(AppException exception) {
                Logger.error(TAG, exception.getMessage());
                showToast(exception.getErrorMessage());
                // pageNumber is left as is, so the next load-more asks for the same page again.
                recordAdapter.loadMoreComplete();
            }
        });
    }

    private void initData() {
        deviceID = getIntent().getStringExtra("DEVICE_ID");
        device = AppDeviceManager.getInstance().getDeviceById(deviceID);
        recordAdapter = new OpenDoorLookRecordAdapter(datas);
        // Draws a header above position 0 and above every item whose date part differs from the
        // item before it.
        lvOpenDoor.addItemDecoration(new RecyclerSectionItemDecoration(0, true, new RecyclerSectionItemDecoration.SectionCallback() {
            @Override
            public boolean isSection(int position) {
                if (datas.isEmpty()) {
                    return false;
                }
                if (position == 0) {
                    return true;
                }
                OpenDoorLookRecord item = recordAdapter.getItem(position);
                OpenDoorLookRecord formerItem = recordAdapter.getItem(position - 1);
                String current = getRecordData(item);
                String former = getRecordData(formerItem);
                // If either date part is missing, no header is drawn.
                if (current == null || former == null) {
                    return false;
                }
                return !current.equals(former);
            }

            @Override
            public CharSequence getSectionHeader(int position) {
                OpenDoorLookRecord item = recordAdapter.getItem(position);
                return getRecordData(item);
            }
        }));
    }

    /**
     * Returns the text before the first space of creationDate; for a value shaped like yyyy-MM-dd
     * HH:mm:ss this is the yyyy-MM-dd part, and a value without a space comes back whole. A null
     * item gives null.
     */
    private String getRecordData(OpenDoorLookRecord item) {
        String record = null;
        if (item != null) {
            record = item.creationDate.split(" ")[0];
        }
        return record;

    }
}
