/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging, which cannot reach FCM from this
 * build (see FirebaseApp). The token request answers at once with a token made on the device for
 * this process; no server knows it, so no message is ever pushed to it.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();

    private final String token = UUID.randomUUID().toString();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
