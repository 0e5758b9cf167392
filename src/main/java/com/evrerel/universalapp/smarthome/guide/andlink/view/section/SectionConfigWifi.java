/*
 * Wi-Fi step of the add-device wizard. It shows the name of the network the phone is connected to
 * and lets the user type that network's password. It then hands both to the presenter before
 * asking it to advance. The network name is read again on every resume, so coming back from the
 * system Wi-Fi settings refreshes the screen. The next button stays disabled while no name is
 * shown.
 */
package com.evrerel.universalapp.smarthome.guide.andlink.view.section;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.sdk.WifiUtil;
import com.evrerel.universalapp.smarthome.guide.andlink.presenter.AddAndlink3DeviceConstant;
import com.evrerel.universalapp.smarthome.guide.andlink.presenter.IAddAndlink3DevicePresenter;

public class SectionConfigWifi extends AddAndlink3DeviceBaseSection {

    private EditText mEditTextWifiPassword;
    private View mButtonNextStep;
    private View mViewSetupSystemWifi;
    private TextView mTextWifiSsid;
    private ImageView mImageBack;

    /**
     * Sets the presenter on a new instance. The click listeners built in onCreateView call
     * getPresenter() without a null check, so the presenter must be set before the view is used.
     */
    public static SectionConfigWifi newSection(IAddAndlink3DevicePresenter presenter) {
        SectionConfigWifi section = new SectionConfigWifi();
        section.setPresenter(presenter);
        return section;
    }

    @Override
    public int getSectionType() {
        return AddAndlink3DeviceConstant.SECTION_TYPE_CONFIG_WIFI;
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.hardware_fragment_add_device_section_config_wifi, container, false);

        mImageBack = (ImageView) rootView.findViewById(R.id.image_back);
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the hosting activity's back handling rather than calling the
                // presenter directly.
                getActivity().onBackPressed();
            }
        });

        mTextWifiSsid = (TextView) rootView.findViewById(R.id.text_wifi_ssid);

        mViewSetupSystemWifi = rootView.findViewById(R.id.view_wifi_ssid);
        mViewSetupSystemWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system Wi-Fi settings. The network name is read again in onResume when
                // the user returns.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        mEditTextWifiPassword = (EditText) rootView.findViewById(R.id.edit_text_wifi_password);
        mEditTextWifiPassword.setTypeface(Typeface.DEFAULT); // 这里指定下编辑框为默认字体

        mButtonNextStep = rootView.findViewById(R.id.button_next_step);
        mButtonNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network name comes from the label, not from user input, and the third
                // argument is an empty string. The credentials are stored before onClickNext, so
                // the presenter already has them when it advances.
                getPresenter().updateWifiInfo(mTextWifiSsid.getText().toString(), mEditTextWifiPassword.getText().toString(), "");
                getPresenter().onClickNext(getSectionType());
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUIAccordingToCurrentWifiStatus();
    }

    /**
     * Writes the current network name into the label, or clears it when none is found, and then
     * matches the next button to it. For example, a null lookup clears the label and leaves the
     * button disabled at alpha 0.3.
     */
    private void updateUIAccordingToCurrentWifiStatus() {
        updateNextButtonStatus();
        String currentSsid = WifiUtil.getInstance().getCurrentWifiSsid(getActivity());
        if (currentSsid == null || TextUtils.isEmpty(currentSsid)) {
            mTextWifiSsid.setText("");
            updateNextButtonStatus();
        } else {
            mTextWifiSsid.setText(currentSsid);
            updateNextButtonStatus();
        }
    }

    /**
     * Only the label text decides the button state. An empty password still allows the user to go
     * on.
     */
    private void updateNextButtonStatus() {
        String currentSsid = mTextWifiSsid.getText().toString();
        if (TextUtils.isEmpty(currentSsid)) {
            mButtonNextStep.setEnabled(false);
            mButtonNextStep.setAlpha(0.3f);
        } else {
            mButtonNextStep.setEnabled(true);
            mButtonNextStep.setAlpha(1.0f);
        }
    }

}
