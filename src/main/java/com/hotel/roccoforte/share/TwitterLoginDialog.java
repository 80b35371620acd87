package com.hotel.roccoforte.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Twitter web login, started for result with the authentication URL in the extra
 * "OAUTH_TWITTER_LOGIN_URL". When the WebView reaches the callback URL it returns RESULT_OK with
 * the "oauth_verifier" extra; a refused login or the back key returns no data.
 */
public class TwitterLoginDialog extends Activity {

    /**
     * The starter must put the login URL under this name. The constant is private, so callers
     * repeat the literal string.
     */
    private static final String OAUTH_TWITTER_LOGIN_URL = "OAUTH_TWITTER_LOGIN_URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView webView = new WebView(this);
        setContentView(webView);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This is a prefix match, so the callback URL with any query string ends the
                // login.
                if (url.startsWith(TwitterHelper.TWITTER_CALLBACK_URL)) {
                    String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
                    if (verifier != null) {
                        Intent data = new Intent();
                        data.putExtra("oauth_verifier", verifier);
                        setResult(RESULT_OK, data);
                    } else {
                        // A callback with no verifier, as when the login is refused, ends with no
                        // data.
                        setResult(RESULT_CANCELED);
                    }
                    finish();
                    return true;
                }
                // Returning false lets the WebView load every other page itself, so the Twitter
                // login pages stay inside this view.
                return false;
            }
        });

        webView.loadUrl(getIntent().getStringExtra(OAUTH_TWITTER_LOGIN_URL));
    }
}
