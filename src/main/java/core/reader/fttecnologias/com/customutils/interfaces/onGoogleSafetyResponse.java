/*
 * Callback with two outcomes: an error code or a result, each with a message.
 */
package core.reader.fttecnologias.com.customutils.interfaces;

public interface onGoogleSafetyResponse {
    void onGoogleSafetyError(String code, String message);

    void onGoogleSafetySuccess(String result, String message);
}
