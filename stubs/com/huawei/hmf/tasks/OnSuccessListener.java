/*
 * Stand-in for Huawei Mobile Services (HMS Core SafetyDetect and its tasks), which no package
 * registry serves. SafetyDetect is an attestation service: like a sign-in service it needs
 * Huawei's servers and HMS Core on the device, so this stand-in answers but does not attest:
 * HMS reports itself available (code 0) so the caller's code runs, and sysIntegrity answers,
 * on the main thread, with an ApiException (status 17, API not connected) and never a result.
 */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
