package core.reader.fttecnologias.com.ftreadermanager.util;

import android.app.Activity;
import android.util.Base64;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.api.CommonStatusCodes;
import com.huawei.hms.support.api.entity.safetydetect.SysIntegrityResp;
import com.huawei.hms.support.api.safetydetect.SafetyDetect;

import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onSafetyDetectResponse;

/**
 * Class to send a safetyDetext request to Huawei APIs
 */
public class SafetyDetectUtility {
    //region Private Fields
    private onSafetyDetectResponse onSafetyDetectResponse;
    /**
     * Kept as the Base64 text received and handed back unchanged with the result on success.
     */
    private String nonce;
    private Activity mActivity;
    private String safetyDetectResponse;
    private String safetyDetectAppId;
    //endregion

    /**
     * Create a new SafetyDetect utility using the nonce and the AppId specified in the constructor
     * @param activity Reference to the activity to send the request
     * @param nonce Base64 encoded nonce to test by the safetydetect system
     * @param app_id Application Id registered in Huawei SafetyDetect
     * @param callback Callback where the safety detect exception will be propagated to
     */
    public SafetyDetectUtility(Activity activity, String nonce, String app_id, onSafetyDetectResponse callback)
    {
        mActivity = activity;
        this.nonce = nonce;
        safetyDetectAppId = app_id;
        onSafetyDetectResponse = callback;

    }

    /**
     * Sends a SafetyDetect request to the Huawei APIs
     * @return true if everything goes ok.
     */
    public boolean sendSafetyDetectRequest(){

        try {
            //Validation of the Huawei Mobile Services APK, 0 means the services are available
            int mobileServicesCheckCode = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(mActivity);

            // Any nonzero code stops the check before SafetyDetect is called. The callback is told
            // first, then false is returned, so the caller should not report the failure again.
            if(mobileServicesCheckCode != 0) {
                String mobileServicesCheckMessage = SafetyDetectResponseCodeParser.setKeysetPrefName(mobileServicesCheckCode);
                onSafetyDetectResponse.onSafetyDetectError("Huawei Mobile Services Validation Code: "+String.valueOf(mobileServicesCheckCode),
                        "Huawei Mobile Services validation message: "+String.valueOf(mobileServicesCheckMessage));

                return false;
            }

            //Execute system integrity check
            safetyDetectResponse = "";

            // Invalid Base64 throws IllegalArgumentException, which the Exception handler below
            // reports through the callback with a false return.
            byte[] nonceBytes = Base64.decode(nonce, Base64.DEFAULT);

            // One object serves as both listeners. Only one of onSuccess or onFailure runs for a
            // given request.
            onInternalSDResponse response = new onInternalSDResponse();
            SafetyDetect.getClient(mActivity)
                    .sysIntegrity(nonceBytes, safetyDetectAppId)
                    .addOnSuccessListener(response)
                    .addOnFailureListener(response);

            // True means only that the request was submitted. The integrity verdict arrives later
            // through the callback, possibly after this method returns.
            return true;

        } catch (NoClassDefFoundError error){
            onSafetyDetectResponse.onSafetyDetectError("SafetyDetect NoClassDefFoundError", "NoClassDefFoundError Message "+error.getMessage());
            return false;
        }

        catch (Exception e){
            onSafetyDetectResponse.onSafetyDetectError("SafetyDetect Exception", "Exception Message "+e.getMessage());
            return false;
        }


    }

    //region Private Classes

    /**
     * Class to receive the response of the safetydetect call
     */
    class onInternalSDResponse implements OnFailureListener, OnSuccessListener{

        /**
         * Receives the result of the SafetyDetect request and forward it to the listener
         * @param o SysIntegrityResp object
         */
        @Override
        public void onSuccess(Object o) {
            // The listener is raw-typed, so the result arrives as Object. The cast assumes
            // sysIntegrity always yields a SysIntegrityResp.
            SysIntegrityResp sysResp = (SysIntegrityResp) o;
            // Obtain the result of the sysIntegrity request.
            safetyDetectResponse = sysResp.getResult();
            onSafetyDetectResponse.onSafetyDetectSuccess(safetyDetectResponse, nonce);
        }

        /**
         * Receives the error of the SafetyDetect request and forward it to the listener
         * @param e Exception thrown
         */
        @Override
        public void onFailure(Exception e) {
            // An error occurred during communication with the service.
            safetyDetectResponse = "";
            // Only ApiException carries a status code and message. Any other failure is reported
            // with the fixed pair "Unknown", "Unknown".
            if (e instanceof ApiException) {
                // An error with the HMS API contains some
                // additional details.
                ApiException apiException = (ApiException) e;
                onSafetyDetectResponse.onSafetyDetectError(CommonStatusCodes.getStatusCodeString(apiException.getStatusCode()), apiException.getStatusMessage() );
            } else {
                onSafetyDetectResponse.onSafetyDetectError("Unknown", "Unknown");
            }
        }
    }

    //endregion
}
