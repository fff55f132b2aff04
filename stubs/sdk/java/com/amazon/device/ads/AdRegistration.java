// Stand-in for the Amazon DTB (Publisher Services) SDK (see README, stubs/): plain, no network, never bids.
package com.amazon.device.ads;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/**
 * Only logs and keeps no setting, unlike the real SDK, which applies them to its bids.
 */
public final class AdRegistration {
    private static final String TAG = "AmazonDtbStub";
    private static AdRegistration instance;

    private AdRegistration() {
    }

    public static synchronized AdRegistration getInstance(String appId, Context context) {
        if (instance == null) {
            instance = new AdRegistration();
            Log.d(TAG, "registered app " + appId);
        }
        return instance;
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo info) {
        Log.d(TAG, "setAdNetworkInfo(" + info + ")");
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        Log.d(TAG, "setMRAIDSupportedVersions(" + Arrays.toString(versions) + ")");
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        Log.d(TAG, "setMRAIDPolicy(" + policy + ")");
    }
}
