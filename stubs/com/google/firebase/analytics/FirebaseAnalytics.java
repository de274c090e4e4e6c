// Stand-in for Google's com.google.firebase.analytics.FirebaseAnalytics (Firebase cannot be had here): it keeps the
// events and the user id it receives for inspection instead of sending them.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final List<Event> events = new ArrayList<>();
    private String userId;

    private FirebaseAnalytics() {
    }

    /**
     * The context is ignored here; the library's getInstance uses it to reach the app's Firebase
     * setup.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        events.add(new Event(name, params));
    }

    public synchronized void setUserId(String id) {
        userId = id;
    }

    public synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    public synchronized String getUserId() {
        return userId;
    }

    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }
}
