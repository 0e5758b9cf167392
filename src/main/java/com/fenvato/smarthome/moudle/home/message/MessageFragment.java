/*
 * Runs the message list page. Each time it becomes visible, queryMessage either syncs from the
 * server (until one sync succeeds) or prepends newer unread messages from local storage. Scrolling
 * to the end pages older messages in from local storage, 10 at a time, keyed on the oldest loaded
 * item. The title buttons toggle edit mode and select-all; the floating button deletes the
 * selection on the server after confirmation. The messages list is the adapter's data, so changing
 * it and then notifying is how the screen updates. Family bind and unbind events clear it and
 * force a fresh sync.
 */
package com.fenvato.smarthome.moudle.home.message;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fenvato.common.base.BaseFragment;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.DialogUtils;
import com.fenvato.common.utils.Logger;
import com.fenvato.common.utils.ThreadUtils;
import com.fenvato.common.utils.UIUtils;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.common.views.LinearItemDecoration;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.entity.db.DBMessage;
import com.fenvato.smarthome.event.FamilyEvent;
import com.fenvato.smarthome.manager.AppMessageManager;
import com.fenvato.smarthome.storage.szs.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息Fragment
 */
public class MessageFragment extends BaseFragment {

    @BindView(R.id.title)
    CustomTitleBar title;
    Unbinder unbinder;
    @BindView(R.id.fbt_delete)
    FloatingActionButton fbtDelete;
    @BindView(R.id.rcl_content)
    RecyclerView rclContent;
    private List<DBMessage> messages;
    MessageAdapter adapter;
    /**
     * Stays true until a server sync succeeds. Family events set it back to true.
     */
    private boolean initData = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_message, null);
        unbinder = ButterKnife.bind(this, view);
        // Registration here is paired with unregister in onDestroyView, so events follow the
        // view's lifecycle.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The left title text acts as a select-all toggle, and its icon is switched to match the
        // new state.
        title.setTextLeftClickListener(v -> {
            if (!adapter.isSelectAll()) {
                adapter.selectAll();
                title.getTvLeft().setCompoundDrawablesWithIntrinsicBounds(UIUtils.getDrawable(R.drawable.cb_selected),null,null,null);
            } else {
                adapter.unSelectAll();
                title.getTvLeft().setCompoundDrawablesWithIntrinsicBounds(UIUtils.getDrawable(R.drawable.cb_unselected),null,null,null);
            }
        });
        // The right button toggles edit mode. Load more is off while editing and back on
        // afterwards, and leaving edit mode clears the selection. The final notify is needed
        // because setShowEdit does not redraw rows.
        title.setTextRightClickListener(v -> {
            adapter.setShowEdit(!adapter.isShowEdit());
            if (adapter.isShowEdit()) {
                adapter.setEnableLoadMore(false);
                title.getTvLeft().setVisibility(View.VISIBLE);
                title.getTvLeft().setCompoundDrawablesWithIntrinsicBounds(UIUtils.getDrawable(R.drawable.cb_unselected),null,null,null);
                title.getTvLeft().setText("全选");
                title.setRightText(R.string.cancel);
                fbtDelete.setVisibility(View.VISIBLE);
            } else {
                title.getTvLeft().setVisibility(View.GONE);
                fbtDelete.setVisibility(View.GONE);
                adapter.setEnableLoadMore(true);
                title.setRightText(R.string.edit);
                adapter.unSelectAll();
            }
            adapter.notifyDataSetChanged();
        });
        initAdapter();
    }


    private void initAdapter() {
        messages = new ArrayList<>();
        rclContent.addItemDecoration(new LinearItemDecoration(UIUtils.getDimens(R.dimen.dp_10), 1));
        // The adapter is given messages itself, so adding to or removing from that list changes
        // what is shown once notified.
        adapter = new MessageAdapter(messages);
        adapter.setEnableLoadMore(true);
        adapter.bindToRecyclerView(rclContent);
        adapter.setEmptyView(R.layout.empty_view);
        adapter.setOnLoadMoreListener(() -> {
            if (messages.isEmpty()) {
                adapter.loadMoreEnd(true);
                return;
            }
            // Uses the last, oldest message as the cursor with a page size of 10. If 7 come back,
            // they are appended and paging ends. An empty list ends paging at once.
            List<DBMessage> dbMessages = AppMessageManager.getInstance().queryLoadMoreData(messages.get(messages.size() - 1),10);
            messages.addAll(dbMessages);
            adapter.notifyDataSetChanged();
            adapter.loadMoreComplete();
            if (dbMessages.size()<10){
                adapter.loadMoreEnd(true);
            }
        }, rclContent);

        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.cb_message) {
                // Updates the selection from the checkbox's new state, then refreshes the
                // select-all icon to match.
                this.adapter.selectMessage((CheckBox) view, position);
                if (this.adapter.isSelectAll()) {
                    title.getTvLeft().setCompoundDrawablesWithIntrinsicBounds(UIUtils.getDrawable(R.drawable.cb_selected),null,null,null);
                } else {
                    title.getTvLeft().setCompoundDrawablesWithIntrinsicBounds(UIUtils.getDrawable(R.drawable.cb_unselected),null,null,null);
                }
            }
        });

    }

    @OnClick(R.id.fbt_delete)
    public void onViewClicked() {
        // Deletion happens only after the user confirms in the dialog.
        DialogUtils.operationShowDialog(getContext(), R.string.delete_msg_tips, R.string.sure, (dialog, which) -> {
            dialog.dismiss();
            delteAllData();
        });
    }

    private void delteAllData() {
        // This is the adapter's live list. removeAll must run before unSelectAll clears it, or
        // nothing would be removed.
        List<DBMessage> select = adapter.getSelect();
        if (select.isEmpty()) {
            showToast("请选择要删除的消息");
            return;
        }
        showLoading();
        AppMessageManager.getInstance().delteRemoteMsg(select, new HttpCallback<DataResult<Void>>() {
            @Override
            public void onResponse(DataResult<Void> response) {
                closeLoading();
                messages.removeAll(select);
                adapter.unSelectAll();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(AppException exception) {
                // On failure the error is only logged; the list and selection stay unchanged.
                closeLoading();
                Logger.error(TAG, exception.getMessage());
            }
        });
    }

    private void queryMessage() {
        if (initData) {
            AppMessageManager.getInstance().synRemoteMessages(new HttpCallback<DataResult<List<DBMessage>>>() {
                @Override
                public void onResponse(DataResult<List<DBMessage>> response) {
                    // initData is cleared only on success, so a failed sync is retried on the next
                    // show.
                    initData = false;
                    messages.clear();
                    if (response.data != null) {
                        messages.addAll(response.data);
                    }
                    // The read-status update runs on a worker thread, so it does not block the
                    // callback.
                    ThreadUtils.execute(() -> AppMessageManager.getInstance().updateReadStatusByUserAndFamily());
                    adapter.notifyDataSetChanged();
                    adapter.setUpFetching(false);
                }

                @Override
                public void onError(AppException exception) {
                    Logger.error(TAG, exception.getMessage());
                    adapter.setUpFetching(false);
                }
            });
        } else {
            if (messages.isEmpty()) {
                // With an empty list, unread messages are queried on the calling thread with a
                // null cursor.
                List<DBMessage> dbMessages = AppMessageManager.getInstance().queryNotRedDate(null);
                ThreadUtils.execute(() -> AppMessageManager.getInstance().updateReadStatusByUserAndFamily());
                messages.addAll(dbMessages);
                adapter.notifyDataSetChanged();
            } else {
                // The newest loaded message is the cursor for anything newer. The query and the
                // read update run on a worker. Results are posted back after 1000 ms and prepended
                // at index 0. Upward fetching is turned off when the total is under 20.
                DBMessage newest = messages.get(0);
                ThreadUtils.execute(() -> {
                    List<DBMessage> dbMessages = AppMessageManager.getInstance().queryNotRedDate(newest);
                    AppMessageManager.getInstance().updateReadStatusByUserAndFamily();

                    UIUtils.postDelayed(() -> {
                        messages.addAll(0, dbMessages);
                        adapter.notifyDataSetChanged();
                        adapter.setUpFetching(false);
                        if (messages.size() < 20) {
                            adapter.setUpFetchEnable(false);
                        }
                    }, 1000L);
                });
            }
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs on every return to visibility, so the list is refreshed each time the page is
        // shown.
        queryMessage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Prepends only while the fragment is visible; otherwise the message is not added here.
     */
    public void addData(DBMessage message) {
        if (isVisible()) {
            messages.add(0, message);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFamilyEvent(FamilyEvent familyEvent) {
        // Both FAMILY_BIND and FAMILY_UNBIND drop the loaded messages and force a server sync on the next show.
        if (familyEvent.type == FamilyEvent.FAMILY_BIND) {
            initData = true;
            messages.clear();
        } else if (familyEvent.type == FamilyEvent.FAMILY_UNBIND) {
            initData = true;
            messages.clear();
        }
        // Redraws straight away, so the cleared list shows as empty before the next sync.
        adapter.notifyDataSetChanged();

    }

    /**
     * Leaves edit mode the same way the right title button does. unSelectAll's notify redraws the
     * rows without checkboxes.
     */
    public void changeToOtherFragment() {
        if (adapter.isShowEdit()) {
            adapter.setShowEdit(false);
            title.getTvLeft().setVisibility(View.GONE);
            fbtDelete.setVisibility(View.GONE);
            adapter.setEnableLoadMore(true);
            title.setRightText(R.string.edit);
            adapter.unSelectAll();
        }
    }

    private void testLoadMore() {
    }
}
