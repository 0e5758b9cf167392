/*
 * Shows a list of door-opening records in a ListView through OpendoorRecordAdapter. initData fills
 * recordsFirstList first and then builds the adapter over that same list object, so the adapter
 * reads these entries directly. The records are created locally, and their type numbers 1, 2 and 3
 * choose each row's icon in the adapter.
 */
package com.fenvato.smarthome.moudle.device.xunsu.doorlock;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.CommonRecords;

import java.util.ArrayList;
import java.util.List;

public class OpenDoorRecordActivity extends BaseActivity {
    @BindView(R.id.ctb_title)
    CustomTitleBar ctbTitle;
    @BindView(R.id.lv_open_door)
    ListView lvOpenDoor;
    /**
     * The adapter shares this list object, so any later change here must be followed by
     * notifyDataSetChanged on the adapter.
     */
    private List<CommonRecords> recordsFirstList=new ArrayList<>();
    private OpendoorRecordAdapter recordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xunsu_opendoor_record);
        ButterKnife.bind(this);
        initData();
        initListener();
    }
    private void initListener() {
    }



    private void initData() {
        initList();

        recordAdapter = new OpendoorRecordAdapter(this, recordsFirstList);
        lvOpenDoor.setAdapter(recordAdapter);
    }
    /**
     * Appends two type-1, three type-2 and two type-3 records in that order, giving seven rows:
     * positions 0 to 1, 2 to 4 and 5 to 6.
     */
    private void initList() {
        for (int i = 0; i < 2; i++) {
            CommonRecords mRecord = new CommonRecords();
            mRecord.setType(1);
            recordsFirstList.add(mRecord);
        }

        for (int i = 0; i < 3; i++) {
            CommonRecords mRecord = new CommonRecords();
            mRecord.setType(2);
            recordsFirstList.add(mRecord);
        }

        for (int i = 0; i < 2; i++) {
            CommonRecords mRecord = new CommonRecords();
            mRecord.setType(3);
            recordsFirstList.add(mRecord);
        }
    }

}
