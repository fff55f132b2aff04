/*
 * Checks the AppsFlyer logger against the AppsFlyer and Firebase classes: deep links delivered
 * through its subscriber, the install source it stores as a user property, and the event names it
 * sends. Each launch builds the activity with an intent, calls init after create as the engine
 * does, then resumes and runs main-looper work so the subscriber's results arrive.
 */
package com.garnolia.brainlib.eventLogger_android;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.garnolia.bb.UserPropertyConfig.UserPropertyName;
import com.garnolia.brainlib.core_android.BrainlibActivityFree;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class AppsflyerEventLoggerServiceTest {
    /** Launches with the intent, the engine calling init between create and resume. */
    private static void launchAndInit(Intent intent) {
        ActivityController<BrainlibActivityFree> controller = Robolectric.buildActivity(BrainlibActivityFree.class, intent).create();
        AppsflyerEventLoggerService.init("devKey");
        controller.start().resume();
        // Idle runs posted work, through which the tests see the subscriber's results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deferredDeepLinkConversionDataAndEventsReachTheirTargets() {
        Engine.reset();
        launchAndInit(new Intent(Intent.ACTION_VIEW, Uri.parse("garnoliasudoku://play?af_sub1=daily")));
        // The launch intent leaves the link to AppsFlyer, whose subscriber hands it on as deferred.
        assertEquals(1, Engine.calls("DeepLinks.HandleDeepLink").size());
        assertEquals(asList("daily", true), Engine.calls("DeepLinks.HandleDeepLink").get(0).args);
        // Conversion data marks the install as organic, stored under the install-source user
        // property.
        assertEquals("Organic", FirebaseAnalytics.userProperties.get(UserPropertyName.APPSFLYER_INSTALL_SOURCE));

        // Three ids are renamed to AppsFlyer's standard event names, while ShareResult, with no
        // mapping, is sent under its own name; each is passed an empty parameter array.
        for (String id : new String[] {"TutorialComplete", "NewGame", "Rating", "ShareResult"}) {
            AppsflyerEventLoggerService.logEvent(id, new EventLoggerServiceParameterItem[0]);
        }
        List<String> sent = AppsFlyerLib.events.stream().map(e -> e.name).collect(Collectors.toList());
        assertEquals(asList("af_tutorial_completion", "af_level_achieved", "af_rate", "ShareResult"), sent);
    }

    @Test
    public void notFoundAndErrorReachNothing() {
        Engine.reset();
        launchAndInit(new Intent());
        // Between them, the two launches yield a not-found result and a NETWORK error, each only
        // logged under the DeepLinks tag.
        launchAndInit(new Intent(Intent.ACTION_VIEW, Uri.parse("https://garnolia.onelink.me/abc")));
        // Both results reached the subscriber, and neither went on to the engine.
        List<String> logged = ShadowLog.getLogsForTag("DeepLinks").stream().map(l -> l.msg).collect(Collectors.toList());
        // The logged list is the assertion message, so a failure shows what was logged.
        assertTrue(logged.toString(), logged.containsAll(asList("DeepLink not found", "Error getting DeepLink data: NETWORK")));
        assertTrue(Engine.calls("DeepLinks.HandleDeepLink").isEmpty());
    }
}
