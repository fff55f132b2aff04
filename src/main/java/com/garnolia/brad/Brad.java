/*
 * Forwards GDPR consent to MAXAdNetwork, and posts a delayed native timeout check for an ad fetch
 * to the main looper.
 */
package com.garnolia.brad;

import android.os.Handler;
import android.os.Looper;

public class Brad {
    static void AdFetchStarted(long timeoutInSeconds, final long fetchPtr)
    {
        Handler mainLooperHandler = new Handler(Looper.getMainLooper());
        mainLooperHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Native.CheckForAdFetchTimeout(fetchPtr);
            }
        }, timeoutInSeconds * 1000);
    }

    public static void SetGDPRConsent(boolean hasUserConsent) {
        MAXAdNetwork.SetGDPRConsent(hasUserConsent);
    }

    public static native void UpdatePrivacyPreferences();

}
