// Stand-in for the Helpshift SDK (see README, stubs/): receives the SDK's events.
package com.helpshift;

import java.util.Map;

public interface HelpshiftEventsListener {
    void onEventOccurred(String eventName, Map<String, Object> metadata);

    void onUserAuthenticationFailure(HelpshiftAuthenticationFailureReason reason);
}
