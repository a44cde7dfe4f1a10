package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Umeng push SDK's PushAgent: no push service is registered; the registration id
 * is a random id made on first use and kept in the app's SharedPreferences, so it stays the same
 * on this device.
 */
public class PushAgent {

    private static final String PREFS = "umeng_push_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private final Context mContext;

    private PushAgent(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * A light handle over the given context; the id itself lives in SharedPreferences.
     */
    public static PushAgent getInstance(Context context) {
        return new PushAgent(context);
    }

    public String getRegistrationId() {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        synchronized (PushAgent.class) {
            String id = prefs.getString(KEY_REGISTRATION_ID, null);
            if (id == null) {
                // 32 hex digits made here, not a token from the push service.
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_REGISTRATION_ID, id).commit();
            }
            return id;
        }
    }
}
