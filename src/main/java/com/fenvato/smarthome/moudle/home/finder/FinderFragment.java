/*
 * Builds the finder tab. onCreateView inflates and binds the layout, and onViewCreated fills a
 * list from ENTRY_NAMES; a tap opens the activity in ENTRY_TARGETS at the tapped position.
 * onDestroyView releases the binding. The two arrays are parallel, so each entry needs an item at
 * the same index in both.
 */
package com.fenvato.smarthome.moudle.home.finder;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvato.common.base.BaseFragment;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现
 * Third home tab: lists the finder entries; tapping one opens its screen.
 */
public class FinderFragment extends BaseFragment {

    /**
     * Entry names and the screens they open, index by index.
     */
    private static final int[] ENTRY_NAMES = {R.string.finder_indoor_check};
    /**
     * Must stay as long as ENTRY_NAMES; if this array is shorter, a tap on an extra row throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final Class<?>[] ENTRY_TARGETS = {IndoorCheckActivity.class};

    @BindView(R.id.rcl_content)
    RecyclerView rclContent;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_finder_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CustomTitleBar title = view.findViewById(R.id.ctb_finder);
        title.setTitle(R.string.finder_title);
        title.getIvLeft().setVisibility(View.GONE);

        // The string resource ids are boxed into a list because the adapter holds a List; each row
        // resolves its id with getString in convert.
        List<Integer> entries = new ArrayList<>();
        for (int name : ENTRY_NAMES) {
            entries.add(name);
        }
        rclContent.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseQuickAdapter<Integer, BaseViewHolder> adapter = new BaseQuickAdapter<Integer, BaseViewHolder>(R.layout.item_finder_entry, entries) {
            @Override
            protected void convert(BaseViewHolder helper, Integer item) {
                helper.setText(R.id.tv_finder_entry, getString(item));
            }
        };
        adapter.bindToRecyclerView(rclContent);
        // The click position indexes ENTRY_TARGETS directly; for example, a tap on row 0 starts
        // IndoorCheckActivity.
        adapter.setOnItemClickListener((quickAdapter, itemView, position) ->
                startActivity(new Intent(getContext(), ENTRY_TARGETS[position])));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls rclContent; a new view gets a new binding from onCreateView.
        unbinder.unbind();
    }
}
