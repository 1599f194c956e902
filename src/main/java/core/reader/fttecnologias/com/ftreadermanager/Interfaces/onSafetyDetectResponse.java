/*
 * Callback pair reporting a safety check's outcome as a message and key.
 */
package core.reader.fttecnologias.com.ftreadermanager.Interfaces;

public interface onSafetyDetectResponse {
    void onSafetyDetectSuccess(String msg, String key);

    void onSafetyDetectError(String msg, String key);
}
