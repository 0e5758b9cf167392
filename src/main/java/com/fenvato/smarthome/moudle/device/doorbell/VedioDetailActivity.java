/*
 * Switches the playback screen inherited from PlayVedioActivity between a portrait layout and a
 * full-screen layout when the configuration changes. onCreate saves the surface root's layout
 * params once the view has been laid out. On portrait those saved params are restored, the other
 * container children are shown again, the window full-screen flags are cleared and the overlay
 * views hidden; any other orientation does the reverse.
 */
package com.fenvato.smarthome.moudle.device.doorbell;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class VedioDetailActivity extends PlayVedioActivity {
    /**
     * Stays null until the runnable posted in onCreate has run.
     */
    private LinearLayout.LayoutParams preSurfaceLayoutParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires rlSurfaceRoot to sit in a LinearLayout, or it throws
        // ClassCastException.
        rlSurfaceRoot.post(new Runnable() {
            @Override
            public void run() {
                preSurfaceLayoutParam = (LinearLayout.LayoutParams) rlSurfaceRoot.getLayoutParams();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("nail", "onConfigurationChanged");
        // Every orientation other than portrait, including undefined, takes the full-screen
        // branch.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            hiddenExtras(false);
            rlSurfaceRoot.setLayoutParams(preSurfaceLayoutParam);
            fullscreen(false);
            showFullScreenView(false);
        } else {
            hiddenExtras(true);
            // A new params object is used so the saved portrait params stay unchanged for the way
            // back.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            rlSurfaceRoot.setLayoutParams(params);
            fullscreen(true);
            showFullScreenView(true);
        }
    }

    /**
     * Show fullscreen views.
     *
     * @param isShow show or hide
     */
    private void showFullScreenView(boolean isShow) {
        if (isShow) {
            rlFullscreenTop.setVisibility(View.VISIBLE);
            rlFullscreenBottom.setVisibility(View.VISIBLE);
            llFullscreenRight.setVisibility(View.VISIBLE);
        } else {
            rlFullscreenTop.setVisibility(View.GONE);
            rlFullscreenBottom.setVisibility(View.GONE);
            llFullscreenRight.setVisibility(View.GONE);
        }
    }

    /**
     * Hides or shows every container child that is not a RelativeLayout.
     *
     * @param hidden true for hidden, false for show
     */
    private void hiddenExtras(boolean hidden) {
        Log.e("nail", "container child size" + container.getChildCount());
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            if (!(view instanceof RelativeLayout)) {
                if (hidden) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * @param enable if true, hide the status bar and let the window extend outside the screen limits.
     */
    private void fullscreen(boolean enable) {
        // In both branches FLAG_FULLSCREEN goes through a copy of the window attributes written
        // back with setAttributes, while FLAG_LAYOUT_NO_LIMITS goes through addFlags and
        // clearFlags.
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // The AND with the inverted mask clears only the full-screen bit and keeps every other
            // window flag.
            lp.flags&= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

}
