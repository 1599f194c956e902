/*
 * Requests a device attestation token from Google Play services, through either the SafetyNet
 * attest API or the Play Integrity API, and hands the outcome to a caller-supplied callback. Both
 * request methods first check that Play services is available. They then start an asynchronous
 * task whose success and failure listeners, bound to the activity, report through
 * onGoogleSafetySuccess or onGoogleSafetyError. safetyGoogleResponse holds the last token received
 * and is reset to empty on any listener failure.
 */
package core.reader.fttecnologias.com.customutils.util;

import android.app.Activity;
import android.util.Base64;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.safetynet.SafetyNetClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.IntegrityTokenRequest;
import com.google.android.play.core.integrity.IntegrityTokenResponse;

import core.reader.fttecnologias.com.customutils.interfaces.onGoogleSafetyResponse;

@SuppressWarnings({"unused", "deprecation"})
public class GoogleSafetyUtility {

    private Activity mActivity;
    private String myNonce;
    private String safetyNetApiKey;
    private String safetyGoogleResponse;
    private String googleIntegrityApiProjectNo;
    private onGoogleSafetyResponse onGoogleSafetyResponse;

    public GoogleSafetyUtility(final Activity mActivity, final String nonce, final String safetyNetApiKey,
                               final onGoogleSafetyResponse onGoogleSafetyResponse, final String googleIntegrityApiProjectNo) {
        this.mActivity = mActivity;
        this.myNonce = nonce;
        this.safetyNetApiKey = safetyNetApiKey;
        this.onGoogleSafetyResponse = onGoogleSafetyResponse;
        this.googleIntegrityApiProjectNo = googleIntegrityApiProjectNo;

        // Starts empty so the field holds no token until a success listener sets one.
        this.safetyGoogleResponse = "";
    }

    // Returns true once the attest task has been started, not when it succeeds; the token or error
    // arrives later through the callback. Returns false after reporting an error when Play
    // services is unavailable or setup throws.
    public boolean sendSafetyNetRequest() {
        try {
            GoogleApiAvailability mGoogleAPI = GoogleApiAvailability.getInstance();
            int result = mGoogleAPI.isGooglePlayServicesAvailable(mActivity);
            boolean playServiceAvailable = result == ConnectionResult.SUCCESS;
            if (playServiceAvailable) {
                // The nonce must be Base64 text. Malformed input makes decode throw
                // IllegalArgumentException, which the generic catch below reports as "SafetyNet
                // Exception".
                byte[] nonceByte = Base64.decode(myNonce, Base64.DEFAULT);
                SafetyNetClient mSafetyClient = SafetyNet.getClient(mActivity);
                // Listeners registered with an activity are removed when that activity stops, so
                // no callback fires if the activity stops before the task completes.
                mSafetyClient.attest(nonceByte, safetyNetApiKey).addOnSuccessListener(mActivity, new OnSuccessListener<SafetyNetApi.AttestationResponse>() {
                    @Override
                    public void onSuccess(SafetyNetApi.AttestationResponse attestationResponse) {
                        safetyGoogleResponse = attestationResponse.getJwsResult();
                        onGoogleSafetyResponse.onGoogleSafetySuccess(safetyGoogleResponse, myNonce);
                    }
                }).addOnFailureListener(mActivity, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        safetyGoogleResponse = "";
                        // Failures other than ApiException carry no status code, so both error
                        // strings fall back to "Unknown".
                        if (!(e instanceof ApiException)) {
                            onGoogleSafetyResponse.onGoogleSafetyError("Unknown", "Unknown");
                            return;
                        }
                        ApiException apiException = (ApiException) e;
                        // getStatusCodeString turns the numeric code into its constant name, for
                        // example 7 becomes "NETWORK_ERROR". The status message may be null.
                        onGoogleSafetyResponse.onGoogleSafetyError(CommonStatusCodes.getStatusCodeString(apiException.getStatusCode()), apiException.getStatusMessage());
                    }
                });
                return true;
            } else {
                // The raw availability code is reported alongside the parsed message, so the
                // caller sees both forms.
                String playServiceReponseMessage = PlayServicesResponseCodeParser.getMessageResult(result);
                onGoogleSafetyResponse.onGoogleSafetyError("Google Play Services Validation Code: " + result, "Google play services validation message: " + playServiceReponseMessage);
                return false;
            }
        } catch (NoClassDefFoundError mNoClassDefFoundError) {
            onGoogleSafetyResponse.onGoogleSafetyError("SafetyNet NoClassDefFoundError", "NoClassDefFoundError Message " + mNoClassDefFoundError.getMessage());
        } catch (Exception mException) {
            onGoogleSafetyResponse.onGoogleSafetyError("SafetyNet Exception", "Exception Message " + mException.getMessage());
        }
        // Reached only through one of the catch blocks, after the error callback has already run.
        return false;
    }
    
    // Follows the same contract as sendSafetyNetRequest: true means the token request was started,
    // and results come through the callback.
    public boolean sendGooglePlayIntegrityRequest() {

        try {
            GoogleApiAvailability mGoogleAPI = GoogleApiAvailability.getInstance();
            int result = mGoogleAPI.isGooglePlayServicesAvailable(mActivity);
            boolean playServiceAvailable = result == ConnectionResult.SUCCESS;
            if (playServiceAvailable) {
                IntegrityManager integrityManager = IntegrityManagerFactory.create(mActivity);
                // Unlike the SafetyNet path, the nonce is passed as the raw string rather than
                // decoded. Long.parseLong throws NumberFormatException for a null or non-numeric
                // project number, which the generic catch reports as "GooglePlayIntegrityAPI
                // Exception".
                Task<IntegrityTokenResponse> integrityTokenResponse = integrityManager.requestIntegrityToken(IntegrityTokenRequest.builder().setNonce(myNonce).setCloudProjectNumber(Long.parseLong(googleIntegrityApiProjectNo)).build());
                integrityTokenResponse.addOnSuccessListener(mActivity, new OnSuccessListener<IntegrityTokenResponse>() {
                    @Override
                    public void onSuccess(IntegrityTokenResponse integrityTokenResponse) {
                        safetyGoogleResponse = integrityTokenResponse.token();
                        onGoogleSafetyResponse.onGoogleSafetySuccess(safetyGoogleResponse, myNonce);
                    }
                }).addOnFailureListener(mActivity, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        safetyGoogleResponse = "";
                        if (!(e instanceof ApiException)) {
                            // Unlike the SafetyNet path, the exception message is included here,
                            // so the caller gets more detail for non-API failures.
                            onGoogleSafetyResponse.onGoogleSafetyError("GooglePlayIntegrityAPI - Unknown", "Unknown: " + e.getMessage());
                            return;
                        }
                        ApiException apiException = (ApiException) e;
                        // The "GooglePlayIntegrityAPI" prefix lets the caller tell these errors
                        // apart from SafetyNet errors sharing the same callback.
                        onGoogleSafetyResponse.onGoogleSafetyError("GooglePlayIntegrityAPI " + CommonStatusCodes.getStatusCodeString(apiException.getStatusCode()), apiException.getStatusMessage());
                    }
                });
                return true;
            } else {
                String playServiceReponseMessage = PlayServicesResponseCodeParser.getMessageResult(result);
                // Uses the same error text as the SafetyNet path, so an availability failure does
                // not show which API was requested.
                onGoogleSafetyResponse.onGoogleSafetyError("Google Play Services Validation Code: " + result, "Google play services validation message: " + playServiceReponseMessage);
                return false;
            }
        } catch (NoClassDefFoundError mNoClassDefFoundError) {
            onGoogleSafetyResponse.onGoogleSafetyError("GooglePlayIntegrityAPI NoClassDefFoundError", "NoClassDefFoundError Message " + mNoClassDefFoundError.getMessage());
        } catch (Exception mException) {
            onGoogleSafetyResponse.onGoogleSafetyError("GooglePlayIntegrityAPI Exception", "Exception Message " + mException.getMessage());
        }
        // As in the SafetyNet method, this is reached only after a caught throwable has been
        // reported.
        return false;
    }

}
