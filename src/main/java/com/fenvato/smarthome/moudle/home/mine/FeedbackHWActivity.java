/*
 * Hardware feedback screen. It inflates activity_new_feedback and binds the title bar and
 * device-name views with ButterKnife, then sets the title bar's left icon to close the activity.
 */
package com.fenvato.smarthome.moudle.home.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;

/***
 * 硬件反馈页面
 */
public class FeedbackHWActivity extends BaseActivity {
    @BindView(R.id.ctb_title)
    CustomTitleBar ctbTitle;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_feedback);
        // Binding has to follow setContentView, because ButterKnife looks the views up in the
        // layout that is already set; both init calls below rely on the bound fields.
        ButterKnife.bind(this);
        initData();
        initListener();

    }

    private void initListener() {
        ctbTitle.setIvLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the left icon just finishes this activity, with no confirmation.
                finish();
            }
        });

    }



    private void initData() {

    }
}
