/*
 * Stand-in for Firebase's FirebaseApp. The real one reads the app's Firebase options (from the
 * google-services resources) and registers its components through manifest entries that this
 * Maven build does not merge, so it cannot run here; this one only keeps the default app.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp defaultApp;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null)
            defaultApp = new FirebaseApp();
        return defaultApp;
    }
}
