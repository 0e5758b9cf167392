/*
 * Hosts any BaseFragment subclass as the only content of a generic activity. The static start
 * helpers put the fragment Class into an Intent under FRAGMENT_CLASS_NAME, and an optional
 * argument Bundle under FRAGMENT_BUNDLE. They then launch this activity from a Context, an
 * Activity or a BaseFragment, with or without a request code. onCreate reads both extras back,
 * builds the fragment by reflection, attaches the bundle as its arguments and loads it into a
 * full-screen FrameLayout.
 */
package com.fenvato.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvato.cmcc.R;
import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.base.BaseFragment;

public class CommenFragmentActivity extends BaseActivity {

    public static final String FRAGMENT_CLASS_NAME = "classname";
    public static final String FRAGMENT_BUNDLE = "bundle";
    public static final String ACTIVITY_CLASS_NAME = "activity_classname";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout rootFrame = new FrameLayout(this);
        // Both -1 values are ViewGroup.LayoutParams.MATCH_PARENT, so the container fills the
        // window.
        rootFrame.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // The frame gets the fl_content id so that loadRootFragment below can target it as the
        // fragment container.
        rootFrame.setId(R.id.fl_content);
        setContentView(rootFrame);
        // The cast is unchecked; it holds because every start helper stores a Class<? extends
        // BaseFragment> under this key.
        Class<? extends BaseFragment> clazz = (Class<? extends BaseFragment>) getIntent().getSerializableExtra(FRAGMENT_CLASS_NAME);
        Bundle fragmentBundle = getIntent().getBundleExtra(FRAGMENT_BUNDLE);
        // A launch without a class throws, crashing the activity, rather than finishing quietly
        // like the catch below.
        if (clazz == null) {
            throw new RuntimeException("CommenFragmentActivity FRAGMENT_CLASS_NAME can not null");
        }
        try {
            // newInstance needs a public no-argument constructor; an abstract class or a hidden
            // constructor throws, and the catch then prints the trace and finishes the activity
            // with nothing shown.
            BaseFragment fragment = clazz.newInstance();
            // Without a bundle the fragment keeps no arguments, so fragments must cope with
            // getArguments() returning null.
            if (fragmentBundle != null) {
                fragment.setArguments(fragmentBundle);
            }
            loadRootFragment(R.id.fl_content, fragment);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    public static void startFragment(Context context, Class<? extends BaseFragment> clazzFragment, Bundle data) {
        Intent intent = new Intent(context, CommenFragmentActivity.class);
        intent.putExtra(FRAGMENT_CLASS_NAME, clazzFragment);
        if (data != null) {
            intent.putExtra(FRAGMENT_BUNDLE, data);
        }
        context.startActivity(intent);
    }

    public static void startFragment(Context context, Class<? extends BaseFragment> clazzFragment) {
        Intent intent = new Intent(context, CommenFragmentActivity.class);
        intent.putExtra(FRAGMENT_CLASS_NAME, clazzFragment);
        context.startActivity(intent);
    }

    /**
     * The result comes back to the given activity's onActivityResult under requestCode.
     */
    public static void startFragmentForActivityResult(Activity context, Class<? extends BaseFragment> clazzFragment, int requestCode, Bundle data) {
        Intent intent = new Intent(context, CommenFragmentActivity.class);
        intent.putExtra(FRAGMENT_CLASS_NAME, clazzFragment);
        if (data != null) {
            intent.putExtra(FRAGMENT_BUNDLE, data);
        }
        context.startActivityForResult(intent, requestCode);
    }

    public static void startFragmentForActivityResult(Activity context, Class<? extends BaseFragment> clazzFragment, int requestCode) {
        Intent intent = new Intent(context, CommenFragmentActivity.class);
        intent.putExtra(FRAGMENT_CLASS_NAME, clazzFragment);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * The intent is built on the fragment's activity, but it is started through the fragment
     * itself.
     */
    public static void startFragment(BaseFragment context, Class<? extends BaseFragment> clazzFragment, Bundle data) {
        Intent intent = new Intent(context.getActivity(), CommenFragmentActivity.class);
        intent.putExtra(FRAGMENT_CLASS_NAME, clazzFragment);
        if (data != null) {
            intent.putExtra(FRAGMENT_BUNDLE, data);
        }
        context.startActivity(intent);
    }

    public static void startFragment(BaseFragment context, Class<? extends BaseFragment> clazzFragment) {
        Intent intent = new Intent(context.getActivity(), CommenFragmentActivity.class);
        intent.putExtra(FRAGMENT_CLASS_NAME, clazzFragment);
        context.startActivity(intent);
    }

    /**
     * Starting through the fragment routes the result to that fragment's onActivityResult instead
     * of only its activity's.
     */
    public static void startFragmentResult(BaseFragment context, Class<? extends BaseFragment> clazzFragment, int requestCode) {
        Intent intent = new Intent(context.getActivity(), CommenFragmentActivity.class);
        intent.putExtra(FRAGMENT_CLASS_NAME, clazzFragment);
        context.startActivityForResult(intent, requestCode);
    }


    public static void startFragmentResult(BaseFragment context, Class<? extends BaseFragment> clazzFragment, int requestCode, Bundle data) {
        Intent intent = new Intent(context.getActivity(), CommenFragmentActivity.class);
        intent.putExtra(FRAGMENT_CLASS_NAME, clazzFragment);
        if (data != null) {
            intent.putExtra(FRAGMENT_BUNDLE, data);
        }
        context.startActivityForResult(intent, requestCode);
    }
}
