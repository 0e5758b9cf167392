/*
 * Callback pair: success delivers one SoFileModel, and failure delivers a code and a message
 * string.
 */
package com.evrerel.universalapp.base.config.model;

public interface GetSoCallback {
    void onSuccess(SoFileModel model);
    void onFailed(String code, String message);
}
