/*
 * Drives configuration changes through an activity controller to check that the engine hears of
 * dark mode only when the night bit actually flips, and that UseDarkMode follows the current
 * configuration.
 */
package com.garnolia.brainlib.core_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class DarkModeTest {
    /**
     * Copies the configuration and replaces only the night bits of uiMode, leaving the other UI
     * mode bits as they were.
     */
    private static Configuration withNight(Configuration base, int night) {
        Configuration config = new Configuration(base);
        config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | night;
        return config;
    }

    @Test
    public void onlyARealChangeOfModeReachesTheEngine() {
        Engine.reset();
        ActivityController<BrainlibActivityFree> controller = Robolectric.buildActivity(BrainlibActivityFree.class).setup();
        Configuration day = controller.get().getResources().getConfiguration();
        assertFalse(DarkModeHelper.UseDarkMode());

        controller.configurationChange(withNight(day, Configuration.UI_MODE_NIGHT_YES));
        assertEquals(1, Engine.calls("DarkModeHelper.DarkModeChanged").size());
        assertTrue(DarkModeHelper.UseDarkMode());

        // A second change to the same night mode leaves the count at one, and switching back to
        // day raises it to two.
        controller.configurationChange(withNight(day, Configuration.UI_MODE_NIGHT_YES));
        assertEquals(1, Engine.calls("DarkModeHelper.DarkModeChanged").size());

        controller.configurationChange(withNight(day, Configuration.UI_MODE_NIGHT_NO));
        assertEquals(2, Engine.calls("DarkModeHelper.DarkModeChanged").size());
        assertFalse(DarkModeHelper.UseDarkMode());
    }
}
