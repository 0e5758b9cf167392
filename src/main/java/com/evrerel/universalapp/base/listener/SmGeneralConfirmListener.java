/*
 * Callback for a shared dialog's confirm and cancel outcomes, each carrying a message.
 */
package com.evrerel.universalapp.base.listener;

/**
 * Smeeta公共dialog回调接口
 */

public interface SmGeneralConfirmListener {
    void onConfirm(String confirmMessage);

    void onCancel(String cancelMessage);
}
