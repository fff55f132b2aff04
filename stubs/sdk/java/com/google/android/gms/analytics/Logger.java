// Stand-in for Google Analytics for Android (see README, stubs/): the SDK's log-level switch, which only logs.
package com.google.android.gms.analytics;

import android.util.Log;

public class Logger {
    private static final String TAG = "GoogleAnalytics";

    Logger() {
    }

    public void setLogLevel(int level) {
        Log.d(TAG, "setLogLevel " + level);
    }

    public static class LogLevel {
        public static final int VERBOSE = 0;

        private LogLevel() {
        }
    }
}
