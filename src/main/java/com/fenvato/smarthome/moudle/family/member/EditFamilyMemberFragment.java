/*
 * Shows one family member and lets the viewer change that member's relationship label or remove
 * the member, with rights that depend on who is looking. The member comes as a parcelable "user"
 * extra on the host activity's intent. The current user and admin flags set in initData decide
 * which controls initView shows. Picking a relationship goes through FamilyRelationshipActivity
 * (request code 100) and only changes the screen. The toolbar's right text then sends it through
 * EditFamilyMemberPresenter. Delete and relationship-save successes come back through the
 * EditFamilyView callbacks, which set a result and finish the host activity.
 */
package com.fenvato.smarthome.moudle.family.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fenvato.common.base.BaseFragment;
import com.fenvato.common.utils.ImageLoadUtils;
import com.fenvato.common.views.CircleImageView;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.common.views.DismissDialog;
import com.fenvato.common.views.dialog.AppBasicDialog;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.EUser;
import com.fenvato.smarthome.entity.emun.RelativeEnum;
import com.fenvato.smarthome.manager.AppDataManager;

/**
 * 家庭成员编辑信息界面
 */
public class EditFamilyMemberFragment extends BaseFragment implements EditFamilyMemberPresenter.EditFamilyView {
    /**
     * The extra key matches the literal "user" that FamilyMembersActivity puts on its intent.
     */
    public static final String USER = "user";
    @BindView(R.id.toolbar)
    CustomTitleBar toolbar;
    @BindView(R.id.set_img)
    CircleImageView setImg;
    @BindView(R.id.set_familyinfo_name)
    TextView setFamilyinfoName;
    @BindView(R.id.set_familyinfo_phoneNum)
    TextView setFamilyinfoPhoneNum;
    @BindView(R.id.layout_remark)
    RelativeLayout layoutRemark;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.tv_relationship)
    TextView tvRelationship;
    Unbinder unbinder;
    @BindView(R.id.iv_member_right)
    ImageView ivMemberRight;
        private EUser user;
    private EditFamilyMemberPresenter presenter;
    /**
     * True when the displayed member is the signed-in user; members may edit their own
     * relationship but may not delete themselves.
     */
    private boolean isCurrtenUser;
    private boolean isAdmin;
    private Intent intent;
    /**
     * Both pending-relationship fields stay null until FamilyRelationshipActivity returns
     * RESULT_OK; the toolbar save does nothing while updateRelative is null.
     */
    private String updateRelativeName;
    private RelativeEnum updateRelative;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //界面初始化
        View view = inflater.inflate(R.layout.fragment_edit_family_member, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is built first because its constructor reads the current family's code.
        // That family must therefore be set before this view appears, or the constructor throws
        // NullPointerException.
        presenter = new EditFamilyMemberPresenter(this,getContext());
        initData();
        initView();
    }

    private void initData() {
        // The launch intent is kept so that unShareGatewayResult can return the same intent,
        // including its "user" extra, to the caller.
        intent = getActivity().getIntent();
        // A missing "user" extra leaves user null, and the getUserId call below then throws.
        user = intent.getParcelableExtra(USER);
        String currUserId = AppDataManager.getUserId();
        if (currUserId.equals(user.getUserId())) {
            isCurrtenUser = true;
        }
        isAdmin = AppDataManager.isCurrFamilyAdmin();

    }

    private void initView() {
        toolbar.setIvLeftClickListener(v -> getActivity().finish());
        // The save request is sent only when a new relationship was picked and the viewer is the
        // member or an admin; otherwise the tap has no effect.
        toolbar.setTextRightClickListener(v -> {
            if(updateRelative != null ) {
                if(isCurrtenUser || isAdmin)
                    presenter.changeRelationship(user.getUserId(), updateRelative, updateRelativeName);
            }
        });

        // Three cases: the member viewing themselves gets relationship editing without the delete
        // button. An admin viewing someone else gets both. Anyone else gets a read-only view with
        // the arrow hidden and the row not clickable.
        if (isCurrtenUser) {
            btnSave.setVisibility(View.GONE);
            layoutRemark.setClickable(true);
            toolbar.getTvRight().setVisibility(View.VISIBLE);
            ivMemberRight.setVisibility(View.VISIBLE);
        } else {
            if (isAdmin) {
                layoutRemark.setClickable(true);
                toolbar.getTvRight().setVisibility(View.VISIBLE);
                btnSave.setVisibility(View.VISIBLE);
                ivMemberRight.setVisibility(View.VISIBLE);
            } else {
                layoutRemark.setClickable(false);
                ivMemberRight.setVisibility(View.INVISIBLE);
                toolbar.getTvRight().setVisibility(View.GONE);
                btnSave.setVisibility(View.GONE);
            }
        }
        ImageLoadUtils.loadImage(getContext(), setImg, RelativeEnum.getRelationResouse(user.getRelativeEnum()));
        setFamilyinfoName.setText(user.nickName);
        setFamilyinfoPhoneNum.setText(user.mobilePhone);
        tvRelationship.setText(user.getRelative());
    }

    /**
     * 删除家庭成员前，弹出确认提示框
     */
    private void deleteMemConfirmDialog() {
        AppBasicDialog.Builder builder = new AppBasicDialog.Builder(getActivity(), false);
        /*
         *  设置消息提示提示
         */
        builder.setMessage(R.string.you_sure_delete_familymember);
        /*
         *  设置标题
         */
        builder.setTitle(R.string.notice);
        /*
         *  设置确定按钮
         */
        builder.setPositiveButton(R.string.confirm, (dialogInterface, i) -> {
            dialogInterface.dismiss();
            // Removal starts only after the user confirms; the presenter reports success through
            // unShareGatewayResult.
            presenter.deleteFamilyMember(user.getUserId());
        });
        /*
         *  设置取消按钮
         */
        builder.setNegativeButton(R.string.cancel, new DismissDialog());
        builder.create().show();
    }

    @OnClick({R.id.layout_remark, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_remark:
                // Request code 100 is the one onActivityResult matches to read the chosen
                // relationship.
                startActivityForResult(new Intent(getActivity(), FamilyRelationshipActivity.class), 100);
                break;
            case R.id.btn_save:
                // The delete button is already hidden for non-admins and for the user's own entry;
                // this guard also blocks the click in those cases.
                if (!isAdmin || isCurrtenUser)
                    return;
                deleteMemConfirmDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void unShareGatewayResult() {
        // RESULT_OK, together with the original intent, lets the member list know to refresh after
        // a removal.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void setUserCommentResult() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bindings are released with the view, because the fragment instance can outlive its view
        // hierarchy.
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns early, so the pending relationship and the displayed values
        // stay as they were.
        if(resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case 100:
                // The chosen relationship only updates the avatar and label here; nothing is saved
                // until the toolbar's right text is tapped.
                updateRelative = (RelativeEnum) data.getSerializableExtra("RELATIVE");
                updateRelativeName = data.getStringExtra("NAME");
                ImageLoadUtils.loadImage(getContext(),setImg,RelativeEnum.getRelationResouse(updateRelative));
                tvRelationship.setText(updateRelativeName);
                break;
        }
    }
}
