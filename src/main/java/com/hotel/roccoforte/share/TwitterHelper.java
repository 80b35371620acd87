package com.hotel.roccoforte.share;

import android.content.SharedPreferences;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Holds the twitter4j client and the OAuth access token kept in the Twitter preferences.
 * Callers set sharedPreferences (Constants.PREFERENCE_NAME) before any Twitter call.
 */
public class TwitterHelper {

    // Placeholders: they name no real Twitter app and must be replaced by the app's own keys.
    public static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
    public static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
    /** Callback URL of the OAuth web login; TwitterLoginDialog stops the WebView when it is reached. */
    public static final String TWITTER_CALLBACK_URL = "oauth://twitter-callback.example";

    public static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
    public static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";

    /**
     * Must be set before twitterIsConnected or storeAccessToken is called. getTwitter accepts null
     * here, but its client then has no stored token.
     */
    public static SharedPreferences sharedPreferences;

    private static Twitter sTwitter;

    /**
     * Only the token is checked; the secret is assumed to have been stored with it.
     */
    public static boolean twitterIsConnected() {
        return sharedPreferences.getString(PREF_KEY_OAUTH_TOKEN, null) != null;
    }

    /**
     * One client for the whole OAuth chain, so the request token of the login is still known
     * when the verifier is exchanged. A stored access token is put back on a new client.
     */
    public static Twitter getTwitter() {
        if (sTwitter == null) {
            ConfigurationBuilder builder = new ConfigurationBuilder();
            builder.setOAuthConsumerKey(TWITTER_CONSUMER_KEY);
            builder.setOAuthConsumerSecret(TWITTER_CONSUMER_SECRET);
            sTwitter = new TwitterFactory(builder.build()).getInstance();
            // The client is built once and kept. A token stored after this point is not put on it
            // by this method.
            if (sharedPreferences != null && twitterIsConnected()) {
                sTwitter.setOAuthAccessToken(new AccessToken(
                        sharedPreferences.getString(PREF_KEY_OAUTH_TOKEN, ""),
                        sharedPreferences.getString(PREF_KEY_OAUTH_SECRET, "")));
            }
        }
        return sTwitter;
    }

    /**
     * Writes under the same keys that getTwitter and twitterIsConnected read. The client already
     * held in sTwitter is not changed here.
     */
    public static void storeAccessToken(AccessToken accessToken) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KEY_OAUTH_TOKEN, accessToken.getToken());
        editor.putString(PREF_KEY_OAUTH_SECRET, accessToken.getTokenSecret());
        editor.commit();
    }
}
