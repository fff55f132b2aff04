/*
 * Checks that Core.RatingReminder does not launch the in-app review at once but through a task on
 * the main looper. The flow launches only after that task runs, and a failed review request
 * launches nothing.
 */
package com.garnolia.bb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garnolia.brainlib.core_android.BrainlibActivityFree;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The engine's rating prompt through the in-app review flow. */
@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {
    @Before
    public void launch() {
        Robolectric.buildActivity(BrainlibActivityFree.class).setup();
        // These counters are static and outlive a single test, so each test starts them from a
        // known state.
        ReviewManager.launches = 0;
        ReviewManager.requestFailure = null;
    }

    @Test
    public void ratingReminderLaunchesTheReviewFlow() {
        Core.RatingReminder();
        // Zero before idling shows that the launch waits for a main-looper task.
        assertEquals(0, ReviewManager.launches);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ReviewManager.launches);
    }

    @Test
    public void failedReviewRequestLaunchesNothing() {
        // A failing request must stop the flow before the launch.
        ReviewManager.requestFailure = new ReviewException(-1);
        Core.RatingReminder();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ReviewManager.launches);
    }
}
