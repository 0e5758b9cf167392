/*
 * Stand-in for the Getui push SDK (com.igexin.sdk, served only from Getui's own repository, not
 * Maven Central): only the members this project calls, on android.app.IntentService.
 */
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Base of the app's push receiver, registered with
 * {@link PushManager#registerPushIntentService}. The SDK starts it with the client id and with
 * each pushed message; the callbacks run on the service's worker thread.
 */
public abstract class GTIntentService extends IntentService {

    static final String ACTION_CLIENT_ID = "com.igexin.sdk.action.CLIENT_ID";
    static final String ACTION_MESSAGE = "com.igexin.sdk.action.MESSAGE";
    static final String EXTRA_CLIENT_ID = "clientid";
    static final String EXTRA_PAYLOAD = "payload";

    public GTIntentService() {
        super("GTIntentService");
    }

    /** The id under which the push server reaches this app install. */
    public abstract void onReceiveClientId(Context context, String clientid);

    /** A message pushed to the app. */
    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    /** Dispatches one SDK intent; public so that a test can hand one in directly. */
    @Override
    public void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (ACTION_CLIENT_ID.equals(intent.getAction())) {
            onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
        } else if (ACTION_MESSAGE.equals(intent.getAction())) {
            onReceiveMessageData(this, new GTTransmitMessage(intent.getByteArrayExtra(EXTRA_PAYLOAD)));
        }
    }
}
