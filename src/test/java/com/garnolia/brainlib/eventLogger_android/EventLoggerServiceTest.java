/*
 * Checks that the static EventLoggerService and UserPropertyConfig entry points reach the static
 * records kept by FirebaseAnalytics (events, user properties, user id) and Tracker (hits). Before
 * each test those records are cleared and then the free activity is launched, so every test starts
 * with the activity's own lifecycle events already logged. The tests read the records back in the
 * order they were written.
 */
package com.garnolia.brainlib.eventLogger_android;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garnolia.bb.UserPropertyConfig;
import com.garnolia.bb.UserPropertyConfig.UserPropertyName;
import com.garnolia.brainlib.core_android.BrainlibActivityFree;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class EventLoggerServiceTest {
    /**
     * Kept so the first test can drive the same activity on to pause and check the event that
     * produces.
     */
    private ActivityController<BrainlibActivityFree> controller;

    @Before
    public void launch() {
        // The records are static and outlive each test, so they must be cleared before the launch
        // below: the launch itself logs "created" and "resumed", which the first test expects to
        // find alone.
        FirebaseAnalytics.events.clear();
        Tracker.hits.clear();
        // setup() takes the activity through create, start, resume and visible, so by the time it
        // returns the resume event has been logged.
        controller = Robolectric.buildActivity(BrainlibActivityFree.class).setup();
    }

    /**
     * Builds a one-element parameter array, so each logged event in these tests carries exactly
     * one name/value pair.
     */
    private static EventLoggerServiceParameterItem[] params(String name, String value) {
        EventLoggerServiceParameterItem item = new EventLoggerServiceParameterItem();
        item.name = name;
        item.value = value;
        return new EventLoggerServiceParameterItem[] {item};
    }

    private static List<String> eventNames() {
        return FirebaseAnalytics.events.stream().map(e -> e.name).collect(Collectors.toList());
    }

    @Test
    public void eventsReachFirebaseAndGoogleAnalytics() {
        // The launch logged two events, which is why the NewGame event is read at index 2 below.
        assertEquals(asList("created", "resumed"), eventNames());
        EventLoggerService.init("UA-1234-5");
        EventLoggerService.logEvent("NewGame", params("difficulty", "hard"));

        FirebaseAnalytics.Event event = FirebaseAnalytics.events.get(2);
        assertEquals("NewGame", event.name);
        assertEquals("hard", event.params.getString("difficulty"));
        Tracker.Hit hit = Tracker.hits.get(0);
        assertEquals("UA-1234-5", hit.trackingId);
        // Map.of equality demands exactly these four fields. The hit type is "event", the category
        // is "None" because logEvent passes none, the action is the event name, and each parameter
        // sits under its own name.
        assertEquals(Map.of("&t", "event", "&ec", "None", "&ea", "NewGame", "difficulty", "hard"), hit.fields);

        // setUserProperty and SetFirebaseUserProperty both land in the same FirebaseAnalytics
        // user-property map, keyed by the name each was given.
        EventLoggerService.setUserProperty("theme", "dark");
        EventLoggerService.setUserId("user-7");
        UserPropertyConfig.SetFirebaseUserProperty(UserPropertyName.THEME_USER, "is_themes_user_yes");
        assertEquals("dark", FirebaseAnalytics.userProperties.get("theme"));
        assertEquals("is_themes_user_yes", FirebaseAnalytics.userProperties.get(UserPropertyName.THEME_USER));
        assertEquals("user-7", FirebaseAnalytics.userId);

        controller.pause();
        // Pausing adds "paused" after everything logged so far, so it is checked as the last
        // entry.
        assertEquals("paused", eventNames().get(eventNames().size() - 1));
    }

    @Test
    public void timedEventIsSentOnlyAfterItsStart() {
        // Drops the launch's "created" and "resumed" so that only the timed event can appear
        // below.
        FirebaseAnalytics.events.clear();
        EventLoggerService.logEventEnd("Puzzle", params("result", "won"));
        // An end with no matching start sends nothing.
        assertTrue(FirebaseAnalytics.events.isEmpty());

        EventLoggerService.logEventStart("Puzzle");
        // Advances the main looper's clock by exactly 2500 ms. The elapsed time is measured
        // against that clock, which is how the event can carry exactly 2500.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        EventLoggerService.logEventEnd("Puzzle", params("result", "won"));
        // A second end has no start of its own.
        EventLoggerService.logEventEnd("Puzzle", params("result", "won"));

        // Only one Puzzle event arrives: the first end uses up the start, so the second end finds
        // none.
        assertEquals(asList("Puzzle"), eventNames());
        FirebaseAnalytics.Event event = FirebaseAnalytics.events.get(0);
        assertEquals(2500L, event.params.getLong("time"));
        assertEquals("won", event.params.getString("result"));
    }

    @Test
    public void conversionDataSetsTheInstallSource() {
        Map<String, Object> data = new HashMap<>();
        data.put("af_status", "Non-organic");
        data.put("media_source", "googleadwords_int");
        data.put("campaign", "spring");
        UserPropertyConfig.Get().onConversionSuccess(data);
        // A "Non-organic" status copies media_source into the install-source property and campaign
        // into the install-campaign property.
        assertEquals("googleadwords_int", FirebaseAnalytics.userProperties.get(UserPropertyName.APPSFLYER_INSTALL_SOURCE));
        assertEquals("spring", FirebaseAnalytics.userProperties.get(UserPropertyName.APPSFLYER_INSTALL_CAMPAIGN));

        // Any other status, even in another case, counts as organic.
        data.put("af_status", "non-organic");
        // The same map is reused with only the status changed, so the second call overwrites the
        // install source set by the first.
        UserPropertyConfig.Get().onConversionSuccess(data);
        assertEquals("Organic", FirebaseAnalytics.userProperties.get(UserPropertyName.APPSFLYER_INSTALL_SOURCE));
    }
}
