/*
 * Builds the mine tab: onViewCreated finds the avatar and nickname views, wires each menu row to
 * its screen and fills the header through showUser. The user screen is started for a result. When
 * it returns RESULT_OK under REQUEST_USER_INFO, onActivityResult calls showUser again, so the
 * header reads the stored user afresh. The two family rows first call FamilyUtils.goCreateFamily
 * and open their own screen only when it returns false.
 */
package com.fenvato.smarthome.moudle.home.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvato.common.base.BaseFragment;
import com.fenvato.common.utils.ImageLoadUtils;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.EUser;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.moudle.family.address.FamilySetAddressActivity;
import com.fenvato.smarthome.moudle.family.commom.FamilyUtils;
import com.fenvato.smarthome.moudle.family.member.FamilyMembersActivity;
import com.fenvato.smarthome.moudle.home.message.MessageSettingActivity;
import com.fenvato.smarthome.moudle.mine.AboutActivity;
import com.fenvato.smarthome.moudle.mine.userinfo.UserInfoActivity;

/**
 * 我的
 * Fourth home tab: shows the user's avatar and nickname (the phone number when no nickname is
 * set) and opens the user, family, message, feedback and about screens. The family screens need
 * a current family; without one the family management screen opens instead.
 */
public class MineFragment extends BaseFragment {

    /**
     * Request code that marks a result as coming from the user-info screen; because the fragment
     * itself starts that screen, the result comes back to this fragment's onActivityResult.
     */
    private static final int REQUEST_USER_INFO = 0x01;

    /**
     * Set in onViewCreated; showUser relies on them, so it must not run before that.
     */
    private ImageView ivAvatar;
    private TextView tvNickname;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivAvatar = view.findViewById(R.id.iv_mine_avatar);
        tvNickname = view.findViewById(R.id.tv_mine_nickname);

        view.findViewById(R.id.ll_mine_user_info).setOnClickListener(v ->
                startActivityForResult(new Intent(getContext(), UserInfoActivity.class), REQUEST_USER_INFO));
        view.findViewById(R.id.tv_mine_family_members).setOnClickListener(v -> {
            if (!FamilyUtils.goCreateFamily(this)) {
                startActivity(new Intent(getContext(), FamilyMembersActivity.class));
            }
        });
        view.findViewById(R.id.tv_mine_family_address).setOnClickListener(v -> {
            if (!FamilyUtils.goCreateFamily(this)) {
                startActivity(new Intent(getContext(), FamilySetAddressActivity.class));
            }
        });
        view.findViewById(R.id.tv_mine_message_setting).setOnClickListener(v ->
                startActivity(new Intent(getContext(), MessageSettingActivity.class)));
        view.findViewById(R.id.tv_mine_feedback).setOnClickListener(v ->
                startActivity(new Intent(getContext(), FeedbackHWActivity.class)));
        view.findViewById(R.id.tv_mine_about).setOnClickListener(v ->
                startActivity(new Intent(getContext(), AboutActivity.class)));
        // Fills the header on every new view, so a recreated view shows the current stored user.
        showUser();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UserInfoActivity returns RESULT_OK only after the nickname or avatar changed.
        if (requestCode == REQUEST_USER_INFO && resultCode == android.app.Activity.RESULT_OK) {
            showUser();
        }
    }

    private void showUser() {
        EUser user = AppDataManager.getUser();
        // With no stored user, the nickname is blanked and the avatar is left as the layout set
        // it.
        if (user == null) {
            tvNickname.setText("");
            return;
        }
        // An empty or null nickname falls back to the phone number: nickName "" shows mobilePhone,
        // while nickName "abc" shows "abc".
        tvNickname.setText(TextUtils.isEmpty(user.nickName) ? user.mobilePhone : user.nickName);
        // The avatar is handed to ImageLoadUtils with the fragment's context, and it loads only
        // when a user exists.
        ImageLoadUtils.loadHeadImage(getContext(), ivAvatar, user.icon);
    }
}
