/*
 * Checks that UpdateStatus runs each registered status listener in the order added, and that the
 * consent helper reports a paid version.
 */
package com.garnolia.brainlib.core_android;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garnolia.gdprHelper.gdprHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GDPRConsentManagerTest {
    @Test
    public void updateStatusRunsEveryListenerAndPaidVersionIsAnswered() {
        List<String> ran = new ArrayList<>();
        // The recorded order shows listeners run in the order they were added.
        GDPRConsentManager.onStatusChanged.Add(() -> ran.add("interstitial"));
        GDPRConsentManager.onStatusChanged.Add(() -> ran.add("banner"));
        GDPRConsentManager.UpdateStatus();
        assertEquals(asList("interstitial", "banner"), ran);

        assertTrue(gdprHelper.HasPaidVersion());
    }
}
