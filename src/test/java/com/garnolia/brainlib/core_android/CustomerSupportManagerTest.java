/*
 * Checks that each support call opens the matching Helpshift screen, with an id where one applies,
 * passing custom issue fields built from three parallel arrays together with the app's own config.
 * The Helpshift class records the open screen, its id and its config, and holds a settable unread
 * count. The unread count reaches the engine through the main looper, and closing clears the
 * recorded screen.
 */
package com.garnolia.brainlib.core_android;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.helpshift.Helpshift;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class CustomerSupportManagerTest {
    /**
     * Parallel arrays: index i gives one field's key, type and value, so level becomes a field of
     * type n with value 5.
     */
    private static final String[] KEYS = {"level", "mode"};
    private static final String[] TYPES = {"n", "dd"};
    private static final String[] VALUES = {"5", "daily"};

    /**
     * Each key maps to a small map of its type and value under customIssueFields.
     */
    private static void assertOpened(String screen, String id) {
        assertEquals(screen, Helpshift.screen);
        assertEquals(id, Helpshift.screenId);
        Map<String, Object> fields = new HashMap<>();
        fields.put("level", Map.of("type", "n", "value", "5"));
        fields.put("mode", Map.of("type", "dd", "value", "daily"));
        assertEquals(fields, Helpshift.screenConfig.get("customIssueFields"));
        // The app's own config goes along.
        assertEquals(false, Helpshift.screenConfig.get("enableInAppNotification"));
    }

    @Test
    public void conversationOpensUnreadCountReachesTheEngineAndCloseCloses() {
        Engine.reset();
        Robolectric.buildActivity(BrainlibActivityFree.class).setup();
        CustomerSupportManager.ShowConversation(KEYS, TYPES, VALUES);
        assertOpened("conversation", null);

        // The count is read from Helpshift and sent to the engine only once main-looper work runs.
        Helpshift.unreadMessageCount = 3;
        CustomerSupportManager.RequestUnseenMessagesCount();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList(3), Engine.calls("CustomerSupportManager.SetUnseenMessageCount").get(0).args);

        CustomerSupportManager.CloseHelpshift();
        assertNull(Helpshift.screen);
    }

    @Test
    public void faqScreensOpenWithTheirIdsAndFields() {
        CustomerSupportManager.ShowFAQs(KEYS, TYPES, VALUES);
        assertOpened("faqs", null);
        CustomerSupportManager.ShowFAQSection("section-2", KEYS, TYPES, VALUES);
        assertOpened("faqSection", "section-2");
        CustomerSupportManager.ShowSingleFaq("faq-9", KEYS, TYPES, VALUES);
        assertOpened("singleFaq", "faq-9");
    }
}
