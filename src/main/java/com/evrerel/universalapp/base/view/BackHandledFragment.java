package com.evrerel.universalapp.base.view;

import android.support.v4.app.Fragment;

/**
 * A fragment that handles the back key itself: when it starts it tells its host, if the host is
 * a {@link BackHandledInterface}, that it is the selected fragment, and the host then passes back
 * presses to {@link #onBackPressed()}.
 */
public abstract class BackHandledFragment extends Fragment {

    /**
     * Implemented by hosts that pass back presses to their selected fragment.
     */
    public interface BackHandledInterface {
        void setSelectedFragment(BackHandledFragment selectedFragment);
    }

    public abstract void onBackPressed();

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof BackHandledInterface) {
            ((BackHandledInterface) getActivity()).setSelectedFragment(this);
        }
    }
}
