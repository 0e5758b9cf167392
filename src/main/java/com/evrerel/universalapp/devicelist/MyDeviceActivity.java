package com.evrerel.universalapp.devicelist;

import android.os.Bundle;
import android.view.View;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.base.view.ZBaseActivity;

/**
 * Smart home device list screen: hosts {@link MyDeviceFragment}, which draws its own title bar.
 */
public class MyDeviceActivity extends ZBaseActivity {

    private static final String FRAGMENT_TAG = "my_device";

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // the screen takes no extras
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.layout_fragment_container;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // After a recreation the fragment manager has restored the fragment already.
        if (getFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.frame_layout_fragment_container, MyDeviceFragment.newInstance(), FRAGMENT_TAG)
                    .commit();
        }
    }
}
