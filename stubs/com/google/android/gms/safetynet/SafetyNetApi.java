/*
 * Stand-in for Google's SafetyNetApi (see SafetyNet.java here): only the attestation response
 * type, which the stand-in client never produces.
 */
package com.google.android.gms.safetynet;

public interface SafetyNetApi {

    class AttestationResponse {
        private final String jwsResult;

        AttestationResponse(String jwsResult) {
            this.jwsResult = jwsResult;
        }

        public String getJwsResult() {
            return jwsResult;
        }
    }
}
