package com.fenvato.smarthome.push;

import android.content.Context;

import com.google.gson.JsonParseException;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.fenvato.common.utils.JsonUtil;
import com.fenvato.common.utils.Logger;
import com.fenvato.common.utils.UIUtils;
import com.fenvato.smarthome.entity.db.DBMessage;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.manager.UserManager;

import java.nio.charset.StandardCharsets;

/**
 * Receives the push client id and the pushed messages. A message payload is the JSON of one
 * DBMessage, the same form the server's message list uses, and goes to MessageClientCallback.
 */
public class PushIntentService extends GTIntentService {
    private static final String TAG = PushIntentService.class.getSimpleName();

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Logger.debug(TAG, "onReceiveClientId");
        AppDataManager.isInitPush = true;
        // A logged-in user is bound to the new id at once; otherwise login binds it later.
        if (AppDataManager.getUser() != null) {
            UIUtils.post(() -> UserManager.getInstance().bindPushToService(null));
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        if (payload == null || payload.length == 0) {
            return;
        }
        DBMessage message;
        try {
            message = JsonUtil.JsonToObject(new String(payload, StandardCharsets.UTF_8), DBMessage.class);
        } catch (JsonParseException e) {
            Logger.error(TAG, "onReceiveMessageData: payload is not a message", e);
            return;
        }
        if (message != null) {
            MessageClientCallback.getInstance().processMessage(context, message);
        }
    }
}
