package com.elnoren.mobile.shuxiangjinghu.push;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The app's push registration. No push service is bundled: registering gives the installation a
 * device token and marks it registered; unregistering clears that and reports the result.
 */
public class PushManager {

    private static final String PREFS = "push";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_REGISTERED = "registered";

    /** Told when unregistering ended. */
    public interface UnregisterCallback {
        void onUnregistered(boolean success);
    }

    private static PushManager instance;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The installation's device token, made on first use. */
    private String getToken(Context context) {
        SharedPreferences sp = prefs(context);
        String token = sp.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }

    private boolean isRegistered(Context context) {
        return prefs(context).getBoolean(KEY_REGISTERED, false);
    }

    public void register(Context context) {
        getToken(context);
        prefs(context).edit().putBoolean(KEY_REGISTERED, true).apply();
    }

    /** Called once the user is signed in: registers where that was not done yet. */
    public void bindActivity(Activity activity) {
        if (!isRegistered(activity)) {
            register(activity);
        }
    }

    public void unregister(Context context, UnregisterCallback callback) {
        prefs(context).edit().putBoolean(KEY_REGISTERED, false).apply();
        if (callback != null) {
            callback.onUnregistered(true);
        }
    }
}
