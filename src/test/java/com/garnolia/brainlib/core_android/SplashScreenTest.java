/*
 * Checks the splash activity: it shows a launch screen with the product name, starts the game
 * activity a single time 100 ms after resuming, and hides itself when HideSplash is called.
 */
package com.garnolia.brainlib.core_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    @Test
    public void showsTheLaunchScreenThenOpensTheGameOnceAfter100ms() {
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).create().start().resume();
        SplashScreen splash = controller.get();
        ShadowActivity shadow = shadowOf(splash);
        // The launch screen is the first child of the content frame, and the title text is its
        // first child.
        ViewGroup launchscreen = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Sudoku", ((TextView) launchscreen.getChildAt(0)).getText().toString());

        // At 99 ms nothing has started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        assertNull(shadow.getNextStartedActivity());
        // A second resume restarts the delay instead of queueing another launch.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent game = shadow.getNextStartedActivity();
        assertEquals(BrainlibActivity.class.getName(), game.getComponent().getClassName());
        // The game intent carries only the reorder-to-front flag, which brings an existing game
        // activity forward rather than making another.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, game.getFlags());
        // A further second passes with no second start, so the pause and resume left a single
        // pending launch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadow.getNextStartedActivity());

        // HideSplash works through the main looper, so idle runs it before the visibility field is
        // read.
        SplashScreen.HideSplash();
        shadowOf(Looper.getMainLooper()).idle();
        // Activity.setVisible(false), as the window manager would see it.
        assertFalse((Boolean) ReflectionHelpers.getField(splash, "mVisibleFromClient"));
    }
}
