/*
 * Stand-in for Huawei Mobile Services (HMS Core SafetyDetect and its tasks), which no package
 * registry serves. SafetyDetect is an attestation service: like a sign-in service it needs
 * Huawei's servers and HMS Core on the device, so this stand-in answers but does not attest:
 * HMS reports itself available (code 0) so the caller's code runs, and sysIntegrity answers,
 * on the main thread, with an ApiException (status 17, API not connected) and never a result.
 */
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

/** A finished task: a failure is handed to each failure listener on the main thread. */
public class Task<TResult> {
    private final Exception exception;

    public Task(Exception exception) {
        this.exception = exception;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        return this;
    }

    public Task<TResult> addOnFailureListener(final OnFailureListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(exception);
            }
        });
        return this;
    }
}
