// Stand-in for Google Analytics for Android (see README, stubs/): sends nothing, keeps every hit in memory.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tracker {
    private static final String TAG = "GoogleAnalytics";

    /** Test hook: every hit sent by any tracker, oldest first; tests may clear it. */
    public static final List<Hit> hits = new CopyOnWriteArrayList<>();

    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> params) {
        Log.d(TAG, "send " + trackingId + " " + params);
        hits.add(new Hit(trackingId, params));
    }

    /** Test hook: one sent hit, its fields copied at send time. */
    public static final class Hit {
        public final String trackingId;
        public final Map<String, String> fields;

        Hit(String trackingId, Map<String, String> fields) {
            this.trackingId = trackingId;
            this.fields = Collections.unmodifiableMap(new HashMap<>(fields));
        }
    }
}
