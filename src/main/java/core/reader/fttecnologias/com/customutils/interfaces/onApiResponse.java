package core.reader.fttecnologias.com.customutils.interfaces;

/**
 * AsyncTaskSendRequest callback: the response body as text ("" when the request failed).
 */
public interface onApiResponse {
    void onCommandReturn(String response);
}
