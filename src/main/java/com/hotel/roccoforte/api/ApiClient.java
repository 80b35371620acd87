/*
 * Builds Retrofit instances for two weather APIs and signs requests to the first one with an OAuth
 * 1.0 HMAC-SHA1 header. getClient gives its OkHttp client an interceptor that calls
 * createauthorizationLine on every outgoing request, so each call gets a new nonce and timestamp.
 * getClientW builds a plain client against BASE_URLW with no interceptor. Both methods create a
 * new Retrofit on every call and store it in the shared static retrofit field, so that field holds
 * whichever client was built last.
 */
package com.hotel.roccoforte.api;

import android.os.Build;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static final String BASE_URL = "https://weather-ydn-yql.media.yahoo.com/";
    private static final String BASE_URLW = "http://api.apixu.com/v1/";
    /**
     * Both factory methods overwrite this field and neither reads it before building, so it caches
     * nothing between calls.
     */
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The interceptor runs once per request, so the nonce and timestamp in this header
                // are new for every call.
                String oauthHeader = createauthorizationLine();

                Request original = chain.request();
                // Copies the original request, replaces any existing Authorization and
                // Content-Type headers, and keeps the original method and body.
                Request request = original
                        .newBuilder()
                        .header("Authorization", oauthHeader)
                        .header("Content-Type", "application/json")
                        .method(original.method(),original.body())
                        .build();

                return  chain.proceed(request);
            }
        });
        OkHttpClient client = httpClient.build();

        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        return retrofit;
    }

    private static String createauthorizationLine() {

        String YAHOO_CONSUMER_KEY = "YOUR_CONSUMER_KEY";
        String YAHOO_CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";

        // OAuth timestamps are whole seconds, so integer division drops the milliseconds; for
        // example, 5,123 ms becomes 5.
        long currentTimeSeconds = new Date().getTime() / 1000;
        byte[] expectedNonceBytes = new byte[32];

        new Random().nextBytes(expectedNonceBytes);
        // Only word characters from the random bytes are kept, so the nonce length varies between
        // calls and the nonce holds no quotes or commas that would split the header.
        String oauthNonce = new String(expectedNonceBytes).replaceAll("\\W","");

        // OAuth Parameters
        List<String> parameters = new ArrayList<>();
        parameters.add("oauth_consumer_key=" + YAHOO_CONSUMER_KEY);
        parameters.add("oauth_nonce=" + oauthNonce);
        parameters.add("oauth_signature_method=HMAC-SHA1");
        parameters.add("oauth_timestamp=" + currentTimeSeconds);
        parameters.add("oauth_version=1.0");

        try {
            parameters.add("location=" + URLEncoder.encode("sunnyvale,ca", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        parameters.add("format=json");

        // OAuth needs the parameters in lexical order. Once sorted, format=json comes first, then
        // location, then the five oauth_ entries.
        Collections.sort(parameters);

        StringBuffer parametersList = new StringBuffer();
        for (int i = 0; i < parameters.size(); i++) {
            parametersList.append(((i > 0) ? "&" : "") + parameters.get(i));
        }


        String signatureString = null;
        try {
            // The signature base string is the method, the encoded URL and the encoded joined
            // parameters, separated by '&'. It always describes a GET to the forecast path with
            // the fixed location above, whatever the intercepted request is.
            signatureString = "GET&" + URLEncoder.encode("https://weather-ydn-yql.media.yahoo.com/forecastrss", "UTF-8") + "&" + URLEncoder.encode(parametersList.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String signature = null;
        try {
            // The signing key is the consumer secret plus '&' with nothing after it, because no
            // token secret is used.
            SecretKeySpec signingKey = new SecretKeySpec((YAHOO_CONSUMER_SECRET + "&").getBytes(), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] rawHMAC = mac.doFinal(signatureString.getBytes());

            Base64.Encoder encoder = null;
            // java.util.Base64 exists only from API 26; older devices use android.util.Base64.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                encoder = java.util.Base64.getEncoder();
            }
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                signature = encoder.encodeToString(rawHMAC);
            } else {
                // NO_WRAP stops Base64 from adding a trailing newline, which would otherwise end
                // up inside the header value.
                signature = android.util.Base64.encodeToString(rawHMAC, android.util.Base64.NO_WRAP);
            }

        } catch (Exception e) {
            // Any signing failure prints a message and ends the whole process with exit status 0.
            System.err.println("Unable to append signature");
            System.exit(0);
        }

        // Only the oauth_ values go into this header. The location and format parameters take part
        // in the signature but do not appear here.
        String authorizationLine = "OAuth " +
                "oauth_consumer_key=\"" + YAHOO_CONSUMER_KEY + "\", " +
                "oauth_nonce=\"" + oauthNonce + "\", " +
                "oauth_timestamp=\"" + currentTimeSeconds + "\", " +
                "oauth_signature_method=\"HMAC-SHA1\", " +
                "oauth_signature=\"" + signature + "\", " +
                "oauth_version=\"1.0\"";

        return authorizationLine;
    }

    public static Retrofit getClientW() {
        // Unlike getClient, this adds no interceptor, so its requests carry no Authorization
        // header and use Retrofit's default OkHttp client.
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URLW)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit;
    }
}
