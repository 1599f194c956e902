/*
 * Stand-in for Google's SafetyNet client (play-services-safetynet), which no package registry
 * serves. SafetyNet Attestation is an attestation service: like a sign-in service it needs
 * Google's servers and the device's Play services, so this stand-in answers but does not attest.
 * getClient(...).attest(...) returns a task of the real GMS tasks library that fails with
 * ApiException API_NOT_CONNECTED; no attestation result is ever produced.
 */
package com.google.android.gms.safetynet;

import android.app.Activity;

public final class SafetyNet {

    private SafetyNet() {
    }

    public static SafetyNetClient getClient(Activity activity) {
        return new SafetyNetClient();
    }
}
