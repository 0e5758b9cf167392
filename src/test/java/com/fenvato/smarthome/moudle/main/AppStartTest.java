/*
 * Drives the launch activity under Robolectric and checks that it starts the guide screen. It then
 * builds the guide from that intent, moves to the guide's last page, clicks the page's button and
 * checks that the login screen starts next.
 */
package com.fenvato.smarthome.moudle.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenvato.smarthome.R;
import com.fenvato.smarthome.moudle.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start's route: a first start shows the guide; its last page's button with no stored user
 * opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstStartShowsGuideThenLogin() {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent guideIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        // Passing false turns off smooth scrolling, so the page change does not wait on an
        // animation.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        // Runs the queued main-thread work so the pager lays out its pages before the test looks
        // for the button.
        ShadowLooper.idleMainLooper();
        // findViewById returns the first bt_guide in the pager's tree, which may belong to another
        // page; the loop below keeps the last visible one instead.
        View button = pager.findViewById(R.id.bt_guide);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View candidate = pager.getChildAt(i).findViewById(R.id.bt_guide);
            if (candidate.getVisibility() == View.VISIBLE) {
                button = candidate;
            }
        }
        button.performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
