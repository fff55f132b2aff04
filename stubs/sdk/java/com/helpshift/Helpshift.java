// Stand-in for the Helpshift SDK (see README, stubs/): offline; shows no screens, records the last one asked for.
package com.helpshift;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Helpshift {
    private static final String TAG = "Helpshift";
    private static HelpshiftEventsListener listener;

    /** Test hook: the unread count that requestUnreadMessageCount reports. */
    public static int unreadMessageCount = 0;
    /** Test hook: the screen shown ("conversation", "faqs", "faqSection", "singleFaq"), null when closed. */
    public static String screen;
    /** Test hook: the section or FAQ publish id of the screen shown, null for the others. */
    public static String screenId;
    /** Test hook: a copy of the config the shown screen was opened with. */
    public static Map<String, Object> screenConfig;

    private Helpshift() {
    }

    public static void install(Application application, String platformId, String domain,
            Map<String, Object> config) throws UnsupportedOSVersionException {
        Log.d(TAG, "install platformId=" + platformId + " domain=" + domain + " config=" + config);
    }

    public static void setHelpshiftEventsListener(HelpshiftEventsListener eventsListener) {
        listener = eventsListener;
    }

    /** Posts a receivedUnreadMessageCount event whose metadata "count" is unreadMessageCount. */
    public static void requestUnreadMessageCount(boolean shouldFetchFromServer) {
        HelpshiftEventsListener target = listener;
        if (target == null) {
            return;
        }
        Map<String, Object> metadata = new HashMap<>();
        metadata.put("count", unreadMessageCount);
        new Handler(Looper.getMainLooper()).post(() -> target.onEventOccurred("receivedUnreadMessageCount", metadata));
    }

    public static void showConversation(Activity activity, Map<String, Object> config) {
        show("conversation", null, config);
    }

    public static void showFAQs(Activity activity, Map<String, Object> config) {
        show("faqs", null, config);
    }

    public static void showFAQSection(Activity activity, String sectionPublishId, Map<String, Object> config) {
        show("faqSection", sectionPublishId, config);
    }

    public static void showSingleFAQ(Activity activity, String publishId, Map<String, Object> config) {
        show("singleFaq", publishId, config);
    }

    public static void closeSession() {
        Log.d(TAG, "closeSession: closing " + screen);
        screen = null;
        screenId = null;
        screenConfig = null;
    }

    private static void show(String name, String id, Map<String, Object> config) {
        Log.d(TAG, "show " + name + (id == null ? "" : " " + id) + " config=" + config);
        screen = name;
        screenId = id;
        screenConfig = config == null ? null : Collections.unmodifiableMap(new HashMap<>(config));
    }
}
