/*
 * Lists the calls the presenter makes to drive the add-device screen: showing connecting steps,
 * swapping sections as fragments, setting title bar images, text and click handling, showing or
 * hiding the single function button, and closing.
 */
package com.evrerel.universalapp.smarthome.guide.andlink.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evrerel.universalapp.smarthome.guide.andlink.model.ConnectingStep;

import java.util.List;

public interface IAddAndlink3DeviceView {
    Context getContext();

    /**
     * The activity forwards this list to the step list adapter, which copies it before showing it.
     */
    void updateSteps(List<ConnectingStep> stepList);
    void switchSection(Fragment fragment);

    void setTitleBarLeftImage(int resId);
    void setTitleBarRightImage(int resId);
    void setTitleBarText(String text);
    void setTitleBarLeftImageVisibility(boolean isVisible);
    void setTitleBarRightImageVisibility(boolean isVisible);
    void setTitleBarImageOnClickListener(View.OnClickListener listener);

    void showFunctionButton(String text, View.OnClickListener listener);
    void hideFunctionButton();

    void finishActivity();

    /**
     * The activity answers true when exactly one section is on the fragment back stack.
     */
    boolean isFirstFragment();

    /**
     * The activity queues one back stack pop for each entry on the stack.
     */
    void clearFragments();
}
