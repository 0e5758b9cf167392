/*
 * Holds one connection, created when the class loads, and shares it across calls. one() starts a
 * gateway search on it with a listener whose success, failure and progress callbacks do nothing
 * with the results.
 */
package com.fenvato.common.manager;

import com.evrerel.universalapp.sdk.AndlinkConnection;
import com.evrerel.universalapp.sdk.model.IResultListener;

import java.util.Map;

public class AndLinkManager {

    private static AndlinkConnection andlinkConnection = new AndlinkConnection();

    public static void one(){
        andlinkConnection.searchGateway(new IResultListener() {
            @Override
            public void onSuccess(String s, Map<String, String> map) {

            }

            @Override
            public void onFailed(String s, Map<String, String> map) {

            }

            @Override
            public void onProgress(String s, Map<String, String> map) {

            }
        });
    }
}
