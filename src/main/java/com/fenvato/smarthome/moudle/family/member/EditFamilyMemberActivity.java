/*
 * Hosts EditFamilyMemberFragment as the root fragment inside the shared fl_content background
 * layout. The member to edit arrives in this activity's intent and is read there by the fragment.
 */
package com.fenvato.smarthome.moudle.family.member;

import android.os.Bundle;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.utils.AndroidWorkaround;
import com.fenvato.smarthome.R;

/**
 * 家庭成员编辑
 */
public class EditFamilyMemberActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_background);
        AndroidWorkaround.assistActivity(this);
        // The fragment reads its data through getActivity().getIntent(), so the extras must be on
        // this activity's launch intent.
        loadRootFragment(R.id.fl_content, new EditFamilyMemberFragment());
    }

}
