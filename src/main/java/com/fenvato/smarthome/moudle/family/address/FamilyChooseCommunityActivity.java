/*
 * Lets the user pick a city, loads that city's communities from the server, narrows them by typed
 * text and returns the tapped community to the caller as an UpdateFamilyVo result. Tapping the
 * address opens the city picker. onPick clears both lists, stores chooseCity, enables the input
 * and fetches. searchCommunityByCity fills searDatas with the full fetched list and copies it into
 * datas, which backs the adapter. searchByInput then refills datas from searDatas as the text
 * changes. Tapping a row builds the result from chooseCity plus that row and finishes.
 */
package com.fenvato.smarthome.moudle.family.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.Logger;
import com.fenvato.common.utils.SystemUtils;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.common.views.adapter.SimpleTextWatcher;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.DataPageResult;
import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.entity.ECommunity;
import com.fenvato.smarthome.entity.vo.UpdateFamilyVo;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.storage.szs.HttpCallback;
import com.fenvato.smarthome.storage.szs.services.CommenService;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;

import java.util.ArrayList;
import java.util.List;

public class FamilyChooseCommunityActivity extends BaseActivity {
    @BindView(R.id.title)
    CustomTitleBar title;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.et_community)
    EditText et_community;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.rcl_content)
    RecyclerView rclContent;

    private City chooseCity;
    /**
     * The adapter is built on this list, so it is changed in place with clear/addAll; assigning a
     * new list would leave the adapter showing the old one.
     */
    private List<ECommunity> datas = new ArrayList<>();
    /**
     * Full list from the last successful fetch. It is null before any fetch and cleared when a new
     * city is picked, and null or empty makes the next search fetch instead of filter.
     */
    private List<ECommunity> searDatas = null;
    BaseQuickAdapter quickAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_choose_community);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        title.setIvLeftClickListener(v -> {
            finish();
        });

        rclContent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Only a key event with KEYCODE_SEARCH is consumed; when event is null or carries another
        // key the listener returns false and default handling applies.
        et_community.setOnEditorActionListener((v, actionId, event) -> {
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                /*
                 * 隐藏软键盘
                 */
                SystemUtils.hideInputSoftFromWindowMethod(this, et_community);

                // With nothing cached, fetch for the chosen city; searchCommunityByCity closes the
                // loading state again if no city is set.
                if (searDatas == null || searDatas.isEmpty()) {//没有请求数据
                    showLoading();
                    searchCommunityByCity(chooseCity);
                } else {
                    searchByInput();
                }
                return true;
            }
            return false;
        });

        // Every edit refilters locally; before a fetch has filled searDatas this does nothing.
        et_community.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                searchByInput();
            }
        });

        quickAdapter = new BaseQuickAdapter<ECommunity, BaseViewHolder>(R.layout.adapter_item_community, datas) {
            @Override
            protected void convert(BaseViewHolder helper, ECommunity item) {
                helper.setText(R.id.tv_name, item.name);
                // Hides the divider under the last shown row; the index is checked against datas,
                // the list currently displayed.
                if (helper.getAdapterPosition() == (datas.size() - 1)) {
                    helper.setVisible(R.id.view_line, false);
                } else {
                    helper.setVisible(R.id.view_line, true);
                }
            }
        };

        rclContent.setAdapter(quickAdapter);
        quickAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes the filtered list on screen, so the picked item matches the tapped
            // row.
            ECommunity eCommunity = datas.get(position);
            UpdateFamilyVo updateFamilyVo = new UpdateFamilyVo();
            // City name, suffix and community name are joined with no separator. chooseCity is set
            // here because rows only appear after a fetch for a picked city.
            updateFamilyVo.address = (chooseCity.getName() + chooseCity.getSuffix()) + eCommunity.name;
            updateFamilyVo.familyCode = AppDataManager.getFamilyCode();
            updateFamilyVo.houseResourceType = "community";
            updateFamilyVo.housesId = eCommunity.id.intValue();

            Intent intent = new Intent();
            intent.putExtra("data", updateFamilyVo);
            setResult(RESULT_OK, intent);
            finish();
        });

        // Input stays disabled until onPick enables it, so filtering cannot start before a city
        // exists.
        et_community.setEnabled(false);
    }

    /**
     * The search icon repeats the keyboard search logic: fetch if nothing is cached, otherwise
     * filter.
     */
    @OnClick({R.id.tv_address, R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                if (searDatas == null || searDatas.isEmpty()) {
                    showLoading();
                    searchCommunityByCity(chooseCity);
                } else {
                    searchByInput();
                }
                break;
            case R.id.tv_address:
                showChooseAddress();
                break;
        }
    }


    /**
     * Filters with a case-sensitive String.contains on the trimmed text. For example, "Park" keeps
     * "Green Park" but not "park view", and empty text restores the full list. Rows with an empty
     * name are never matched.
     */
    private void searchByInput() {
        if (searDatas != null && !searDatas.isEmpty()) {
            String community = et_community.getText().toString().trim();
            if (TextUtils.isEmpty(community)) {
                datas.clear();
                datas.addAll(searDatas);
                quickAdapter.notifyDataSetChanged();
            } else {
                List<ECommunity> search = new ArrayList<>();

                for (ECommunity eCommunity : searDatas) {
                    if (!TextUtils.isEmpty(eCommunity.name) && eCommunity.name.contains(community)) {
                        search.add(eCommunity);
                    }
                }

                datas.clear();
                datas.addAll(search);
                quickAdapter.notifyDataSetChanged();
            }
        }
    }

    public void showChooseAddress() {
        CityPicker.getInstance()
                .setFragmentManager(getSupportFragmentManager())
                .enableAnimation(true)
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        // Both lists are emptied before the new city is stored, so the previous
                        // city's communities don't stay on screen during the fetch or after an
                        // empty answer.
                        datas.clear();
                        if (searDatas != null) {
                            searDatas.clear();
                        }
                        quickAdapter.notifyDataSetChanged();

                        /*
                         * 隐藏软键盘
                         */
                        SystemUtils.hideInputSoftFromWindowMethod(FamilyChooseCommunityActivity.this, et_community);

                        chooseCity = data;
                        tvAddress.setText(data.getName() + data.getSuffix());
                        et_community.setEnabled(true);
                        searchCommunityByCity(data);
                    }

                    @Override
                    public void onLocate() {

                    }
                })
                .show();
    }


    public void searchCommunityByCity(City city) {
        if (city == null) {
            closeLoading();
            return;
        }

        CommenService.findByDisrict(city.getId(), new HttpCallback<DataResult<DataPageResult<ECommunity>>>() {
            @Override
            public void onResponse(DataResult<DataPageResult<ECommunity>> response) {
                closeLoading();
                DataPageResult<ECommunity> data = response.data;
                if (data != null && data.isSuccess()
                        && data.rows != null && !data.rows.isEmpty()) {
                    // Only a successful, non-empty page replaces the cache. Otherwise the lists
                    // are left as they were and a toast reports no listings for the city.
                    searDatas = data.rows;
                    datas.clear();
                    datas.addAll(searDatas);
                    quickAdapter.notifyDataSetChanged();
                } else {
                    showToast("没有查到该城市下的房源信息");
                }
            }

            @Override
            public void onError(AppException exception) {
                Logger.error(TAG, exception.getMessage());
                closeLoading();
                showToast(exception.getMessage());
            }
        });
    }
}
