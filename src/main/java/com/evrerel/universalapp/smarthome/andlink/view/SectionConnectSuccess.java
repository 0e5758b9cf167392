/*
 * The last step of the device-adding flow, shown after the device has connected. onCreateView
 * fetches the host view and presenter and closes the activity if either is missing. Otherwise it
 * sets the section title, reads the device ID from the presenter, and looks up the widgets in the
 * success layout.
 */
package com.evrerel.universalapp.smarthome.andlink.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.smarthome.andlink.model.AddFlowConstant;
import com.evrerel.universalapp.smarthome.http.manager.SmartHomeDeviceManager;

/**
 * Exposes its nickname input to the contract through getInputSetNickname.
 */
public class SectionConnectSuccess extends BaseSection implements ISectionConnectSuccessContract.View {
    private String mDeviceId;
    private TextView mTextTip;
    private TextView mTextDescription;
    private ImageView mImageTop;
    private EditText mInputDeviceNickname;

    private SmartHomeDeviceManager mManager;

    private IDirectConnectWifiDeviceContract.View mView;
    private IDirectConnectWifiDeviceContract.Presenter mPresenter;


    @Override
    public AddFlowConstant.SectionType getSectionType() {
        return AddFlowConstant.SectionType.CONNECT_SUCCESS;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = getMainView();
        mPresenter = getMainPresenter();
        View v = inflater.inflate(R.layout.fragment_add_device_siren_connect_device_success,
                container, false);
        // The layout is inflated before this check, so the method can still return a view after
        // finishing the activity.
        if (mView == null || mPresenter == null) {
            getActivity().finish();
            return v;
        }
        mManager = SmartHomeDeviceManager.getInstance();
        mDeviceId = mPresenter.getDeviceId();
        mPresenter.getDeviceTypeName();
        mView.updateTitle(mPresenter.getTitle(getSectionType()));
        mImageTop = (ImageView) v.findViewById(R.id.view_top_image);
        mTextTip = (TextView) v.findViewById(R.id.view_tip);
        // The tip text stays hidden on this screen.
        mTextTip.setVisibility(View.INVISIBLE);
        mTextDescription = (TextView) v.findViewById(R.id.view_description);
        mInputDeviceNickname = (EditText) v.findViewById(R.id.input_device_nickname);
        Button buttonCheck = (Button) v.findViewById(R.id.button_check_device);
        Button buttonAdd = (Button) v.findViewById(R.id.button_add_another_device);

        return v;
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    private void renameDevice() {
    }

    /**
     * Keeps at most the first 15 characters: a 20-character name becomes its first 15, and a name
     * of 15 or fewer is returned unchanged; a null name throws.
     */
    private String getDeviceName(String name) {
        final int MAX_NAME_LENGTH = 15;
        return name.length() > MAX_NAME_LENGTH ? name.substring(0, 15) : name;
    }

    /**
     * Returns the field set in onCreateView; it is null before the view is created or when the
     * early return has fired.
     */
    @Override
    public EditText getInputSetNickname() {
        return mInputDeviceNickname;
    }
}
