/*
 * Stand-in for Huawei Mobile Services (HMS Core SafetyDetect and its tasks), which no package
 * registry serves. SafetyDetect is an attestation service: like a sign-in service it needs
 * Huawei's servers and HMS Core on the device, so this stand-in answers but does not attest:
 * HMS reports itself available (code 0) so the caller's code runs, and sysIntegrity answers,
 * on the main thread, with an ApiException (status 17, API not connected) and never a result.
 */
package com.huawei.hms.common.api;

public class CommonStatusCodes {
    public static String getStatusCodeString(int statusCode) {
        return statusCode == 0 ? "SUCCESS" : statusCode == 17 ? "API_NOT_CONNECTED" : "status code: " + statusCode;
    }
}
