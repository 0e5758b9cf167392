/*
 * Shows a screen with three selectable tabs over one ListView, and each tab has its own list of
 * CommonRecords. onCreate fills those lists once with 8, 3 and 2 records of type 1, selects the
 * first tab and attaches an adapter over the first list, then registers the activity as the click
 * listener for all three tabs. On a click, onClick compares the tapped tab with position, restyles
 * the tabs and attaches a new CommonRecordAdapter over that tab's list.
 */
package com.fenvato.smarthome.moudle.device.xunsu.doorlock;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.CommonRecords;

import java.util.ArrayList;
import java.util.List;

public class UserManegerActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.ctb_title)
    CustomTitleBar ctbTitle;
    @BindView(R.id.btn_manegement_one)
    TextView btnManegementOne;
    @BindView(R.id.btn_manegement_two)
    TextView btnManegementTwo;
    @BindView(R.id.btn_manegement_three)
    TextView btnManegementThree;
    @BindView(R.id.ll_add_device_outer)
    LinearLayout llAddDeviceOuter;
    @BindView(R.id.lv_user_manegement)
    ListView lvUserManegement;
    /**
     * Replaced on every tab change rather than updated; only the adapter currently attached to
     * lvUserManegement is in use.
     */
    private CommonRecordAdapter recordAdapter;
    private List<CommonRecords> recordsFirstList=new ArrayList<>();
    private List<CommonRecords> recordsSecondList=new ArrayList<>();
    private List<CommonRecords> recordsThirdList=new ArrayList<>();
    /**
     * Index of the selected tab, 0 to 2; it starts at 0 to match the first tab that initData
     * selects.
     */
    private int position = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xunsu_user_manegement);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        // It must also come before initData and initListener, which both use the bound fields.
        ButterKnife.bind(this);
        initData();
        initListener();
    }

    private void initListener() {
        btnManegementOne.setOnClickListener(this);
        btnManegementTwo.setOnClickListener(this);
        btnManegementThree.setOnClickListener(this);
    }

    private void initData() {
        initList();
        // Only the first tab is styled here; the other two keep their layout appearance until
        // clearSelection runs.
        btnManegementOne.setSelected(true);
        btnManegementOne.setBackgroundResource(R.color.colorPrimary);
        recordAdapter = new CommonRecordAdapter(this, recordsFirstList);
        lvUserManegement.setAdapter(recordAdapter);
    }

    /**
     * Runs once, so each list keeps its records for the life of the activity and returning to a
     * tab shows the same rows.
     */
    private void initList() {
        for(int i=0;i<8;i++){
            CommonRecords commonRecords=new CommonRecords();
            commonRecords.setType(1);
            recordsFirstList.add(commonRecords);
        }
        for(int i=0;i<3;i++){
            CommonRecords commonRecords=new CommonRecords();
            commonRecords.setType(1);
            recordsSecondList.add(commonRecords);
        }
        for(int i=0;i<2;i++){
            CommonRecords commonRecords=new CommonRecords();
            commonRecords.setType(1);
            recordsThirdList.add(commonRecords);
        }
    }

    /**
     * Resets all three tabs to unselected with a white background; each caller then marks the
     * chosen tab, so exactly one tab carries colorPrimary afterwards.
     */
    private void clearSelection() {
        btnManegementOne.setSelected(false);
        btnManegementOne.setBackgroundResource(R.color.white);
        btnManegementTwo.setSelected(false);
        btnManegementTwo.setBackgroundResource(R.color.white);
        btnManegementThree.setSelected(false);
        btnManegementThree.setBackgroundResource(R.color.white);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_manegement_one:
                // A tap on the tab that is already selected is ignored, so no adapter is rebuilt.
                // For example, with position 2, tapping the first tab clears all tabs, highlights
                // the first, sets position to 0 and shows the 8-record list.
                if(position!=0){
                    clearSelection();
                    btnManegementOne.setBackgroundResource(R.color.colorPrimary);
                    btnManegementOne.setSelected(true);
                    position=0;
                    recordAdapter = new CommonRecordAdapter(this, recordsFirstList);
                    lvUserManegement.setAdapter(recordAdapter);
                }
                break;
            case R.id.btn_manegement_two:
                if(position!=1){
                    clearSelection();
                    btnManegementTwo.setSelected(true);
                    btnManegementTwo.setBackgroundResource(R.color.colorPrimary);
                    position=1;
                    recordAdapter = new CommonRecordAdapter(this, recordsSecondList);
                    lvUserManegement.setAdapter(recordAdapter);
                }

                break;
            case R.id.btn_manegement_three:
                if(position!=2){
                    clearSelection();
                    btnManegementThree.setSelected(true);
                    btnManegementThree.setBackgroundResource(R.color.colorPrimary);
                    position=2;
                    recordAdapter = new CommonRecordAdapter(this, recordsThirdList);
                    lvUserManegement.setAdapter(recordAdapter);
                }
                break;
            default:
                break;
        }
    }
}
