/*
 * Runs one HTTP request off the main thread through HttpHelper.htmlWebRequest and hands the
 * resulting HttpApiResponse to an onHttpApiResponse callback on the main thread. The constructors
 * fix the URL, method and body, and optionally a certificate and headers. setRequestName, if used,
 * must be called before execute so the name is logged when the background work starts. Exceptions
 * inside the background step become an error response instead of escaping.
 */
package core.reader.fttecnologias.com.customutils.webutils;

import android.os.AsyncTask;

import core.reader.fttecnologias.com.customutils.interfaces.onHttpApiResponse;
import core.reader.fttecnologias.com.customutils.structs.HttpApiResponse;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;

import java.security.cert.Certificate;
import java.util.HashMap;

public class AsyncTaskSendHttpApiRequest extends AsyncTask<String, Void, HttpApiResponse>
{
    private onHttpApiResponse callback;
    private String url;
    private HttpHelper.httpMethod method;
    private String body;
    /**
     * The shorter constructors leave this and the headers null, and both are passed to HttpHelper
     * as they stand.
     */
    private Certificate certificate;
    private HashMap<String, String> headers;
    private String requestName;

    public AsyncTaskSendHttpApiRequest(onHttpApiResponse asyncResponse, String url, HttpHelper.httpMethod method, String body)
    {
        this.callback = asyncResponse;
        this.url = url;
        this.method = method;
        this.body = body;
    }

    public AsyncTaskSendHttpApiRequest(onHttpApiResponse asyncResponse, String url, HttpHelper.httpMethod method, String body, Certificate certificate)
    {
        this.callback = asyncResponse;
        this.url = url;
        this.method = method;
        this.body = body;
        this.certificate = certificate;
    }

    public AsyncTaskSendHttpApiRequest(onHttpApiResponse asyncResponse, String url, HttpHelper.httpMethod method, String body, Certificate certificate, HashMap<String, String> headers)
    {
        this.callback = asyncResponse;
        this.url = url;
        this.method = method;
        this.body = body;
        this.certificate = certificate;
        this.headers = headers;
    }

    public String getRequestName() {
        return requestName;
    }

    public void setRequestName(String requestName) {
        this.requestName = requestName;
    }

    protected HttpApiResponse doInBackground(String... params)
    {
        // Created before the try so the catch block always has an object to fill in.
        HttpApiResponse response = new HttpApiResponse();

        try
        {
            if (!CustomUtils.isNullOrBlank(this.requestName))
            {
                CustomUtils.printLog('I', "ContactlessReaderTAG", requestName+" Request ");
            }

            response = HttpHelper.htmlWebRequest(this.url, this.method, this.body, this.certificate, this.headers);
        }
        catch (Exception ex)
        {
            // An exception yields result code 96, a fixed phrase and the exception message as
            // data, so the callback still receives a response.
            response.setResultCode(96);
            response.setResultPhrase("Internal Async Error, verify the response management process");
            response.setResultData(ex.getMessage());
        }

        return response;
    }

    protected void onPostExecute(HttpApiResponse response)
    {
        super.onPostExecute(response);
        // Runs on the main thread after doInBackground finishes, so the callback given to the
        // constructor must not be null.
        this.callback.onCommandReturn(response);
    }
}
