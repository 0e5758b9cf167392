/*
 * Dismisses the clicked dialog and does nothing else, skipping the call when the dialog reference
 * is null.
 */
package com.fenvato.common.views;

import android.content.DialogInterface;

/**
 * 只是dismiss,不做其他事情
 */
public final class DismissDialog implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (null != dialogInterface) {
            dialogInterface.dismiss();
        }
    }
}
