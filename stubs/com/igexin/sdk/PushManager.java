/*
 * Stand-in for the Getui push SDK (com.igexin.sdk, served only from Getui's own repository, not
 * Maven Central): only the members this project calls.
 * The push server is a host that can't be had: the client id is made on the device, and a
 * message reaches the app when a run or a test hands it to {@link #deliver}.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/** Entry point of the push SDK: starts the push service and routes to the app's receiver. */
public class PushManager {

    private static final String PREFS = "igexin_sdk";
    private static final String KEY_CLIENT_ID = "clientid";
    private static final PushManager INSTANCE = new PushManager();

    private Class<? extends GTIntentService> intentServiceClass;
    private boolean initialized;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts {@code userServiceClass} (the app's push service) and gives this install its client
     * id (kept across runs); the id goes to the registered receiver.
     */
    public synchronized void initialize(Context context, Class<? extends Service> userServiceClass) {
        Context app = context.getApplicationContext();
        app.startService(new Intent(app, userServiceClass));
        SharedPreferences prefs = prefs(app);
        if (prefs.getString(KEY_CLIENT_ID, null) == null) {
            prefs.edit().putString(KEY_CLIENT_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
        initialized = true;
        sendClientId(app);
    }

    /** Sets the app's receiver of the client id and of pushed messages. */
    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> cls) {
        this.intentServiceClass = cls;
        sendClientId(context.getApplicationContext());
    }

    /** The client id of this install, or null before the first {@link #initialize}. */
    public String getClientid(Context context) {
        return prefs(context.getApplicationContext()).getString(KEY_CLIENT_ID, null);
    }

    /**
     * Hands a pushed message to the registered receiver, as the push server would.
     * Returns false when the SDK is not initialized or no receiver is registered.
     */
    public synchronized boolean deliver(Context context, byte[] payload) {
        if (!initialized || intentServiceClass == null) {
            return false;
        }
        Context app = context.getApplicationContext();
        app.startService(new Intent(app, intentServiceClass)
                .setAction(GTIntentService.ACTION_MESSAGE)
                .putExtra(GTIntentService.EXTRA_PAYLOAD, payload));
        return true;
    }

    private void sendClientId(Context app) {
        String clientId = getClientid(app);
        if (initialized && intentServiceClass != null && clientId != null) {
            app.startService(new Intent(app, intentServiceClass)
                    .setAction(GTIntentService.ACTION_CLIENT_ID)
                    .putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
