/*
 * Checks that the call factory from ApiClient.getClient() adds an OAuth 1.0 HMAC-SHA1
 * Authorization header to any request it sends. A local HttpServer stores the incoming header in
 * an AtomicReference and answers 200. After one request, the test splits the header into its
 * name="value" pairs and checks each OAuth field, including that the timestamp falls within the
 * time of the call.
 */
package com.hotel.roccoforte.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void everyRequestCarriesASignedOAuthHeader() throws Exception {
        AtomicReference<String> header = new AtomicReference<>();
        // Port 0 lets the system choose a free port, read back later through
        // getAddress().getPort(), so the test never depends on a fixed port being free.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The handler runs on the server's own thread; the AtomicReference makes the header it
            // stores visible to the test thread once execute() has returned.
            header.set(exchange.getRequestHeaders().getFirst("Authorization"));
            // A length of -1 means no response body, so the exchange can be closed right away.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            // Seconds are sampled on both sides of the call to bracket oauth_timestamp, which is
            // in whole seconds; integer division truncates, so 1700000000999 ms becomes 1700000000
            // and a timestamp taken during the call lies in [before, after].
            long before = System.currentTimeMillis() / 1000;
            Request request = new Request.Builder()
                    .url("http://127.0.0.1:" + server.getAddress().getPort() + "/forecastrss").build();
            try (Response response = ApiClient.getClient().callFactory().newCall(request).execute()) {
                assertEquals(200, response.code());
            }
            long after = System.currentTimeMillis() / 1000;

            assertTrue(header.get(), header.get().startsWith("OAuth "));
            Map<String, String> fields = new LinkedHashMap<>();
            // Each match is one name="value" pair; the leading "OAuth " scheme word has no equals
            // sign and is skipped, and a repeated name would keep its last value.
            Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(header.get());
            while (m.find()) fields.put(m.group(1), m.group(2));

            assertEquals("YOUR_CONSUMER_KEY", fields.get("oauth_consumer_key"));
            assertEquals("HMAC-SHA1", fields.get("oauth_signature_method"));
            assertEquals("1.0", fields.get("oauth_version"));
            assertTrue(fields.containsKey("oauth_nonce"));
            long timestamp = Long.parseLong(fields.get("oauth_timestamp"));
            assertTrue(timestamp >= before && timestamp <= after);
            // an HMAC-SHA1 digest is 20 bytes: 28 characters of Base64
            assertTrue(fields.get("oauth_signature"), fields.get("oauth_signature").matches("[A-Za-z0-9+/]{27}="));
        } finally {
            // Stopping in finally releases the port even when an assertion above fails.
            server.stop(0);
        }
    }
}
