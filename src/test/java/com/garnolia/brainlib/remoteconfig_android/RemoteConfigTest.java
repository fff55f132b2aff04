/*
 * After launching the activity, hands RemoteConfig its keys with default values, checks that
 * FetchComplete reaches the engine only once the main looper runs, and then reads each key back
 * typed by its default.
 */
package com.garnolia.brainlib.remoteconfig_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garnolia.brainlib.core_android.BrainlibActivityFree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    @Test
    public void initFetchesThenAnswersFromTheValues() {
        // Engine's recorded calls are static and shared with the other test classes, so they are
        // cleared first.
        Engine.reset();
        Robolectric.buildActivity(BrainlibActivityFree.class).setup();
        RemoteConfig.init(new String[] {"show_hints", "max_hints", "hint_ratio"}, new Object[] {true, 3L, 0.25});
        // Fetch completion is posted rather than run inside init.
        assertTrue(Engine.calls("RemoteConfig.FetchComplete").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Engine.calls("RemoteConfig.FetchComplete").size());

        assertTrue(RemoteConfig.GetBoolValue("show_hints"));
        assertEquals(3L, RemoteConfig.GetIntValue("max_hints"));
        // The double default comes back as a float, and 0.25 is exact in both types, so a zero
        // tolerance holds.
        assertEquals(0.25f, RemoteConfig.GetFloatValue("hint_ratio"), 0f);
    }
}
