/*
 * Runs RESTLoader.loadInBackground() directly against a local HttpServer whose handler echoes the
 * request's method, raw query, Content-Type and body, joined by "|". Each test splits that echo to
 * see where a verb puts the Bundle params: GET in the query string, POST as a URL-encoded form
 * body, POST_JSON with json_post_body as the body and the other params in the query. The last two
 * tests check that an error status keeps its code and that a refused connection gives a non-200
 * code with empty data.
 */
package com.hotel.roccoforte.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

/** What each verb sends, and what comes back, against a small server that echoes the request. */
@RunWith(RobolectricTestRunner.class)
public class RESTLoaderTest {

    /**
     * Created anew in startServer and stopped in stopServer, so each test gets its own server and
     * port.
     */
    private HttpServer mServer;

    @Before
    public void startServer() throws Exception {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                // The body is read to the end before replying; with no body the last echo field is
                // "".
                in.transferTo(body);
            }
            // A request with no query makes getRawQuery() return null, which string concatenation
            // writes as "null"; a missing Content-Type shows the same way.
            String echo = exchange.getRequestMethod() + "|" + exchange.getRequestURI().getRawQuery() + "|"
                    + exchange.getRequestHeaders().getFirst("Content-Type") + "|" + body.toString("UTF-8");
            byte[] bytes = echo.getBytes("UTF-8");
            // Any path ending in /missing answers 404 with the same echo body, so a test can see
            // the status passed through unchanged.
            int code = exchange.getRequestURI().getPath().endsWith("/missing") ? 404 : 200;
            exchange.sendResponseHeaders(code, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        mServer.start();
    }

    @After
    public void stopServer() {
        mServer.stop(0);
    }

    private RESTLoader.RESTResponse load(RESTLoader.HTTPVerb verb, String path, Bundle params) {
        Uri uri = Uri.parse("http://127.0.0.1:" + mServer.getAddress().getPort() + path);
        // loadInBackground() is called on the test thread, not through a loader manager, so it
        // returns only after the response or failure is in.
        return new RESTLoader(RuntimeEnvironment.getApplication(), verb, uri, params).loadInBackground();
    }

    private static Bundle params() {
        Bundle params = new Bundle();
        // One int and one string param, so both Bundle value types must reach the request.
        params.putInt("rqtype", 500);
        params.putString("rsformat", "2");
        return params;
    }

    @Test
    public void getSendsTheParamsInTheQueryString() {
        RESTLoader.RESTResponse response = load(RESTLoader.HTTPVerb.GET, "/app/request?", params());
        assertEquals(200, response.getCode());
        // Limit -1 keeps trailing empty fields, so an empty body still leaves echo[3] as ""
        // instead of dropping it.
        String[] echo = response.getData().split("\\|", -1);
        assertEquals("GET", echo[0]);
        assertTrue(echo[1], echo[1].contains("rqtype=500") && echo[1].contains("rsformat=2"));
        assertEquals("", echo[3]);
    }

    @Test
    public void postSendsTheParamsAsAFormBody() {
        Bundle params = params();
        params.putString("memberlogin", "guest@example.com");
        String[] echo = load(RESTLoader.HTTPVerb.POST, "/request", params).getData().split("\\|", -1);
        assertEquals("POST", echo[0]);
        // POST sends no query string, so the echo holds the literal "null" here.
        assertEquals("null", echo[1]);
        assertTrue(echo[2].startsWith("application/x-www-form-urlencoded"));
        // The '@' arrives as %40, which shows that the form body is URL-encoded.
        assertTrue(echo[3], echo[3].contains("memberlogin=guest%40example.com") && echo[3].contains("rqtype=500"));
    }

    @Test
    public void postJsonSendsTheJsonBodyAndTheRestInTheQuery() {
        Bundle params = params();
        params.putString("json_post_body", "{\"hotel\":47517}");
        String[] echo = load(RESTLoader.HTTPVerb.POST_JSON, "/request", params).getData().split("\\|", -1);
        assertEquals("POST", echo[0]);
        // The json_post_body entry is taken out of the params; only the remaining ones go into the
        // query.
        assertTrue(echo[1], echo[1].contains("rqtype=500") && !echo[1].contains("json_post_body"));
        assertTrue(echo[2].startsWith("application/json"));
        assertEquals("{\"hotel\":47517}", echo[3]);
    }

    @Test
    public void anErrorStatusComesBackWithItsCode() {
        assertEquals(404, load(RESTLoader.HTTPVerb.GET, "/missing", params()).getCode());
    }

    @Test
    public void aRefusedConnectionGivesANon200Code() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once gives a port that has just been freed, so
        // the connection attempt is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        RESTLoader.RESTResponse response = new RESTLoader(RuntimeEnvironment.getApplication(),
                RESTLoader.HTTPVerb.GET, Uri.parse("http://127.0.0.1:" + port + "/request"), params()).loadInBackground();
        assertNotEquals(200, response.getCode());
        // On a failed connection the data comes back as "" and the code is anything but 200.
        assertEquals("", response.getData());
    }
}
