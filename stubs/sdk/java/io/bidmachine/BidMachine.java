// Stand-in for the BidMachine SDK (see README, stubs/): plain, no network.
package io.bidmachine;

import android.content.Context;
import android.util.Log;

public final class BidMachine {
    private static final String TAG = "BidMachineStub";

    /** Test hook: while true, every InterstitialRequest.request() fails with onRequestFailed. */
    public static boolean noFill;

    private static boolean initialized;
    private static boolean subjectToGDPR;
    private static boolean hasConsent;
    private static boolean coppa;

    private BidMachine() {
    }

    public static void setSubjectToGDPR(boolean subject) {
        subjectToGDPR = subject;
        Log.d(TAG, "setSubjectToGDPR(" + subject + ")");
    }

    public static void setConsentConfig(boolean consent, String consentStr) {
        hasConsent = consent;
        Log.d(TAG, "setConsentConfig(" + consent + ", \"" + consentStr + "\")");
    }

    public static void setCoppa(Boolean childDirected) {
        coppa = Boolean.TRUE.equals(childDirected);
        Log.d(TAG, "setCoppa(" + childDirected + ")");
    }

    public static void setLoggingEnabled(boolean enabled) {
    }

    public static void initialize(Context context, String sourceId) {
        initialized = true;
        Log.d(TAG, "initialize(source " + sourceId + ")");
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Test hook: the last value passed to setSubjectToGDPR. */
    public static boolean isSubjectToGDPR() {
        return subjectToGDPR;
    }

    /** Test hook: the consent flag last passed to setConsentConfig. */
    public static boolean hasConsent() {
        return hasConsent;
    }

    /** Test hook: the child-directed flag last passed to setCoppa. */
    public static boolean isCoppa() {
        return coppa;
    }
}
