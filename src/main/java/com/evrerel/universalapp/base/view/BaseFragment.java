package com.evrerel.universalapp.base.view;

import android.support.v4.app.Fragment;

/**
 * Base of the SDK's support fragments, such as the web view pages.
 */
public class BaseFragment extends Fragment {
}
