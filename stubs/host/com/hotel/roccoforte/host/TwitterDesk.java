// Host part, compiled with the tests only, never into the app: a plain stand-in for Twitter's API
// at api.twitter.com as twitter4j calls it from api/SocialLoader and share/TwitterLoginDialog.
// Twitter is a sign-in service and is not rebuilt: OAuth signatures are not checked, but only the
// tokens and verifiers this stand-in issued are accepted (a token for a token), and the posted
// statuses are kept in memory for the JVM's life.
package com.hotel.roccoforte.host;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class TwitterDesk {

    static final String HOST = "api.twitter.com";

    /** The value of the multipart field "status" (update_with_media.json). */
    private static final Pattern STATUS_PART =
            Pattern.compile("name=\"status\"\r\n(?:[^\r\n]+\r\n)*\r\n(.*?)\r\n--", Pattern.DOTALL);

    /** Request token: its secret, the callback it was asked with, and the verifier once signed in. */
    private static final Map<String, String[]> sRequestTokens = new HashMap<>();
    /** Access token: the id of the user it was issued to. */
    private static final Map<String, Long> sAccessTokens = new HashMap<>();
    private static final List<JSONObject> sStatuses = new ArrayList<>();

    private TwitterDesk() {
    }

    static synchronized void answer(HttpExchange exchange, BackendServer.Request r) throws IOException {
        Map<String, String> oauth = oauthHeader(exchange.getRequestHeaders().getFirst("Authorization"));
        String token = oauth.get("oauth_token");
        try {
            switch (r.path) {
                case "/oauth/request_token": {
                    String issued = UUID.randomUUID().toString();
                    String secret = UUID.randomUUID().toString();
                    sRequestTokens.put(issued, new String[]{secret, value(r, oauth, "oauth_callback"), null});
                    reply(exchange, 200, "oauth_token=" + issued + "&oauth_token_secret=" + secret
                            + "&oauth_callback_confirmed=true", null);
                    return;
                }
                case "/oauth/authenticate": {
                    // The sign-in page: the guest signs in and allows the app at once.
                    String[] request = sRequestTokens.get(r.param("oauth_token"));
                    if (request == null) {
                        refuse(exchange);
                        return;
                    }
                    request[2] = UUID.randomUUID().toString();
                    reply(exchange, 302, "", request[1] + "?oauth_token=" + r.param("oauth_token") + "&oauth_verifier=" + request[2]);
                    return;
                }
                case "/oauth/access_token": {
                    String verifier = value(r, oauth, "oauth_verifier");
                    String[] request = sRequestTokens.get(token);
                    if (request == null || request[2] == null || !request[2].equals(verifier)) {
                        refuse(exchange);
                        return;
                    }
                    sRequestTokens.remove(token);
                    String issued = UUID.randomUUID().toString();
                    // Each exchange here makes a new user, with ids counting up from 1000, unlike
                    // Twitter, which gives one account the same user id at every sign-in.
                    long userId = 1000 + sAccessTokens.size();
                    sAccessTokens.put(issued, userId);
                    reply(exchange, 200, "oauth_token=" + issued + "&oauth_token_secret=" + UUID.randomUUID()
                            + "&user_id=" + userId + "&screen_name=guest" + userId, null);
                    return;
                }
                case "/1.1/statuses/update.json":
                case "/1.1/statuses/update_with_media.json": {
                    Long userId = sAccessTokens.get(token);
                    if (userId == null) {
                        refuse(exchange);
                        return;
                    }
                    String text = r.param("status");
                    Matcher part = STATUS_PART.matcher(r.body);
                    if (text == null && part.find()) {
                        text = part.group(1);
                    }
                    // In this stub, statuses get the ids 1, 2, 3 and so on, and a repeated text is
                    // stored again, while Twitter gives large ids and refuses a duplicate status.
                    long id = sStatuses.size() + 1;
                    JSONObject status = new JSONObject()
                            .put("id", id).put("id_str", String.valueOf(id)).put("text", text)
                            .put("created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH).format(new Date()))
                            .put("user", new JSONObject().put("id", userId).put("screen_name", "guest" + userId));
                    sStatuses.add(status);
                    reply(exchange, 200, status.toString(), null);
                    return;
                }
                default:
                    reply(exchange, 404, error(34, "Sorry, that page does not exist."), null);
            }
        } catch (JSONException e) {
            reply(exchange, 500, error(131, String.valueOf(e.getMessage())), null);
        }
    }

    private static void refuse(HttpExchange exchange) throws IOException {
        reply(exchange, 401, error(89, "Invalid or expired token."), null);
    }

    private static String error(int code, String message) {
        return "{\"errors\":[{\"code\":" + code + ",\"message\":" + JSONObject.quote(message) + "}]}";
    }

    private static void reply(HttpExchange exchange, int code, String body, String location) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body.startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        if (location != null) {
            exchange.getResponseHeaders().set("Location", location);
        }
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An OAuth parameter: twitter4j sends some in the form, the others in the header. */
    private static String value(BackendServer.Request r, Map<String, String> oauth, String key) {
        return r.param(key) != null ? r.param(key) : oauth.get(key);
    }

    /** The parameters of an "OAuth k1="v1", k2="v2"" Authorization header. */
    private static Map<String, String> oauthHeader(String header) {
        Map<String, String> params = new HashMap<>();
        if (header != null && header.startsWith("OAuth ")) {
            for (String pair : header.substring(6).split(",")) {
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2) {
                    params.put(kv[0], URLDecoder.decode(kv[1].replace("\"", ""), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }
}
