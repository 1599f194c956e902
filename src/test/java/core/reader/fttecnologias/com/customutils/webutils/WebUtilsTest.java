/*
 * Checks MerchantDetail's JSON round trip and the two background request tasks against an
 * HttpServer on a free loopback port. The server records each request's method, Content-Type,
 * Authorization and body into seen. It answers /ok with 200 and an XML body, and any other path
 * with 404 and a JSON body. Each request test waits on the task's get() for the background work,
 * then idles the main looper so the result callback, which AsyncTask delivers on the main thread,
 * runs before the assertions.
 */
package core.reader.fttecnologias.com.customutils.webutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import core.reader.fttecnologias.com.customutils.structs.CurrencyInfo;
import core.reader.fttecnologias.com.customutils.structs.HttpApiResponse;
import core.reader.fttecnologias.com.customutils.structs.MerchantDetail;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** JsonHelper, and the two request tasks posting through HttpHelper to a local server. */
@RunWith(RobolectricTestRunner.class)
public class WebUtilsTest {
    private HttpServer server;
    private String base;
    /**
     * Appended on the server's thread before it replies, so a request is already recorded when the
     * client has read its reply.
     */
    private final StringBuilder seen = new StringBuilder();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        // A backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            seen.append(exchange.getRequestMethod()).append('|').append(exchange.getRequestHeaders().getFirst("Content-Type"))
                    .append('|').append(exchange.getRequestHeaders().getFirst("Authorization")).append('|').append(body);
            boolean ok = exchange.getRequestURI().getPath().equals("/ok");
            byte[] reply = (ok ? "<ok/>" : "{\"error\":\"none\"}").getBytes(StandardCharsets.UTF_8);
            // The exact reply length is sent before the body, so the client reads exactly these
            // bytes.
            exchange.sendResponseHeaders(ok ? 200 : 404, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, so each test starts with a server of its own on a
        // new port.
        server.stop(0);
    }

    @Test
    public void jsonRoundTripAndValidity() {
        MerchantDetail m = new MerchantDetail();
        m.setId(3);
        m.getSignatureLimits().put("320", "000000010000");
        CurrencyInfo c = new CurrencyInfo();
        c.setCurrencyCode3("GTQ");
        m.getCurrencyInfoList().add(c);
        // JsonToObject returns Object, hence the cast; the map and the nested list survive the
        // round trip.
        MerchantDetail back = (MerchantDetail) JsonHelper.JsonToObject(JsonHelper.ObjectToJson(m), MerchantDetail.class);
        assertEquals(3, back.getId());
        assertEquals("000000010000", back.getSignatureLimits().get("320"));
        assertEquals("GTQ", back.getCurrencyInfoList().get(0).getCurrencyCode3());
        // A JSON array is accepted, but a bare number such as 42 is not.
        assertTrue(JsonHelper.isJSONValid("[1]"));
        assertFalse(JsonHelper.isJSONValid("42"));
    }

    @Test
    public void sendRequestPostsBodyTypeAndHeaders() throws Exception {
        AtomicReference<String> reply = new AtomicReference<>();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Klap t0k");
        AsyncTaskSendRequest task = new AsyncTaskSendRequest(reply::set, base + "/ok", HttpHelper.httpMethod.TLS_1_2_POST,
                HttpHelper.contentType.TEXT_XML, "<soap/>", null, headers);
        task.execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("<ok/>", reply.get());
        // The chosen content type is sent with "; charset=utf-8" appended, and the extra
        // Authorization header arrives as given.
        assertEquals("POST|text/xml; charset=utf-8|Klap t0k|<soap/>", seen.toString());

        // an error status reaches the callback as ""
        AsyncTaskSendRequest missing = new AsyncTaskSendRequest(reply::set, base + "/missing", HttpHelper.httpMethod.TLS_1_2_POST,
                HttpHelper.contentType.APPLICATION_JSON, "{}");
        missing.execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", reply.get());
    }

    @Test
    public void httpApiRequestReportsCodePhraseAndBody() throws Exception {
        AtomicReference<HttpApiResponse> reply = new AtomicReference<>();
        new AsyncTaskSendHttpApiRequest(reply::set, base + "/missing", HttpHelper.httpMethod.TLS_1_2_POST, "{\"a\":1}").execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        // toString joins the code, the reason phrase and the body, and the body is read even for a
        // 404. With no Authorization header the server records "null".
        assertEquals("ResultCode: 404 - Not Found - JsonData: {\"error\":\"none\"}", reply.get().toString());
        assertTrue(seen.toString().startsWith("POST|application/json; charset=utf-8|null|{\"a\":1}"));

        // a request that throws is answered with code 96
        server.stop(0);
        new AsyncTaskSendHttpApiRequest(reply::set, base + "/ok", HttpHelper.httpMethod.TLS_1_2_POST, "{}").execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The callback still receives a response object, carrying the code 96.
        assertEquals(96, reply.get().getResultCode());
    }
}
