/*
 * Final add-doorbell screen. It binds its views, keeps a reference to the host
 * AddDoorbellActivity, and on the button press asks that activity to return to the first step
 * through gotoFirst. It holds no data of its own; the host activity decides what happens on the
 * restart.
 */
package com.fenvato.smarthome.moudle.device.doorbell;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenvato.common.base.BaseFragment;
import com.fenvato.smarthome.R;

public class FragmentAddDoorbellThird extends BaseFragment {
    @BindView(R.id.iv_doorbell_qrcode)
    ImageView ivDoorbellQrcode;
    @BindView(R.id.tv_add_two_detail)
    TextView tvAddTwoDetail;
    @BindView(R.id.iv_doorbell_reset)
    ImageView ivDoorbellReset;
    /**
     * Binding handle from onCreateView, released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.btn_add_device)
    Button btnAddDevice;
    private AddDoorbellActivity addDoorbellActivity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_doorbell_third, null);
        // Views are bound before initListener because that method dereferences btnAddDevice.
        unbinder = ButterKnife.bind(this, view);
        initData();
        initListener();
        return view;
    }

    /**
     * 初始化点击监听
     */
    private void initListener() {
        btnAddDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation back to the first step is left entirely to the host activity.
                addDoorbellActivity.gotoFirst();
            }
        });
    }

    private void initData() {
        // A ClassCastException is thrown here if the fragment is attached to any activity other
        // than AddDoorbellActivity.
        addDoorbellActivity = (AddDoorbellActivity) getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view fields after the base class has torn down its view state.
        unbinder.unbind();
    }
}
