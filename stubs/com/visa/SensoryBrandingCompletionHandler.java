/*
 * Stand-in for the Visa Sensory Branding SDK, which no package registry serves: it only lets the
 * project's code run. Called when the branding animation has finished; error is null on success.
 */
package com.visa;

public interface SensoryBrandingCompletionHandler {
    void onComplete(Error error);
}
