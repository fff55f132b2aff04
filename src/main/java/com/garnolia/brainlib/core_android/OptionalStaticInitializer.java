package com.garnolia.brainlib.core_android;

import android.util.Log;

/**
 * Loads, by name, the optional classes whose static blocks subscribe to events. A class that is
 * not in the build is skipped.
 */
public class OptionalStaticInitializer {
    private static final String[] classNames = new String[] {
            "com.garnolia.brainlib.eventLogger_android.ConditionalGoogleAnalytics",
    };

    public static void TryInitialize() {
        for (String className : classNames) {
            try {
                Class.forName(className);
            } catch (ClassNotFoundException e) {
                Log.d("OptionalStaticInitializer", "not in the build: " + className);
            }
        }
    }
}
