/*
 * openConnection builds and configures the connection and writes the whole body before either
 * public method reads anything. htmlRequest returns only the body text, while htmlWebRequest wraps
 * the status code, phrase and body in an HttpApiResponse. Both disconnect in a finally block, so
 * the connection is released on success and on exceptions. readAll drains and closes whichever
 * stream it is handed and decodes it as UTF-8, whatever charset the server declares.
 */
package core.reader.fttecnologias.com.customutils.webutils;

import core.reader.fttecnologias.com.customutils.structs.HttpApiResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Blocking HTTP requests for the AsyncTask senders. Every request is a POST of the body with the
 * given headers; an HTTPS connection uses TLS 1.2 and, when a certificate is given, trusts only
 * that certificate (pinning), otherwise the system's trusted CAs.
 */
public class HttpHelper
{
    /**
     * The only constant; openConnection sets the request method to POST whatever value is passed.
     */
    public enum httpMethod
    {
        TLS_1_2_POST
    }

    public enum contentType
    {
        /**
         * The mime type is sent as the Content-Type header, so the charset named here must match
         * the UTF-8 encoding openConnection uses for the body.
         */
        APPLICATION_JSON("application/json; charset=utf-8"),
        TEXT_XML("text/xml; charset=utf-8");

        private final String mimeType;

        contentType(String mimeType)
        {
            this.mimeType = mimeType;
        }
    }

    /**
     * Used for both the connect and the read timeout, so a silent server blocks the calling thread
     * for up to 30 seconds per phase.
     */
    private static final int TIMEOUT_MS = 30000;

    /**
     * Sends the body and returns the response body. A reply with an error status (400 and above)
     * throws IOException.
     */
    public static String htmlRequest(String url, httpMethod method, contentType contentType, String body, Certificate certificate, HashMap<String, String> headers) throws Exception
    {
        HttpURLConnection connection = openConnection(url, method, contentType, body, certificate, headers);
        try
        {
            // With an error status, HttpURLConnection's getInputStream throws IOException, so
            // error bodies never reach the caller here.
            return readAll(connection.getInputStream());
        }
        finally
        {
            connection.disconnect();
        }
    }

    /**
     * Sends the body as JSON and returns the status code, reason phrase and response body, for
     * error statuses too.
     */
    public static HttpApiResponse htmlWebRequest(String url, httpMethod method, String body, Certificate certificate, HashMap<String, String> headers) throws Exception
    {
        HttpURLConnection connection = openConnection(url, method, contentType.APPLICATION_JSON, body, certificate, headers);
        try
        {
            HttpApiResponse response = new HttpApiResponse();
            // Reading the code sends nothing extra, because openConnection already wrote the body,
            // which implicitly connected.
            int code = connection.getResponseCode();
            response.setResultCode(code);
            response.setResultPhrase(connection.getResponseMessage());
            // Error replies come from getErrorStream, which can be null when there is no body;
            // readAll then returns "".
            response.setResultData(readAll(code >= 400 ? connection.getErrorStream() : connection.getInputStream()));
            return response;
        }
        finally
        {
            connection.disconnect();
        }
    }

    private static HttpURLConnection openConnection(String url, httpMethod method, contentType contentType, String body, Certificate certificate, HashMap<String, String> headers) throws Exception
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Plain http URLs skip this block and get no TLS setup.
        if (connection instanceof HttpsURLConnection)
        {
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            TrustManagerFactory trustManagerFactory = null;
            if (certificate != null)
            {
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // A KeyStore must be loaded before it accepts entries; loading with null creates
                // an empty store holding only the given certificate.
                keyStore.load(null, null);
                keyStore.setCertificateEntry("server", certificate);
                trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(keyStore);
            }
            // Null trust managers make the SSLContext use the platform's default trust, which is
            // the path taken when no certificate is given.
            sslContext.init(null, trustManagerFactory == null ? null : trustManagerFactory.getTrustManagers(), null);
            ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
        }
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Request properties must be set before getOutputStream connects, or setRequestProperty
        // throws IllegalStateException.
        connection.setRequestProperty("Content-Type", contentType.mimeType);
        if (headers != null)
        {
            for (Map.Entry<String, String> header : headers.entrySet())
            {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        byte[] data = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
        // Sends the body with a fixed Content-Length instead of buffering it; a null body becomes
        // an empty one of length 0.
        connection.setFixedLengthStreamingMode(data.length);
        try (OutputStream out = connection.getOutputStream())
        {
            out.write(data);
        }
        return connection;
    }

    private static String readAll(InputStream in) throws Exception
    {
        if (in == null)
        {
            return "";
        }
        try (InputStream stream = in)
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = stream.read(buffer)) != -1)
            {
                out.write(buffer, 0, read);
            }
            // The bytes are decoded only after the stream is fully read, so a multibyte character
            // split across reads is not broken.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
