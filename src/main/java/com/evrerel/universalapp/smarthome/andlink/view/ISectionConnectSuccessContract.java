/*
 * Gives access to the nickname input field of the connect-success step.
 */
package com.evrerel.universalapp.smarthome.andlink.view;

import android.widget.EditText;

public interface ISectionConnectSuccessContract {

    interface View {
        EditText getInputSetNickname();
    }
}
