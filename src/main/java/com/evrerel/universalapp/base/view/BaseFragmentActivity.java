package com.evrerel.universalapp.base.view;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the SDK's plain (non-AppCompat) screens that host support fragments.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
