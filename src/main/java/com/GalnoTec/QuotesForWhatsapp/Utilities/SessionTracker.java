package com.GalnoTec.QuotesForWhatsapp.Utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own log of home-screen sessions: how often the home screen was started and resumed, and when last.
 */
public class SessionTracker {

    private final SharedPreferences preferences;

    public SessionTracker(Context context) {
        preferences = context.getSharedPreferences("SessionTracker", Context.MODE_PRIVATE);
    }

    public void trackStart() {
        track("start");
    }

    public void trackResume() {
        track("resume");
    }

    private void track(String event) {
        int count = preferences.getInt(event + "_count", 0) + 1;
        preferences.edit().putInt(event + "_count", count).putLong(event + "_time", System.currentTimeMillis()).apply();
        Logger.debug("SessionTracker", event + " " + count);
    }
}
