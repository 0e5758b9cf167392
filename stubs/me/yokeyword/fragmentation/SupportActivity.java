/*
 * Stand-in for Fragmentation 1.3.x (me.yokeyword.fragmentation, JCenter only, not on Maven
 * Central): only the members this project calls, on appcompat-v7 / support-fragment 28.
 */
package me.yokeyword.fragmentation;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

/**
 * An activity holding {@link SupportFragment} stacks. Root fragments are not on the back stack;
 * Back goes first to the visible top fragment's onBackPressedSupport, then to this activity's
 * {@link #onBackPressedSupport()}, which pops the top fragment or, with none left, finishes.
 */
public class SupportActivity extends AppCompatActivity {

    /** Adds {@code toFragment} as the root of the stack in container {@code containerId}. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        addRoot(ft, containerId, (Fragment) toFragment);
        ft.commitAllowingStateLoss();
    }

    /** Adds several roots to one container; only the one at {@code showPosition} is shown. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            Fragment to = (Fragment) toFragments[i];
            addRoot(ft, containerId, to);
            if (i != showPosition) {
                ft.hide(to);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /** A root restored by the system under the same class is replaced by the new one. */
    private void addRoot(FragmentTransaction ft, int containerId, Fragment to) {
        String tag = to.getClass().getName();
        Fragment old = getSupportFragmentManager().findFragmentByTag(tag);
        if (old != null && old != to) {
            ft.remove(old);
        }
        ft.add(containerId, to, tag);
    }

    /** Shows {@code showFragment} and hides {@code hideFragment}. */
    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        if (showFragment == hideFragment) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction().show((Fragment) showFragment);
        if (hideFragment != null) {
            ft.hide((Fragment) hideFragment);
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        SupportFragment top = getVisibleTopFragment();
        if (top != null && top.onBackPressedSupport()) {
            return;
        }
        onBackPressedSupport();
    }

    /** Back that no fragment handled: pops the top fragment, or finishes when only roots are left. */
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    private SupportFragment getVisibleTopFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && f.isAdded() && !f.isHidden()) {
                return (SupportFragment) f;
            }
        }
        return null;
    }
}
