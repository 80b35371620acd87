// Host part, compiled with the tests only, never into the app: a device has this class and
// Robolectric's android-all does not. Volley names it (it uses HttpURLConnection on every SDK the
// app runs on), so it only has to exist for Volley's classes to load.
package android.net.http;

import org.apache.http.client.HttpClient;

public abstract class AndroidHttpClient implements HttpClient {

    public static AndroidHttpClient newInstance(String userAgent) {
        // Android returns a client here; this stub always throws.
        throw new UnsupportedOperationException("AndroidHttpClient is not available on this host");
    }
}
