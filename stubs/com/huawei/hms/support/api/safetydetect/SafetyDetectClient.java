/*
 * Stand-in for Huawei Mobile Services (HMS Core SafetyDetect and its tasks), which no package
 * registry serves. SafetyDetect is an attestation service: like a sign-in service it needs
 * Huawei's servers and HMS Core on the device, so this stand-in answers but does not attest:
 * HMS reports itself available (code 0) so the caller's code runs, and sysIntegrity answers,
 * on the main thread, with an ApiException (status 17, API not connected) and never a result.
 */
package com.huawei.hms.support.api.safetydetect;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.entity.safetydetect.SysIntegrityResp;

public class SafetyDetectClient {
    SafetyDetectClient() {
    }

    public Task<SysIntegrityResp> sysIntegrity(byte[] nonce, String appId) {
        return new Task<>(new ApiException(17, "SafetyDetect stand-in: no attestation service in this build"));
    }
}
