/*
 * Exercises the static Core calls under Robolectric: device and app info, package-manager queries,
 * URL opening inside and outside the app, store links, alert dialogs wired to native callbacks,
 * and crash logging. The install and handle helpers register packages and URL handlers with the
 * shadow package manager, so each query sees only what a test registered. Tests that need a
 * running activity call launch, which clears the Engine's recorded state first. Answers sent back
 * to native code are read from Engine.calls by name. Main-looper work runs through idle before any
 * started activity or dialog is inspected.
 */
package com.garnolia.brainlib.core_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jni_helper.NativeRunnable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    /**
     * Resets what the Engine recorded in earlier tests, then creates, starts and resumes the free
     * activity and returns it.
     */
    private static BrainlibActivity launch() {
        Engine.reset();
        return Robolectric.buildActivity(BrainlibActivityFree.class).setup().get();
    }

    /**
     * The enabled flag is stored on the ApplicationInfo, so a test can tell an installed but
     * disabled app from an enabled one.
     */
    private static void install(String packageName, boolean enabled) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.enabled = enabled;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Makes a VIEW intent for exactly this URI resolve to a browser activity, so queries and
     * starts for it find a handler while other URIs stay unresolved.
     */
    private static void handle(String uri) {
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "com.example.browser";
        handler.activityInfo.name = "Browser";
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), handler);
    }

    /**
     * The start is posted to the main looper, so idle runs it before the next started intent is
     * popped and its data URI returned.
     */
    private static String nextStartedUri(BrainlibActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void deviceAndAppInfoAnswerFromTheSystem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The documents folder must exist and be named app_Documents, the prefix Android puts on a
        // folder made through getDir.
        assertTrue(new File(Core.getDocumentsPath()).isDirectory());
        assertEquals("app_Documents", new File(Core.getDocumentsPath()).getName());
        assertEquals(app.getCacheDir().getPath(), Core.getTempPath());
        // Taiwan makes the language, the country and the combined code joined by an underscore all
        // differ.
        Locale.setDefault(Locale.TAIWAN);
        assertEquals(Arrays.asList("zh", "TW", "zh_TW"), Arrays.asList(Core.getLanguageCode(), Core.getCountryCode(), Core.getLocaleCode()));
        ShadowBuild.setVersionRelease("14.1");
        assertEquals("14.1", Core.getSystemVersionString());
        // A model that already starts with the manufacturer is returned as is, and a bare model
        // gets the manufacturer and a space in front.
        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setModel("acme X1");
        assertEquals("acme X1", Core.getDeviceName());
        ShadowBuild.setModel("X1");
        assertEquals("acme X1", Core.getDeviceName());
        assertTrue(Core.getCpuCount() >= 1);

        // Version name, product name and build number are fixed by this app's build.
        assertEquals("3.0.2.267", com.garnolia.brainlib.core_android.Application.getPackageVersionName());
        assertEquals("Sudoku", com.garnolia.brainlib.core_android.Application.getProductName());
        assertEquals("6000267", com.garnolia.brainlib.core_android.Application.getBuildVersion());
    }

    @Test
    public void installedAppsAndUrlHandlersComeFromThePackageManager() {
        // Nothing is installed at first, so each query starts false.
        assertFalse(Core.IsAppInstalled("com.example.other"));
        install("com.example.other", true);
        assertTrue(Core.IsAppInstalled("com.example.other"));

        assertFalse(Core.IsFacebookAppInstalled());
        // A disabled install of one Facebook package does not count; an enabled install of the
        // other package does.
        install("com.facebook.katana", false);
        assertFalse(Core.IsFacebookAppInstalled());
        install("com.facebook.android", true);
        assertTrue(Core.IsFacebookAppInstalled());

        // CanOpenUrl turns true only once a handler for that exact URL is registered.
        assertFalse(Core.CanOpenUrl("https://example.com/"));
        handle("https://example.com/");
        assertTrue(Core.CanOpenUrl("https://example.com/"));
    }

    @Test
    public void openUrlShowsTheUrlInTheInAppWebView() {
        // openUrl starts the in-app web view for a result with the activity's web view request
        // code, rather than handing the URL to a browser.
        BrainlibActivity activity = launch();
        Core.openUrl("https://example.com/help");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BrainlibActivity.WebViewActivityRequestCode, started.requestCode);
        assertEquals(WebViewActivity.class.getName(), started.intent.getComponent().getClassName());

        // The captured intent is launched as its own activity to check that the URL travels in it
        // and is loaded as the page.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started.intent).setup().get();
        WebView webView = (WebView) shadowOf(page).getContentView();
        assertEquals("https://example.com/help", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void externalUrlsAndStorePagesFallBackWhenNothingHandlesThem() {
        BrainlibActivity activity = launch();
        // With checkActivities on, the shadow checks each started intent against the package
        // manager.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        // No handler is registered for the news URL yet, so the support page is opened instead.
        Core.openUrlExternally("https://example.com/news");
        assertEquals("http://www.studio.example/support.html", nextStartedUri(activity));
        handle("https://example.com/news");
        Core.openUrlExternally("https://example.com/news");
        assertEquals("https://example.com/news", nextStartedUri(activity));

        // Only the web store URL resolves here; once the market scheme resolves too, it is
        // preferred.
        handle("http://play.google.com/store/apps/details?id=com.example.game");
        Core.openAppStorePage("com.example.game");
        assertEquals("http://play.google.com/store/apps/details?id=com.example.game", nextStartedUri(activity));
        handle("market://details?id=com.example.game");
        Core.openAppStorePage("com.example.game");
        assertEquals("market://details?id=com.example.game", nextStartedUri(activity));
        // More games opens a publisher search in the market scheme.
        handle("market://search?q=pub:Example Publisher");
        Core.moreGarnoliaGames();
        assertEquals("market://search?q=pub:Example Publisher", nextStartedUri(activity));

        // With the Amazon flag set, store pages and more games go to Amazon's web and app-scheme
        // links instead.
        Engine.isAmazon = true;
        handle("http://www.amazon.com/gp/mas/dl/android?p=com.example.game");
        Core.openAppStorePage("com.example.game");
        assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.example.game", nextStartedUri(activity));
        handle("amzn://apps/android?p=com.garnolia.solitaire&showAll=1");
        Core.moreGarnoliaGames();
        assertEquals("amzn://apps/android?p=com.garnolia.solitaire&showAll=1", nextStartedUri(activity));
    }

    @Test
    public void alertButtonsAndCancelEachRunTheirOwnHandler() {
        launch();
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE};
        // Each round shows a fresh three-button dialog and clicks one button; positive, neutral
        // and negative run the runnables with ids 1, 2 and 3.
        for (int i = 0; i < buttons.length; i++) {
            Core.alert("Title", "Message", "OK", new NativeRunnable(1), "Later", new NativeRunnable(2),
                    "No", new NativeRunnable(3), new NativeRunnable(4));
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals("Title", shadowOf(dialog).getTitle().toString());
            assertEquals("Message", shadowOf(dialog).getMessage().toString());
            dialog.getButton(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The id reaches the engine as a long, so the expected value is boxed as a long to
            // compare equal.
            assertEquals(Arrays.<Object>asList((long) i + 1), last("NativeRunnable.Run"));
        }

        // Button 0 is left out for empty text, buttons 1 and 2 for null.
        Core.alert("Title", "Message", "", new NativeRunnable(1), null, null, null, null, new NativeRunnable(4));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        for (int button : buttons) {
            assertEquals(View.GONE, dialog.getButton(button).getVisibility());
        }
        // With no button shown, cancelling runs the fourth runnable, the cancel handler, whose id
        // 4 is the last Run argument.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.<Object>asList(4L), last("NativeRunnable.Run"));
    }

    /**
     * Returns the argument list of the most recent recorded engine call with that name.
     */
    private static Object last(String name) {
        return Engine.calls(name).get(Engine.calls(name).size() - 1).args;
    }

    @Test
    public void crashLogGetsEveryDebugLineAndForceCrashThrowsAfterLogging() {
        // FirebaseCrashlytics keeps logged lines in a static list, cleared here so only this
        // test's lines are compared.
        FirebaseCrashlytics.lines.clear();
        Core.CrashlyticsLog("level 3 started");
        // DebugLog's message reaches the crash log without its tag.
        Core.DebugLog("Game", "hint used");
        try {
            // ForceCrash logs its message first and then throws a RuntimeException prefixed with
            // Core::ForceCrash; fail catches a missing throw.
            Core.ForceCrash("bad board");
            fail();
        } catch (RuntimeException e) {
            assertEquals("Core::ForceCrash - bad board", e.getMessage());
        }
        assertEquals(Arrays.asList("level 3 started", "hint used", "bad board"), FirebaseCrashlytics.lines);
    }
}
