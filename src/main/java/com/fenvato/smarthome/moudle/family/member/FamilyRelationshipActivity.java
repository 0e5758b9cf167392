/*
 * Shows every RelativeEnum value in a grid and returns the chosen relationship through
 * setResult(RESULT_OK), with the enum under RELATIVE and a display name under NAME, then finishes.
 * The item at grid position 8 opens an edit dialog and returns the typed text as the name. Every
 * other item returns the enum's own value.
 */
package com.fenvato.smarthome.moudle.family.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.utils.DialogUtils;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.common.views.dialog.AppBasicDialog;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.emun.RelativeEnum;
import com.fenvato.smarthome.moudle.family.member.adapter.RelaitionshipAdapter;

public class FamilyRelationshipActivity extends BaseActivity {

    /**
     * Extra keys of the result Intent; the caller reads the enum and the name back under these
     * keys.
     */
    public static final String NAME = "NAME";
    public static final String RELATIVE = "RELATIVE";

    @BindView(R.id.title)
    CustomTitleBar title;
    @BindView(R.id.gv_family_member)
    GridView gvFamilyMember;
    private RelativeEnum[] relativeEnums;
    private RelaitionshipAdapter relaitionshipAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_relationship);
        ButterKnife.bind(this);
        initData();
        initListener();
    }

    private void initData() {
        // Grid positions follow values() order, so the clicked position is also the array index.
        // Reordering the enum changes which entry asks for a custom name.
        relativeEnums = RelativeEnum.values();
        relaitionshipAdapter = new RelaitionshipAdapter(this, relativeEnums);
        gvFamilyMember.setAdapter(relaitionshipAdapter);
    }

    private void initListener() {
        title.setIvLeftClickListener(v -> FamilyRelationshipActivity.this.finish());
        gvFamilyMember.setOnItemClickListener((parent, view, position, id) -> {
            // 第9项需要输入自定义称呼
            if (position == 8) {
                DialogUtils.createDeaultEditDialog(FamilyRelationshipActivity.this, R.string.custom_name, R.string.input_common_name, 8, R.string.input_common_name, 1, (dialog, which) -> {
                    // The dialog is dismissed before its text is read. An empty entry only shows a
                    // toast and leaves the activity open, so the user can pick again.
                    dialog.dismiss();
                    AppBasicDialog dialog1 = (AppBasicDialog) dialog;
                    String name = dialog1.getEditText();
                    if (TextUtils.isEmpty(name)) {
                        showToast(R.string.none_input_name);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra(RELATIVE, relativeEnums[position]);
                        intent.putExtra(NAME, name);
                        FamilyRelationshipActivity.this.setResult(RESULT_OK, intent);
                        FamilyRelationshipActivity.this.finish();
                    }
                }).show();
            } else {
                Intent intent = new Intent();
                intent.putExtra(RELATIVE, relativeEnums[position]);
                // For the fixed choices, the enum's getValue() is used as the display name.
                intent.putExtra(NAME, relativeEnums[position].getValue());
                FamilyRelationshipActivity.this.setResult(RESULT_OK, intent);
                FamilyRelationshipActivity.this.finish();
            }
        });
    }
}
