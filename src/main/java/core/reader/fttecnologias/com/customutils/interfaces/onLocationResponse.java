/*
 * Callback that receives whether GPS is enabled and each location update as text.
 */
package core.reader.fttecnologias.com.customutils.interfaces;

public interface onLocationResponse {
    void onGPSStatusResponse(boolean enabled);

    void onLocationUpdateResponse(String location);
}
