/*
 * Checks how the game activity reports screen state to the engine and obeys it: the safe area from
 * window insets, requested orientation, the accelerometer listener's lifetime, the keep-awake
 * flag, display metrics and back-key handling. Most tests start through launch and run main-looper
 * work with idle before reading what an engine request changed. Engine calls are read back by
 * name, the latest SafeAreaResize holding the current safe area.
 */
package com.garnolia.brainlib.core_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.garnolia.brainlib.metagame_android.BillingManager;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
    /**
     * Clears recorded engine calls before launching so that counts only see this test's calls.
     */
    private BrainlibActivity launch() {
        Engine.reset();
        return Robolectric.buildActivity(BrainlibActivityFree.class).setup().get();
    }

    /**
     * Dispatches a display cutout and a status bar, set regardless of visibility, through the
     * decor view as a real window would.
     */
    private static void applyInsets(View decor, Insets cutout, Insets statusBar) {
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.displayCutout(), cutout)
                .setInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars(), statusBar)
                .build();
        decor.dispatchApplyWindowInsets(insets.toWindowInsets());
    }

    private static List<Object> lastSafeArea() {
        List<Engine.Call> calls = Engine.calls("OSView.SafeAreaResize");
        return calls.get(calls.size() - 1).args;
    }

    @Test
    public void safeAreaReachesTheEngineFromTheInsetsOnlyWhenItChanges() {
        BrainlibActivity activity = launch();
        View decor = activity.getWindow().getDecorView();
        int width = BrainlibActivity.GetScreenWidth();
        int height = BrainlibActivity.GetScreenHeight();

        // Status bar hidden: the cutout alone, each non-zero side padded by 20.
        // The engine takes left, top, right, bottom.
        applyInsets(decor, Insets.of(90, 0, 0, 24), Insets.of(0, 63, 0, 0));
        // Left 90 plus 20 gives 110, bottom 24 plus 20 takes 44 off the height, and zero sides
        // stay at the screen edge; the 63 status bar is ignored while hidden.
        assertEquals(Arrays.<Object>asList(110, 0, width, height - 44), lastSafeArea());
        int resizes = Engine.calls("OSView.SafeAreaResize").size();
        // Reapplying the same insets must not add another resize call.
        applyInsets(decor, Insets.of(90, 0, 0, 24), Insets.of(0, 63, 0, 0));
        assertEquals(resizes, Engine.calls("OSView.SafeAreaResize").size());

        // Status bar showing: the larger of the padded cutout and the status bar, side by side.
        OSView.statusBarHiddenChangeRequested(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(OSView.IsStatusBarShowing());
        applyInsets(decor, Insets.of(0, 30, 0, 0), Insets.of(0, 63, 0, 0));
        // The cutout top of 30 plus 20 is 50, less than the bar's 63, so the top is 63.
        assertEquals(Arrays.<Object>asList(0, 63, width, height), lastSafeArea());

        OSView.statusBarHiddenChangeRequested(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(OSView.IsStatusBarShowing());
    }

    @Test
    public void requestedOrientationFollowsTheEngine() {
        BrainlibActivity activity = launch();
        // Pairs are landscape then portrait support: both give USER, portrait only gives PORTRAIT,
        // and landscape only or neither gives USER_LANDSCAPE.
        boolean[][] supported = {{true, true}, {false, true}, {true, false}, {false, false}};
        int[] expected = {ActivityInfo.SCREEN_ORIENTATION_USER, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE};
        for (int i = 0; i < expected.length; i++) {
            Engine.landscapeSupported = supported[i][0];
            Engine.portraitSupported = supported[i][1];
            OSView.TriggerOrientationEvent();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(expected[i], activity.getRequestedOrientation());
        }
    }

    @Test
    public void orientationSensorIsReleasedWhenTheActivityIsDestroyed() {
        // Billing binds to the first activity of a process: this one is that first activity.
        ReflectionHelpers.setStaticField(BillingManager.class, "instance", null);
        // The accelerometer is added before setup so the activity finds one to listen to while
        // starting.
        ActivityController<BrainlibActivityFree> controller = Robolectric.buildActivity(BrainlibActivityFree.class);
        SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        controller.setup();
        assertEquals(1, shadowOf(sensors).getListeners().size());
        // Destroying the activity must unregister its single listener.
        controller.destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void keepScreenAwakeSetsAndClearsTheFlag() {
        BrainlibActivity activity = launch();
        // The flag change is posted to the main thread, so idle runs it before the window
        // attributes are read.
        Core.keepScreenAwake(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        Core.keepScreenAwake(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-xlarge-port-xxhdpi")
    public void displayMetricsAnswerFromTheDisplay() {
        launch();
        // xxhdpi is 480 dots per inch, three pixels per dp: 800 by 1280 dp is 2400 by 3840 pixels,
        // 3 dp is 9 pixels, and 11 pixels truncates to 3 dp.
        assertEquals(480, OSView.getPixelsPerInch());
        assertEquals(new Point(2400, 3840), OSView.getFullscreenResolution());
        assertEquals(9, OSView.DptoPx(3));
        assertEquals(3, OSView.PxToDp(11));
        // The xlarge qualifier makes this a tablet with an xlarge screen layout.
        assertTrue(Core.getIsTablet());
        assertEquals(Configuration.SCREENLAYOUT_SIZE_XLARGE, Core.getScreenSize());
        assertEquals(480, Core.getDensity());
    }

    @Test
    public void backKeyReachesTheListenersOncePerPress() {
        BrainlibActivity activity = launch();
        List<String> seen = new ArrayList<>();
        // This listener returns false, so it sees a press without consuming it.
        activity.onBackPressed.Add(() -> { seen.add("first"); return false; });

        // With no pending press the call returns true without running listeners; a key-down marks
        // one press, and the next call runs the listeners and returns whether one handled it.
        assertTrue(BrainlibActivity.HandleBackPressed());
        assertTrue(seen.isEmpty());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(BrainlibActivity.HandleBackPressed());
        assertTrue(BrainlibActivity.HandleBackPressed());
        assertEquals(Arrays.asList("first"), seen);

        // The first listener that handles the press ends it.
        activity.onBackPressed.Add(() -> { seen.add("second"); return true; });
        activity.onBackPressed.Add(() -> { seen.add("third"); return true; });
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(BrainlibActivity.HandleBackPressed());
        // first runs again because it never handles the press.
        assertEquals(Arrays.asList("first", "first", "second"), seen);
    }
}
