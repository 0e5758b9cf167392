/*
 * Shows the failed-connection step of the guide, taking its title and an optional error detail
 * from the presenter and offering retry and cancel buttons. It reaches the host's view and
 * presenter through getMainView and getMainPresenter. The guide activity's switchSection hands
 * instances of this class off to another screen instead of displaying them.
 */
package com.evrerel.universalapp.smarthome.andlink.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.smarthome.andlink.model.AddFlowConstant;

/**
 * 连接设备失败页面
 */
public class SectionConnectFailed extends BaseSection{

    @Override
    public AddFlowConstant.SectionType getSectionType() {
        return AddFlowConstant.SectionType.CONNECT_FAILED;
    }

    private IDirectConnectWifiDeviceContract.View mView;

    private IDirectConnectWifiDeviceContract.Presenter mPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_device_siren_connect_device_failed, container, false);
        mView = getMainView();
        mPresenter = getMainPresenter();
        // Without both, the hosting activity is finished, though the inflated view is still
        // returned.
        if (mView != null && mPresenter != null) {
            mView.updateTitle(mPresenter.getTitle(getSectionType())); //更新标题

            String extraErrorMsg = getString(R.string.connect_device_failed);
            TextView txtExtraErrorMsg = (TextView) view.findViewById(R.id.text_error);
            txtExtraErrorMsg.setText(extraErrorMsg);
            // A non-empty presenter error is appended after a colon, so a failure message M with
            // error "timeout" reads "M:timeout".
            if (!TextUtils.isEmpty(mPresenter.getErrorText())) {
                StringBuffer sbError = new StringBuffer(extraErrorMsg);
                sbError.append(":");
                sbError.append(mPresenter.getErrorText());
                txtExtraErrorMsg.setText(sbError.toString());
            }

            // 操作
            view.findViewById(R.id.button_retry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry restarts from the presenter's first section, which the guide activity
                    // puts on its back stack.
                    mView.switchSection(mPresenter.getFirstSection());
                }
            });
            view.findViewById(R.id.button_cancel_setup).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel finishes the activity directly, without setFinish, so the presenter's
                    // onFinish is not called.
                    getActivity().finish();
                }
            });
        } else {
            getActivity().finish();
        }
        return view;
    }
}
