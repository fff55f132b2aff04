/*
 * Launches the free activity with VIEW intents and checks which links reach the engine's
 * HandleDeepLink, which gets the link's host and false for a direct rather than deferred link.
 */
package com.garnolia.brainlib.core_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class DeepLinksTest {
    /**
     * Builds a VIEW intent carrying the URI as its data.
     */
    private static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    @Test
    public void launchAndNewIntentsWithTheAppSchemeReachTheEngine() {
        Engine.reset();
        ActivityController<BrainlibActivityFree> controller =
                Robolectric.buildActivity(BrainlibActivityFree.class, view("garnoliasudoku://word")).setup();
        assertEquals(Arrays.<Object>asList("word", false), Engine.calls("DeepLinks.HandleDeepLink").get(0).args);

        // The scheme matches regardless of case, and a new intent to the running activity is
        // handled like the launch one.
        controller.newIntent(view("GarnoliaSudoku://daily"));
        assertEquals(Arrays.<Object>asList("daily", false), Engine.calls("DeepLinks.HandleDeepLink").get(1).args);
    }

    @Test
    public void otherSchemesNoDataAndAppsFlyerLinksReachNothing() {
        Engine.reset();
        ActivityController<BrainlibActivityFree> controller = Robolectric.buildActivity(BrainlibActivityFree.class).setup();
        // A web scheme, another app's scheme, an intent without data and a link carrying af_sub1
        // are each ignored here.
        controller.newIntent(view("https://word"));
        controller.newIntent(view("garnoliasolitaire://word"));
        controller.newIntent(new Intent(Intent.ACTION_VIEW));
        controller.newIntent(view("garnoliasudoku://word?af_sub1=daily"));
        assertTrue(Engine.calls("DeepLinks.HandleDeepLink").isEmpty());
    }
}
