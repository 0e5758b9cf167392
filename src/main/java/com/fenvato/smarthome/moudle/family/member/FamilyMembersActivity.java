/*
 * Lists the current family's members and offers admin-only actions (invite, rename, dissolve) and
 * a quit action for others. FamilyMembersPresenter does the queries and builds the list adapter,
 * and the screen hands the adapter to the ListView through disPlayFamilyMembers. Child screens are
 * opened for result. The invite screen's return triggers a fresh query, the member edit screen's
 * return triggers updateAdapter, and the family-name request code re-reads the name from
 * AppDataManager. Admin status is always taken from presenter.isAdminUser, so the presenter must
 * be created before initView runs.
 */
package com.fenvato.smarthome.moudle.family.member;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.utils.DialogUtils;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.common.views.dialog.AppBasicDialog;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.EFamily;
import com.fenvato.smarthome.entity.EUser;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.moudle.family.member.adapter.FamilyMemAdapter;
import com.fenvato.smarthome.moudle.family.member.invite.InvitefamilyActivcity;
import com.fenvato.smarthome.moudle.home.HomeActivity;

/**
 * 家庭成员
 */
public class FamilyMembersActivity extends BaseActivity implements View.OnClickListener, FamilyMembersPresenter.FamilyView {

    /**
     * 家庭名称
     */
    private String familyName;
    /**
     * Request codes that onActivityResult uses to tell which child screen returned.
     */
    private static final int REQUEST_CREATMEM = 0;
    private static final int REQUEST_FAMILY_MEMBER = 1;
    private static final int REQUEST_FAMILY_NAME = 2;

    private Unbinder unbinder;


    @BindView(R.id.title)
    CustomTitleBar toolbar;
    @BindView(R.id.family_mem_list)
    ListView familyMemList;

    @BindView(R.id.set_familyinfo_familyname)
    TextView setFamilyinfoFamilyname;

    @BindView(R.id.layout_familyname)
    LinearLayout layoutFamilyname;

    private FamilyMembersPresenter presenter;
    private static final int FAMILY_MEMBER_COUNT = 10;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_family_members);
        unbinder = ButterKnife.bind(this);
        // The presenter must exist before initView, which calls isAdminUser on it.
        presenter = new FamilyMembersPresenter(this,this);
        initView();
        //查询家庭成员列表
        presenter.queryFamilyMembers(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    private void initView() {
        EFamily faimly = AppDataManager.currientFaimly;
        // With no current family the screen finishes. onCreate still goes on to call
        // queryFamilyMembers afterwards, because finish() does not stop execution.
        if(faimly == null) {
            finish();
            return;
        }
        setFamilyinfoFamilyname.setText(faimly.name);
        // Both roles see the right icon, which means dissolve for admins and quit for others. The
        // second icon opens the invite screen and is only usable by admins. Non-admins also lose
        // the family name's edit indicator.
        if (presenter.isAdminUser()) {
            toolbar.getIvRight().setVisibility(View.VISIBLE);
            toolbar.getIvRight2().setVisibility(View.VISIBLE);
        } else {
            toolbar.getIvRight().setVisibility(View.VISIBLE);
            toolbar.getIvRight2().setVisibility(View.INVISIBLE);
            setFamilyinfoFamilyname.setCompoundDrawables(null, null, null, null);
        }

        toolbar.setIvLeftClickListener(v -> finish());
        toolbar.setIv2RightClickListener(v -> startActivityForResult(new Intent(this, InvitefamilyActivcity.class), REQUEST_CREATMEM));
        toolbar.setIvRightClickListener(v -> {
            if (!presenter.isAdminUser()) {
                confirmQuitFamily();
            } else {
                confirmDissolveFamily();
            }
        });
        familyMemList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The tapped EUser is passed under "user", the key EditFamilyMemberFragment reads back as
        // USER.
        familyMemList.setOnItemClickListener((adapterView, view, i, l) -> {
            Intent intent = new Intent(this, EditFamilyMemberActivity.class);
            FamilyMemAdapter adapter = (FamilyMemAdapter) adapterView.getAdapter();
            EUser item = adapter.getItem(i);
            intent.putExtra("user", item);
            startActivityForResult(intent, REQUEST_FAMILY_MEMBER);
        });
    }

    private void confirmDissolveFamily() {
        DialogUtils.operationShowDialog(this, R.string.notice, R.string.dissolve_family_confirm_tip,
                R.string.dialog_sure, (dialog, which) -> {
                    dialog.dismiss();
                    presenter.dissolveFamily();
                });
    }

    private void confirmQuitFamily() {
        DialogUtils.operationShowDialog(this, R.string.notice, R.string.dissolve_family_confirm_tip2,
                R.string.dialog_sure, (dialog, which) -> {
                    dialog.dismiss();
                    presenter.quitFamily();
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so cancelling a child screen causes no reload.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CREATMEM:
                    presenter.queryFamilyMembers(false);
                    break;
                case REQUEST_FAMILY_MEMBER:
                    //界面更新
                    presenter.updateAdapter();
                    break;
                case REQUEST_FAMILY_NAME:
                    //家庭名称修改
                    familyName = AppDataManager.currientFaimly.name;
                    setFamilyinfoFamilyname.setText(familyName);
                    break;
            }
        }
    }


    @Override
    @OnClick(R.id.layout_familyname)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_familyname:
                // Only admins may rename; for other users the tap on the name row does nothing.
                if (!presenter.isAdminUser()) {
                    return;
                }
                DialogUtils.createDeaultEditDialog(this, R.string.family_name, R.string.family_name_set,
                        16, R.string.family_check_length, 1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                AppBasicDialog basicDialog = (AppBasicDialog) dialog;
                                String editText = basicDialog.getEditText();
                                // The entered text goes straight to the presenter, which reports
                                // the outcome through disPlayFamilyName.
                                presenter.updateFamily(editText);
                            }
                        }).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void dissolveFamilyResult() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
    }

    @Override
    public void disPlayFamilyMembers(FamilyMemAdapter memAdapter) {
        familyMemList.setAdapter(memAdapter);
    }

    /**
     * The user argument is not read; admin status is checked again through the presenter. Here the
     * invite icon uses GONE, while initView uses INVISIBLE.
     */
    @Override
    public void disPlayAdminState(EUser user) {
        toolbar.getIvRight().setVisibility(View.VISIBLE);
        if (presenter.isAdminUser()) {
            toolbar.getIvRight2().setVisibility(View.VISIBLE);
        } else {
            toolbar.getIvRight2().setVisibility(View.GONE);
        }
    }

    @Override
    public void disPlayFamilyName(String familyName) {
        setFamilyinfoFamilyname.setText(familyName);
    }
}
