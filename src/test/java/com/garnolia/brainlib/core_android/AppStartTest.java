/*
 * Launches the app as the launcher would and checks the order at every activity lifecycle step:
 * the Java listeners registered on the activity run before the matching native call. It also
 * checks the splash screen hold before the engine's onCreate, the files directory handed to the
 * engine, the background notice after stop, and the memory warning on low memory.
 */
package com.garnolia.brainlib.core_android;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.garnolia.sudoku.SudokuApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import androidx.startup.InitializationProvider;
import engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherIntentRunsTheJavaListenersThenTheEngineAtEveryStep() {
        // Cleared before anything starts, so the order check sees the whole run.
        Engine.reset();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SudokuApplication);
        // Runs the androidx.startup initializers as the app process would at launch.
        Robolectric.setupContentProvider(InitializationProvider.class);

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(BrainlibActivityFree.class.getName(), launcher.getComponent().getClassName());
        ActivityController<BrainlibActivityFree> controller = Robolectric.buildActivity(BrainlibActivityFree.class, launcher);
        // get() builds the activity without running any lifecycle step, so listeners can be added
        // before onCreate.
        BrainlibActivityFree activity = controller.get();
        // Before the engine's onCreate, the splash screen holds drawing back.
        boolean[] splashHeld = new boolean[1];
        activity.onCreate.Add(state -> {
            Engine.record("listener.onCreate");
            // dispatchOnPreDraw returns true when a pre-draw listener cancels the current draw.
            splashHeld[0] = activity.findViewById(android.R.id.content).getViewTreeObserver().dispatchOnPreDraw();
        });
        activity.onStart.Add(() -> Engine.record("listener.onStart"));
        activity.onResume.Add(() -> Engine.record("listener.onResume"));
        activity.onActivityResult.Add((request, result, data) -> Engine.record("listener.onActivityResult"));
        activity.onPause.Add(() -> Engine.record("listener.onPause"));
        activity.onStop.Add(() -> Engine.record("listener.onStop"));
        activity.onSaveInstanceState.Add(state -> Engine.record("listener.onSaveInstanceState"));
        activity.onDestroy.Add(() -> Engine.record("listener.onDestroy"));
        controller.create().start().resume().visible();
        // The engine receives the app's files directory with a trailing slash.
        assertEquals(app.getFilesDir().getAbsolutePath() + "/", Engine.calls("BrainlibActivity.SetFileDir").get(0).args.get(0));

        // The engine's HideSplashScreen let it go.
        assertTrue(splashHeld[0]);
        // False means drawing is no longer held back.
        assertFalse(activity.findViewById(android.R.id.content).getViewTreeObserver().dispatchOnPreDraw());

        activity.onActivityResult(7, Activity.RESULT_OK, null);
        controller.pause().stop().saveInstanceState(new Bundle());
        // The background notice arrives through a posted task, so the looper is idled for a second
        // before checking for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Engine.names().contains("BrainlibActivity.NativeOnAppBackground"));
        controller.destroy();

        // && binds tighter than ||, so the list keeps every listener.* name and only those
        // NativeOn* names without "App". For example, "BrainlibActivity.NativeOnCreate" becomes
        // "engine.Create", while NativeOnAppBackground is dropped.
        List<String> order = Engine.names().stream()
                .filter(n -> n.startsWith("listener.") || n.startsWith("BrainlibActivity.NativeOn") && !n.contains("App"))
                .map(n -> n.replace("BrainlibActivity.NativeOn", "engine."))
                .collect(Collectors.toList());
        // Each listener step comes directly before its engine step.
        assertEquals(asList("listener.onCreate", "engine.Create", "listener.onStart", "engine.Start",
                "listener.onResume", "engine.Resume", "listener.onActivityResult", "engine.ActivityResult",
                "listener.onPause", "engine.Pause", "listener.onStop", "engine.Stop",
                "listener.onSaveInstanceState", "engine.SaveInstanceState", "listener.onDestroy", "engine.Destroy"), order);

        // Low memory on the Application reaches Core.fireMemoryWarning.
        app.onLowMemory();
        assertTrue(Engine.names().contains("Core.fireMemoryWarning"));
    }
}
