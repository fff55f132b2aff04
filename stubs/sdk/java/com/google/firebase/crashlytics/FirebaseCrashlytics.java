// Stand-in for Firebase Crashlytics (see README, stubs/): uploads nothing, keeps the log lines in memory.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    /** Test hook: every line logged, oldest first; tests may clear it. */
    public static final List<String> lines = new CopyOnWriteArrayList<>();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void log(String message) {
        Log.d(TAG, message);
        lines.add(message);
    }
}
