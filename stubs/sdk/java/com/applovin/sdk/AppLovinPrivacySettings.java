// Stand-in for the AppLovin MAX SDK (see README, stubs/): plain, no network.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public final class AppLovinPrivacySettings {
    private static final String TAG = "AppLovinStub";
    private static boolean hasUserConsent;

    private AppLovinPrivacySettings() {
    }

    public static void setHasUserConsent(boolean consent, Context context) {
        hasUserConsent = consent;
        Log.d(TAG, "setHasUserConsent(" + consent + ")");
    }

    /** Test hook: the last value passed to setHasUserConsent. */
    public static boolean hasUserConsent(Context context) {
        return hasUserConsent;
    }
}
