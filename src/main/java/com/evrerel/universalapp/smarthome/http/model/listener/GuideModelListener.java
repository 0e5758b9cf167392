/*
 * Callback that receives a GuideModel once it is available.
 */
package com.evrerel.universalapp.smarthome.http.model.listener;

import com.evrerel.universalapp.smarthome.http.model.GuideModel;

public interface GuideModelListener {
    void getGuideModel(GuideModel guideModel);
}
