// Stand-in for the SafeDK SDK (see README, stubs/): plain, no network.
package com.safedk.android.internal;

import android.content.Context;
import android.util.Log;

public final class DexBridge {
    private static final String TAG = "SafeDK";

    private DexBridge() {
    }

    public static void appClassOnCreateBefore(Context application) {
        Log.d(TAG, "appClassOnCreateBefore(" + (application == null ? "null" : application.getClass().getName()) + ")");
    }
}
