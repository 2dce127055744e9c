// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics: served, but it is
// play-services-measurement underneath, which needs Play services and Google's servers). Keeps the
// logged events and the current screen in memory and writes them to logcat.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private final List<String> events = new ArrayList<>();
    private String currentScreen;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        String line = name + (params == null ? "" : " " + params);
        events.add(line);
        Log.d(TAG, "logEvent " + line);
    }

    public synchronized void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        currentScreen = screenName;
        Log.d(TAG, "screen " + screenName + " (" + (screenClassOverride != null ? screenClassOverride
                : activity == null ? "" : activity.getClass().getSimpleName()) + ")");
    }
}
