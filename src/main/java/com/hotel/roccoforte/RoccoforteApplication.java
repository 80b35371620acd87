package com.hotel.roccoforte;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The application: holds the one instance the screens reach through getInstance() and records
 * analytics events and screen views.
 */
public class RoccoforteApplication extends Application {

    /**
     * Set in onCreate. Null before Application.onCreate has run.
     */
    private static RoccoforteApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // The screens reach the Facebook SDK through FacebookSdk.getApplicationContext(), which
        // needs the SDK initialised first.
        FacebookSdk.sdkInitialize(this);
    }

    public static RoccoforteApplication getInstance() {
        return sInstance;
    }

    /**
     * category becomes the Firebase event name, with action as its "action" parameter.
     */
    public void firebaseEvent(Context ctx, String category, String action) {
        Bundle params = new Bundle();
        params.putString("action", action);
        FirebaseAnalytics.getInstance(ctx).logEvent(category, params);
    }

    /**
     * Logged as a SCREEN_VIEW event with the name as its SCREEN_NAME parameter.
     */
    public void trackScreenView(String screenName) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }
}
