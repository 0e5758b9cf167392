/*
 * Lists the user's families from AppDataManager.familys in a RecyclerView and opens screens to add
 * or edit them. onCreate builds the adapter over that shared list, then wires the back arrow, the
 * add button, item clicks and an empty view. Both child screens are started for a result.
 * onActivityResult then resets the adapter's data to the same shared list so that changes made on
 * those screens appear.
 */
package com.fenvato.smarthome.moudle.family;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.utils.SystemUtils;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.EFamily;
import com.fenvato.smarthome.event.FamilyEvent;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.moudle.family.bind.BindingActivity;

import org.greenrobot.eventbus.EventBus;

public class FamilyManegeActivity extends BaseActivity {

    /**
     * Request codes that let onActivityResult tell a return from BindingActivity apart from a
     * return from FamilySettingActivity.
     */
    private static final int REQUEST_BIND = 100;
    private static final int REQUEST_FAMILY = 101;
    @BindView(R.id.family_manege_toolbar)
    CustomTitleBar familyManegeToolbar;
    @BindView(R.id.manege_lv)
    RecyclerView manegeLv;
    @BindView(R.id.manege_ll)
    LinearLayout manegeLl;
    @BindView(R.id.manege_add_rl)
    Button manegeAddRl;

    BaseQuickAdapter<EFamily, BaseViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_manege);
        ButterKnife.bind(this);
        // initDate must run first, because initListener calls methods on adapter, which would
        // otherwise still be null.
        initDate();
        initListener();
    }

    private void initListener() {
        familyManegeToolbar.setIvLeftClickListener(v -> finish());
        manegeAddRl.setOnClickListener(v -> {
            Intent intent = new Intent(FamilyManegeActivity.this, BindingActivity.class);
            startActivityForResult(intent, REQUEST_BIND);
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(FamilyManegeActivity.this, FamilySettingActivity.class);
                // The click position indexes AppDataManager.familys directly; this matches because
                // the adapter displays that same list and no header is added here.
                intent.putExtra("data", AppDataManager.familys.get(position));
                startActivityForResult(intent, REQUEST_FAMILY);
            }
        });
        adapter.bindToRecyclerView(manegeLv);

        View inflate = View.inflate(this, R.layout.empty_view, null);
        // The empty view is sized to half of SystemUtils.getHeight(), and the adapter shows it
        // whenever the family list has no items.
        inflate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SystemUtils.getHeight() / 2));
        adapter.setEmptyView(inflate);
        ImageView imageView = inflate.findViewById(R.id.iv_empty);
        TextView tv_empty = inflate.findViewById(R.id.tv_empty);
        imageView.setImageResource(R.drawable.bg_nofamily);
        tv_empty.setText("当前用户还未有任何家庭，马上去创建吧!");

    }

    private void initDate() {

        // The adapter receives the shared AppDataManager.familys list itself, and each row renders
        // one family's name from it.
        adapter = new BaseQuickAdapter<EFamily, BaseViewHolder>(R.layout.item_manege_lv, AppDataManager.familys) {
            @Override
            protected void convert(BaseViewHolder helper, EFamily item) {
                helper.setText(R.id.tv_name, item.name);
            }
        };


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful bind posts FamilyEvent(FAMILY_BIND) and reloads the list. A cancelled bind
        // changes nothing.
        if (resultCode == RESULT_OK && requestCode == REQUEST_BIND) {
            EventBus.getDefault().post(new FamilyEvent(FamilyEvent.FAMILY_BIND));
            adapter.setNewData(AppDataManager.familys);
        }
        // Unlike a bind, a return from the settings screen reloads the list whatever the result
        // code.
        if (requestCode == REQUEST_FAMILY) {
            adapter.setNewData(AppDataManager.familys);
        }
    }
}
