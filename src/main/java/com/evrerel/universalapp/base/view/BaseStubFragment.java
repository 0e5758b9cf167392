/*
 * Base fragment for pages held in a container: it keeps its position index across recreation and
 * slides each started activity in from the right. The index is written to the saved-state bundle
 * and read back in onCreate. The title-bar and selection hooks do nothing by default.
 */
package com.evrerel.universalapp.base.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.util.MyLogger;

/**
 * <关于stub的fragment>
 */

public class BaseStubFragment extends BaseFragment {

    private static final MyLogger LOGGER = MyLogger.getLogger(BaseStubFragment.class.getSimpleName());

    private int mPositionInContainer;

    private static final String FLAG_POSITION_IN_CONTAINER = "PositionInContainer";

    public final int getPositionInContainer() {
        return mPositionInContainer;
    }

    public final void setPositionInContainer(int positionInContainer) {
        this.mPositionInContainer = positionInContainer;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored only on recreation, so a position set before the first onCreate is kept; a
        // bundle without the key gives 0.
        if (savedInstanceState != null) {
            mPositionInContainer = savedInstanceState.getInt(FLAG_POSITION_IN_CONTAINER, 0);
        }
        LOGGER.d("mPositionInContainer = " + mPositionInContainer);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(FLAG_POSITION_IN_CONTAINER, mPositionInContainer);
    }

    public View setTitleBar(ViewGroup container) {
        return null;
    }

    public void removeTitleBar() {
    }

    public void onSelectChange(boolean currentShow) {
        
    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // getActivity is null while the fragment is detached, so starting activities needs an
        // attached fragment; the transition is set right after the start call so it animates that
        // launch.
        getActivity().overridePendingTransition(R.anim.enter_right_to_left, R.anim.exit_right_to_left_less);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.enter_right_to_left, R.anim.exit_right_to_left_less);
    }
}
