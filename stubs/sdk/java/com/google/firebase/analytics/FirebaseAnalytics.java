// Stand-in for Firebase Analytics (see README, stubs/): sends nothing, keeps events and user data in memory.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    /** Test hook: every logged event, oldest first; tests may clear it. */
    public static final List<Event> events = new CopyOnWriteArrayList<>();
    /** Test hook: the current user properties; a null value removes the property. */
    public static final Map<String, String> userProperties = new ConcurrentHashMap<>();
    /** Test hook: the last user id set. */
    public static volatile String userId;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.d(TAG, "logEvent " + name + " " + params);
        events.add(new Event(name, params == null ? null : new Bundle(params)));
    }

    public void setUserProperty(String name, String value) {
        Log.d(TAG, "setUserProperty " + name + " = " + value);
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
    }

    public void setUserId(String id) {
        Log.d(TAG, "setUserId " + id);
        userId = id;
    }

    /** Test hook: one logged event; params is a copy of the Bundle passed, or null. */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }
}
