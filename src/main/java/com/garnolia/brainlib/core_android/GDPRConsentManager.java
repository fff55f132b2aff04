/*
 * Lets Java listeners react to consent changes: UpdateStatus fires onStatusChanged, and native
 * code answers IsPersonalizedAds.
 */
package com.garnolia.brainlib.core_android;

import com.garnolia.brainlib.java_events.JavaEvent0;

public class GDPRConsentManager {
    public static JavaEvent0 onStatusChanged = new JavaEvent0();

    public static void UpdateStatus()
    {
        onStatusChanged.Invoke();
    }

    public native static boolean IsPersonalizedAds();
}
