/*
 * Sends one HTTP request on a background thread through HttpHelper.htmlRequest with an explicit
 * content type. It then passes the raw response body string to an onApiResponse callback on the
 * main thread. The optional certificate and headers stay null when the shorter constructors are
 * used.
 */
package core.reader.fttecnologias.com.customutils.webutils;

import android.os.AsyncTask;

import core.reader.fttecnologias.com.customutils.interfaces.onApiResponse;

import java.security.cert.Certificate;
import java.util.HashMap;

public class AsyncTaskSendRequest extends AsyncTask<String, Void, String>
{
    private onApiResponse callback;
    private String url;
    private HttpHelper.httpMethod method;
    private HttpHelper.contentType contentType;
    private String body;
    private Certificate certificate;
    private HashMap<String, String> headers;


    /**
     * With this constructor, the certificate and headers are both still null when handed to
     * HttpHelper.
     */
    public AsyncTaskSendRequest(onApiResponse asyncResponse, String url, HttpHelper.httpMethod method, HttpHelper.contentType contentType, String body)
    {
        this.callback = asyncResponse;
        this.url = url;
        this.method = method;
        this.contentType = contentType;
        this.body = body;
    }

    public AsyncTaskSendRequest(onApiResponse asyncResponse, String url, HttpHelper.httpMethod method, HttpHelper.contentType contentType, String body, Certificate certificate)
    {
        this.callback = asyncResponse;
        this.url = url;
        this.method = method;
        this.contentType = contentType;
        this.body = body;
        this.certificate = certificate;
    }

    public AsyncTaskSendRequest(onApiResponse asyncResponse, String url, HttpHelper.httpMethod method, HttpHelper.contentType contentType, String body, Certificate certificate, HashMap<String, String> headers)
    {
        this.callback = asyncResponse;
        this.url = url;
        this.method = method;
        this.contentType = contentType;
        this.body = body;
        this.certificate = certificate;
        this.headers = headers;
    }

    protected String doInBackground(String... params)
    {
        // Any exception is printed and leaves this empty string, so the callback cannot tell a
        // failed request from an empty response body.
        String result = "";

        try
        {
            result = HttpHelper.htmlRequest(this.url, this.method, this.contentType, this.body, this.certificate, this.headers);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return result;
    }

    protected void onPostExecute(String result)
    {
        super.onPostExecute(result);
        // Called on the main thread once doInBackground returns, and the callback receives the
        // string exactly as returned, including the empty string on failure.
        this.callback.onCommandReturn(result);
    }
}
