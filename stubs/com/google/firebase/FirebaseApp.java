// Stand-in for the push service client (Firebase), which cannot run here. Only the members the
// app's PIA_GCM uses are provided.
package com.google.firebase;

import android.content.Context;

/**
 * The default app: made by initializeApp, then returned by getInstance.
 */
public class FirebaseApp {

    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Returns the app already made for this Application, as the real client does. A different
     * Application (a new process; under Robolectric, a new test) gets a new app.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new FirebaseApp(context);
        }
        return instance;
    }

    /**
     * Throws IllegalStateException before initializeApp, as the real client does.
     */
    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
