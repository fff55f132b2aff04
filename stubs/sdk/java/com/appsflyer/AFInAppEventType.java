// Stand-in for the AppsFlyer SDK (see README, stubs/): the standard event names, with their documented values.
package com.appsflyer;

public final class AFInAppEventType {
    public static final String TUTORIAL_COMPLETION = "af_tutorial_completion";
    public static final String LEVEL_ACHIEVED = "af_level_achieved";
    public static final String RATE = "af_rate";

    private AFInAppEventType() {
    }
}
