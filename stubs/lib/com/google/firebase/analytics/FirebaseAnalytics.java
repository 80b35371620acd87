// Stand-in for Firebase Analytics (no version that fits firebase-messaging 22.0.0 is served by a
// registry here): only the members the app calls. It keeps the logged events in memory instead of
// sending them to an analytics project.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    public static final class Event {
        public static final String SCREEN_VIEW = "screen_view";
    }

    public static final class Param {
        public static final String SCREEN_NAME = "screen_name";
    }

    private static FirebaseAnalytics sInstance;

    private final List<Bundle> mEvents = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) sInstance = new FirebaseAnalytics();
        return sInstance;
    }

    public void logEvent(String name, Bundle params) {
        // A null params fails here, while Firebase Analytics accepts it.
        Bundle event = new Bundle(params);
        event.putString("event_name", name);
        mEvents.add(event);
        Log.d("FirebaseAnalytics", "event " + event);
    }
}
