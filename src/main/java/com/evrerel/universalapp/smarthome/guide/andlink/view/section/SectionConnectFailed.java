/*
 * Failure screen of the add-device wizard, shown after connecting the device fails. The top close
 * control asks the presenter to finish the activity. The retry button reports a next-step click
 * with this section's type, and the presenter decides where that leads.
 */
package com.evrerel.universalapp.smarthome.guide.andlink.view.section;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.smarthome.guide.andlink.presenter.AddAndlink3DeviceConstant;
import com.evrerel.universalapp.smarthome.guide.andlink.presenter.IAddAndlink3DevicePresenter;

public class SectionConnectFailed extends AddAndlink3DeviceBaseSection {

    public static SectionConnectFailed newSection(IAddAndlink3DevicePresenter presenter) {
        SectionConnectFailed section = new SectionConnectFailed();
        section.setPresenter(presenter);
        return section;
    }

    @Override
    public int getSectionType() {
        return AddAndlink3DeviceConstant.SECTION_TYPE_CONNECT_FAILED;
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The device-name row is hidden with INVISIBLE rather than GONE, so it still takes up its
        // space in the layout.
        View rootView = inflater.inflate(R.layout.fragment_add_device_siren_connect_device_failed2, container, false);

        rootView.findViewById(R.id.llay_device_name).setVisibility(View.INVISIBLE);

        rootView.findViewById(R.id.view_top_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().finishActivity();
            }
        });

        rootView.findViewById(R.id.button_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry is reported as a next-step click, and the presenter picks the target from
                // the section type.
                getPresenter().onClickNext(getSectionType());
            }
        });

        return rootView;
    }

}
