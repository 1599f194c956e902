package core.reader.fttecnologias.com.customutils.interfaces;

import core.reader.fttecnologias.com.customutils.structs.HttpApiResponse;

/**
 * AsyncTaskSendHttpApiRequest callback: the result code, phrase and body of the request.
 */
public interface onHttpApiResponse {
    void onCommandReturn(HttpApiResponse response);
}
