package com.garrirel.pia_framework.gcm;

import android.util.Log;

import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.CallBack.PIA_GCM_Callback;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Push token and topic helper. PIA_init.init must have run first, because the push client is
 * started with PIA_init.context.
 */
public class PIA_GCM {

    private static final String TAG = "PIA_GCM";
    private static PIA_GCM_Callback callback;

    /**
     * Returns "" while no token has been issued.
     */
    public static String get_token() {
        FirebaseApp.initializeApp(PIA_init.context);
        String token = FirebaseInstanceId.getInstance().getToken();
        return token == null ? "" : token;
    }

    public static void set_topic(String topic) {
        FirebaseApp.initializeApp(PIA_init.context);
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
        Log.i(TAG, " Subscribe topic " + topic);
    }

    /**
     * Only one callback is kept; a later call replaces the earlier one.
     */
    public static void set_callback(PIA_GCM_Callback cb) {
        callback = cb;
    }

    /**
     * Clears the callback only if it is still cb, so a page closing does not remove a newer one.
     */
    public static void clear_callback(PIA_GCM_Callback cb) {
        if (callback == cb) {
            callback = null;
        }
    }
}
