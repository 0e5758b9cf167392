package com.evrerel.universalapp.index;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.evrerel.universalapp.index.view.IWebView;

import java.util.List;

/**
 * Base of the screens that host a web view fragment. Back first goes back in the page history of
 * the shown {@link IWebView} fragment; the fragment decides when the screen closes.
 */
public abstract class BaseWebViewActivity extends FragmentActivity {

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof IWebView && fragment.isVisible() && ((IWebView) fragment).onBackPress()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
