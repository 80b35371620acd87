package com.hotel.roccoforte.api;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import com.hotel.roccoforte.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one request to the backend and hands back its status code and body. GET sends the params
 * in the query string, POST as a form body; for POST_JSON the "json_post_body" param is the JSON
 * body and the other params go in the query string. A failed connection comes back as code 0.
 */
public class RESTLoader extends AsyncTaskLoader<RESTLoader.RESTResponse> {

    private static final String TAG = RESTLoader.class.getName();

    /**
     * For POST_JSON the value under this key is the request body, not a parameter.
     */
    private static final String JSON_POST_BODY = "json_post_body";

    public enum HTTPVerb {
        GET,
        POST,
        POST_JSON
    }

    public static class RESTResponse {

        private String mData;
        private int mCode;

        public RESTResponse(String data, int code) {
            mData = data;
            mCode = code;
        }

        public String getData() {
            return mData;
        }

        public int getCode() {
            return mCode;
        }
    }

    private HTTPVerb mVerb;
    private Uri mAction;
    private Bundle mParams;
    private RESTResponse mRestResponse;

    public RESTLoader(Context context, HTTPVerb verb, Uri action, Bundle params) {
        super(context);
        mVerb = verb;
        mAction = action;
        mParams = params;
    }

    @Override
    public RESTResponse loadInBackground() {
        HttpURLConnection connection = null;
        try {
            Uri.Builder uri = mAction.buildUpon();
            Uri.Builder form = new Uri.Builder();
            if (mParams != null) {
                // Bundle keys have no fixed order, so parameter order in the query or form is not
                // guaranteed. String.valueOf turns a null value into the text "null".
                for (String key : mParams.keySet()) {
                    // Skips the JSON body so it is not also sent in the query string. POST params
                    // go to the separate form builder, whose encoded query becomes the body; every
                    // other verb appends them to the URL.
                    if (mVerb == HTTPVerb.POST_JSON && key.equals(JSON_POST_BODY)) continue;
                    (mVerb == HTTPVerb.POST ? form : uri).appendQueryParameter(key, String.valueOf(mParams.get(key)));
                }
            }
            // The URL is built only after the loop, so GET and POST_JSON params are part of it.
            connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
            if (mVerb == HTTPVerb.POST) {
                send(connection, "application/x-www-form-urlencoded", form.build().getEncodedQuery());
            } else if (mVerb == HTTPVerb.POST_JSON) {
                send(connection, "application/json", mParams.getString(JSON_POST_BODY));
            }
            // Reading the status runs after send, because the body has to be written before the
            // request completes.
            int code = connection.getResponseCode();
            // From 400 up, HttpURLConnection throws on getInputStream, so the error stream is read
            // instead. It can be null, which gives an empty body.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new RESTResponse(in == null ? "" : Utils.readStream(in), code);
        } catch (IOException e) {
            Log.e(TAG, "Request failed: " + mAction, e);
            return new RESTResponse("", 0);
        } finally {
            // Runs on every path, including after the body has been read or an exception was
            // caught.
            if (connection != null) connection.disconnect();
        }
    }

    private static void send(HttpURLConnection connection, String contentType, String body) throws IOException {
        // Method and doOutput must be set before getOutputStream opens the connection.
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // The declared charset matches the UTF-8 bytes written below. A null body is sent as an
        // empty body.
        connection.setRequestProperty("Content-Type", contentType + "; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write((body == null ? "" : body).getBytes("UTF-8"));
        }
    }

    @Override
    public void deliverResult(RESTResponse data) {
        // Kept so onStartLoading can tell a finished load from none.
        mRestResponse = data;
        super.deliverResult(data);
    }

    @Override
    protected void onStartLoading() {
        // A result already delivered is not delivered again: the loader manager would hand it to
        // onLoadFinished once more each time the activity starts, after its screen has gone.
        if (mRestResponse == null || takeContentChanged()) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        // Cleared so a restarted loader fetches again instead of keeping the old response.
        mRestResponse = null;
    }
}
