/*
 * Runs the app's native code inside a NativeActivity and bridges Android lifecycle, window and
 * display events to it. The static block loads the native libraries, the constructor publishes the
 * static instance, and each lifecycle override calls super, then the matching public Java event,
 * then the matching native method. onCreate sets up, in order, the splash screen, a process
 * observer, deep links, asset and file paths for native code, orientation tracking, system bars
 * and an insets listener, then the helper Init calls. Static helpers reach the activity through
 * instance. The safe area is sent to OSView only when its rectangle changes.
 */
package com.garnolia.brainlib.core_android;

import android.app.NativeActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.graphics.Insets;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.garnolia.bb.Prefs;
import com.garnolia.bb.ThreadHelper;
import com.garnolia.bb.Url;
import com.garnolia.bb.UserPropertyConfig;
import com.garnolia.brainlib.eventLogger_android.EventLoggerService;
import com.garnolia.brainlib.java_events.BackEvent;
import com.garnolia.brainlib.java_events.JavaEvent0;
import com.garnolia.brainlib.java_events.JavaEvent1;
import com.garnolia.brainlib.java_events.JavaEvent3;
import com.garnolia.brainlib.metagame_android.BillingManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BrainlibActivity extends NativeActivity {

    public static final int WebViewActivityRequestCode = 314159;
    private static final String TAG = "BrainlibActivity";
    /// ********* //
    /// Statics //
    /// ******* //
    public static BrainlibActivity instance;
    private static boolean isTabletInitialized = false;
    private static boolean isTablet;
    /**
     * Static, so it survives activity recreation. onCreate seeds it from OSView, and
     * SetStatusBarShowing rewrites it on the UI thread. UpdateSafeArea reads it to decide whether
     * status bar insets count.
     */
    private static boolean statusBarIsShowing = false;
    private static String ratingReminderText;
    /**
     * Polled by the splash screen's keep-on-screen condition. It starts true, so the splash stays
     * up until HideSplashScreen clears it.
     */
    private static boolean keepSplashScreenOpen = true;
    /**
     * Fetched once per process and handed to native code again in every onCreate.
     */
    private static AssetManager mgr;
    /**
     * Last rectangle sent to OSView.SafeAreaResize. It starts null, so the first computed
     * rectangle is always sent.
     */
    private static Rect cachedSafeArea;
    /**
     * Static and created only once, so a recreated activity does not register a second process
     * observer.
     */
    private static AppLifecycleListener appLifecycleListener;

    static {
        // Loaded when the class initializes, before any instance exists, so the native methods
        // declared below can be bound by the time lifecycle callbacks call them.
        System.loadLibrary("JVMFetch");
        System.loadLibrary("BrainlibApp");
    }

    /**
     * Public hooks for other Java code. Each is invoked from its lifecycle override after super
     * and before the matching native call.
     */
    public JavaEvent0 onStart = new JavaEvent0();
    public JavaEvent0 onStop = new JavaEvent0();
    public JavaEvent1<Bundle> onCreate = new JavaEvent1<Bundle>();
    public JavaEvent0 onDestroy = new JavaEvent0();
    public JavaEvent0 onResume = new JavaEvent0();
    public JavaEvent0 onPause = new JavaEvent0();
    public JavaEvent1<Bundle> onSaveInstanceState = new JavaEvent1<Bundle>();
    public JavaEvent3<Integer, Integer, Intent> onActivityResult = new JavaEvent3<Integer, Integer, Intent>();
    public BackEvent onBackPressed = new BackEvent();
    /**
     * Request code passed along with the runtime permission request in RequestPermissions.
     */
    static final int RequestID_Default = 1;
    private final static int REQUEST_RESOLVE_ERROR = 1001;
    /**
     * Created in onCreate and disabled in onDestroy. It reports every sensor angle change, not
     * just rotation steps.
     */
    OrientationEventListener orientationListener;
    private boolean mResolvingError = false;
    /**
     * Set by any key press in onKeyDown and cleared by HandleBackPressed, so each key press allows
     * at most one back event to run.
     */
    private boolean shouldHandleInput = false;
    /**
     * True when the device's rotation-0 orientation is landscape. onCreate derives it from the
     * current configuration and display rotation.
     */
    private boolean neutralOrientationIsLandscape;

    /// *********** //
    /// Constructor //
    /// *********** //
    public BrainlibActivity() {
        // Runs before onCreate, so static helpers that go through instance work as soon as the
        // object exists. A later activity object replaces the reference.
        ratingReminderText = RatingReminderMessage();
        instance = this;
    }

    /// ******************* //
    /// Public Helpers //
    /// ***************** //
    public static BrainlibActivity GetInstance() {
        return instance;
    }

    public static String getAppStoreUrl() {
        return "market://details?id=" + instance.getPackageName();
    }

    public void keepScreenAwake(final boolean doKeepAwake) {
        // Window flags are changed on the main thread, so the work is posted to the main looper.
        // Callers on any thread return at once, before the flag changes.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "keepScreenAwake()" + doKeepAwake);
                if (getWindow() == null) {
                    Log.d(TAG, "null window in awake");
                } else {
                    Log.d(TAG, "non-null window in awake");
                }

                Log.d(TAG, "attempting to show toString()");

                Log.d(TAG, "window description: "+getWindow().toString());

                if (doKeepAwake) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }

                Log.d(TAG, "after awake call 1");
            }
        });
    }

    /**
     * Maps a rotation index (0 to 3) to the orientation the rest of onCreate uses. For the listed
     * Build.MODEL values, the two landscape indices swap; every other model gets the input back
     * unchanged.
     */
    private int adjustOrientation(int orientation) {
        String[] noService = new String[] {
                "KFJWA",
                "KFJWI",
                "KFTT",
                "KFOT",
        };

        boolean noGoogleMobileServices = false;

        // Convert the array to a list
        List<String> noGoogleServiceList = new ArrayList<>(Arrays.asList(noService));

        // Exact, case-sensitive comparison of each listed name with Build.MODEL. The first match
        // stops the search.
        for (String model : noGoogleServiceList) {
            if (model.equals(Build.MODEL)) {
                noGoogleMobileServices = true;
                break;
            }
        }

        // 0: Portrait
        // 1: Landscape
        // 2: Inverse Portrait
        // 3: Inverse Landscape
        if (noGoogleMobileServices) {
            // Odd indices are the landscape ones. 1 becomes (1+2)%4 = 3 and 3 becomes 5%4 = 1,
            // while 0 and 2 pass through. The default -1 also passes, since -1 % 2 is -1 in Java.
            if (orientation % 2 == 1) {
                // Flip landscape orientations 180 degrees
                orientation += 2;
                orientation %= 4;
            }
        }
        return orientation;
    }

    public static int GetScreenWidth() {
        DisplayMetrics mMetrics = new DisplayMetrics();
        // getRealMetrics reports the full display, including system bar areas. Before API 17, only
        // getMetrics exists, and it reports the area available to the app.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            instance.getWindowManager().getDefaultDisplay().getRealMetrics(mMetrics);
        } else {
            instance.getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
        }
        return mMetrics.widthPixels;
    }

    /**
     * Height counterpart of GetScreenWidth. UpdateSafeArea subtracts the right and bottom insets
     * from these two values.
     */
    public static int GetScreenHeight() {
        DisplayMetrics mMetrics = new DisplayMetrics();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            instance.getWindowManager().getDefaultDisplay().getRealMetrics(mMetrics);
        } else {
            instance.getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
        }
        return mMetrics.heightPixels;
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);

        // An intent delivered to the already running activity goes through the same deep-link
        // entry point that onCreate uses for the launching intent.
        DeepLinks.LoaderActivityCreatedWithIntent(newIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");

        // Installed before super.onCreate, as the androidx splash screen API expects. The
        // condition lambda rereads the static flag each time it is polled.
        final SplashScreen splashScreen = SplashScreen.installSplashScreen(this);

        splashScreen.setKeepOnScreenCondition(() -> keepSplashScreenOpen);

        // Dark mode state is set from the current configuration before super.onCreate starts
        // native setup.
        DarkModeHelper.InitDarkMode(IsDarkMode(getResources().getConfiguration()));

        OptionalStaticInitializer.TryInitialize();

        super.onCreate(savedInstanceState);

        // you can use ProcessLifecycleOwner for apps; one observer serves the whole process:
        if (appLifecycleListener == null) {
            appLifecycleListener = new AppLifecycleListener();
            ProcessLifecycleOwner.get().getLifecycle().addObserver(appLifecycleListener);
        }

        final Intent intent = getIntent();
        DeepLinks.LoaderActivityCreatedWithIntent(intent);

        EventLoggerService.onCreate();

        if (mgr == null) {
            mgr = getResources().getAssets();
        }
        // The cached manager is passed on every onCreate, so native code gets it again after the
        // activity is recreated.
        SetAssetMgr(this, mgr);
        String externalFileDir = getFilesDir().getAbsolutePath();
        // The trailing slash makes the path passed to SetFileDir end with a separator.
        externalFileDir += "/";
        SetFileDir(externalFileDir);


        // Starts from whether the current configuration is landscape, then flips if the display is
        // rotated by 90 or 270. For example, a landscape configuration at rotation 1 flips to
        // false, which means the natural orientation is portrait.
        neutralOrientationIsLandscape =
                (getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_LANDSCAPE);

        Display display = ((WindowManager) instance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int orientationHint;
        // Surface rotation constants are 0 to 3. They are copied through unchanged, and any other
        // value becomes -1, which neither adjustOrientation nor the odd test below treats as
        // landscape.
        switch (display.getRotation()) {
            case Surface.ROTATION_0: // This is portrait for most devices
                orientationHint = Surface.ROTATION_0;
                break;
            case Surface.ROTATION_90:
                orientationHint = Surface.ROTATION_90;
                break;
            case Surface.ROTATION_180:
                orientationHint = Surface.ROTATION_180;
                break;
            case Surface.ROTATION_270:
                orientationHint = Surface.ROTATION_270;
                break;
            default:
                orientationHint = -1;
                break;
        }
        orientationHint = adjustOrientation(orientationHint);
        if (orientationHint % 2 == 1) {
            // This is a landscape device
            neutralOrientationIsLandscape = !neutralOrientationIsLandscape;
        }

        // Fire callbacks for onCreate
        onCreate.Invoke(savedInstanceState);
        // Java listeners get the saved bundle first, then native code. Both run after
        // super.onCreate.
        NativeOnCreate(this, savedInstanceState);

        // Applies the transparent status bar and hidden navigation bar right away. It is applied
        // again below, once statusBarIsShowing has been read from OSView.
        SetSystemUIConfig();

        // Every angle report re-requests the supported orientation and refreshes the safe area.
        // UpdateSafeArea's cache keeps those frequent calls from reaching OSView unless the
        // rectangle changed.
        orientationListener = new OrientationEventListener(this) {

            @Override
            public void onOrientationChanged(int angle) {
                HandleOrientationEvent();
            }

        };


        View rootview = getWindow().getDecorView();
        // Only logs the visibility value and changes nothing.
        rootview.setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        Log.d(TAG, "onSystemUiVisibilityChange: " + Integer.toString(visibility));
                    }
                });

        // Must be seeded before the insets listener and the second SetSystemUIConfig call, because
        // both read it.
        statusBarIsShowing = OSView.IsStatusBarShowing();
        // On each insets dispatch, the listener re-requests the orientation and recomputes the
        // safe area. Returning CONSUMED keeps the insets from being passed down to child views.
        ViewCompat.setOnApplyWindowInsetsListener(rootview, (v, windowInsets) -> {
            instance.setRequestedOrientation(GetSupportedOrientation());
            instance.UpdateSafeArea(windowInsets);
            return WindowInsetsCompat.CONSUMED;
        });

        SetSystemUIConfig(); // Hide status bar if needed at launch

        orientationListener.enable();

        // Hardware volume keys adjust the media stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        RequestPermissions();

        // Preferences come from a private shared-preferences file opened through the activity.
        Prefs.Init(instance.getSharedPreferences("SpecialPrefs", Context.MODE_PRIVATE));
        // Core receives the activity and the store URL built from the package name.
        com.garnolia.bb.Core.Init(instance, getAppStoreUrl(), "Sudoku");
        Url.Init(instance);
        ThreadHelper.Init(instance);
        UserPropertyConfig.Init(instance);
        // The Prefs, Core, Url, ThreadHelper and UserPropertyConfig setup runs last, after native
        // onCreate and the UI setup.
        ThreadHelper.syncObject = BrainlibActivity.class;
    }

    /**
     * Both orientations supported gives USER, where the sensor and user setting decide. Portrait
     * only gives PORTRAIT. Landscape only, or neither, gives USER_LANDSCAPE.
     */
    private static int GetSupportedOrientation() {
        boolean isLandscapeSupported = OSView.shouldRotateToOrientation(true);
        boolean isPortraitSupported = OSView.shouldRotateToOrientation(false);

        if (isLandscapeSupported && isPortraitSupported) {
            return ActivityInfo.SCREEN_ORIENTATION_USER;
        } else if (isPortraitSupported) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            // Default to landscape
            return ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
        }
    }

    /**
     * Shared by the sensor listener and TriggerOrientationEvent: request the currently supported
     * orientation, then recompute the safe area from the root view's insets.
     */
    private void HandleOrientationEvent() {
        int newOrientation = GetSupportedOrientation();

        setRequestedOrientation(newOrientation);

        RefreshSafeArea();
    }

    public static void TriggerOrientationEvent() {
        instance.HandleOrientationEvent();
    }

    private void RequestPermissions() {

        // Runtime permission prompts exist only from API 23 (M). An empty list skips the request
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final String[] finalPermissions = GetPermissionsToRequest();
            if (finalPermissions.length > 0) {
                ActivityCompat.requestPermissions(this, finalPermissions, RequestID_Default);
            }
        }
    }

    /**
     * Subclasses override this to ask for permissions at startup. The base class asks for none.
     */
    protected String[] GetPermissionsToRequest() {
        return new String[]{};
    }

    static boolean isTablet(Context context) {
        // Masks out the size class of screenLayout, so both LARGE and XLARGE screens count as
        // tablets, while SMALL and NORMAL do not.
        return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Java listeners see the result before native code. Both run after super has dispatched
        // it.
        onActivityResult.Invoke(requestCode, resultCode, data);
        NativeOnActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart()");
        // Like the other lifecycle overrides, this calls super first, then the Java event, then
        // the native method.
        super.onStart();
        onStart.Invoke();
        NativeOnStart(this);
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");
        super.onResume();
        // Paired with EventLoggerService.onPause, and called before the Java and native resume
        // hooks.
        EventLoggerService.onResume();
        onResume.Invoke();
        NativeOnResume(this);
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause()");
        super.onPause();
        EventLoggerService.onPause();
        onPause.Invoke();
        NativeOnPause(this);
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop()");
        super.onStop();
        onStop.Invoke();
        NativeOnStop(this);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        super.onDestroy();
        onDestroy.Invoke();
        NativeOnDestroy(this);
        // The sensor listener is stopped only after native teardown. BillingManager is shut down
        // last.
        orientationListener.disable();
        BillingManager.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState()");
        super.onSaveInstanceState(outState);
        onSaveInstanceState.Invoke(outState);
        NativeOnSaveInstanceState(this, outState);
    }

    /**
     * Lets a back press through only once per key press. Without a preceding onKeyDown, it returns
     * true without invoking onBackPressed. After a key press, it clears the flag and returns
     * whatever the BackEvent listeners return. A second call before another key press returns true
     * again.
     */
    public static boolean HandleBackPressed() {
        Log.d("BrainlibActivityJava", "HandleBackPressed()");
        if (instance.shouldHandleInput) {
            instance.shouldHandleInput = false;
            return instance.onBackPressed.Invoke();
        }
        return true;
    }

    public static void HideSplashScreen() {
        // The flag is written on the main thread by a posted task, so the splash hides on a later
        // poll, not during this call.
        new Handler(Looper.getMainLooper()).post(() -> keepSplashScreenOpen = false);
    }

    public static void KillApp() {
        Log.d("BrainlibActivityJava", "KillApp()");
        // finish() only schedules the activity's teardown. System.exit(0) then ends the process
        // right away.
        instance.finish();
        System.exit(0);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key arms HandleBackPressed. Returning false leaves the key unhandled here, so normal
        // key processing continues.
        shouldHandleInput = true;
        return false;
    }

    public static void StaticRefreshSafeArea() {
        // Does nothing when no activity has been constructed yet.
        if (instance != null) {
            instance.RefreshSafeArea();
        }
    }

    private void RefreshSafeArea() {
        // getRootWindowInsets returns null while the decor view is not attached, and
        // UpdateSafeArea ignores that case.
        WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(getWindow().getDecorView());
        UpdateSafeArea(windowInsets);

    }

    private void UpdateSafeArea(WindowInsetsCompat windowInsets) {
        // A null insets object leaves the cached safe area and OSView untouched.
        if (windowInsets == null ) {
            return;
        }
        Insets cutoutInsets = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout());
        // With the status bar showing, its insets count even while it is hidden. Otherwise, the
        // unbuffered cutout insets stand in for it.
        Insets systemUIInsets = statusBarIsShowing
                ? windowInsets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()) : cutoutInsets;

        // Pad each non-zero cutout inset with an extra buffer.
        cutoutInsets = Insets.of(GetBuffer(cutoutInsets.left), GetBuffer(cutoutInsets.top), GetBuffer(cutoutInsets.right), GetBuffer(cutoutInsets.bottom));
        // Each side takes the larger of the buffered cutout and the system UI inset. For example,
        // a top cutout of 80 becomes 100; against a status bar inset of 60, the top stays 100. On
        // a 1080x2400 screen, that gives Rect(0, 100, 1080, 2400).
        Insets safeAreaInsets = Insets.max(cutoutInsets, systemUIInsets);
        Rect safeAreaRect = new Rect(safeAreaInsets.left, safeAreaInsets.top, GetScreenWidth() - safeAreaInsets.right, GetScreenHeight() - safeAreaInsets.bottom);
        // Rect.equals(null) is false, so the first call always reaches OSView. After that, only
        // changed rectangles do.
        if (!safeAreaRect.equals(cachedSafeArea)) {
            cachedSafeArea = safeAreaRect;
            OSView.SafeAreaResize(safeAreaRect.left, safeAreaRect.top, safeAreaRect.right, safeAreaRect.bottom);
        }
    }

    /**
     * Makes the status bar background transparent, hides the navigation bar with swipe-to-reveal
     * behavior, and re-applies the status bar state held in statusBarIsShowing.
     */
    private void SetSystemUIConfig() {
        Window w = getWindow();
        // Drawing the status bar background, and setting its color, are available from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(getResources().getColor(android.R.color.transparent));

        }

        final WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // A swipe from the edge shows the hidden bars only temporarily, and they hide again
        // afterwards.
        windowInsetsController.setSystemBarsBehavior(
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

        windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars());

        SetStatusBarShowing(statusBarIsShowing); // Re-apply the current status bar setting to this view
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.d(TAG, "onWindowFocusChanged: ");
        // The bar setup is re-applied each time the window regains focus, and left alone when
        // focus is lost.
        if (hasFocus) {
            SetSystemUIConfig();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Dark mode follows the night bits of each new configuration.
        DarkModeHelper.SetDarkMode(this.IsDarkMode(newConfig));
    }

    private boolean IsDarkMode(Configuration newConfig) {
        // True only when the night mode bits equal UI_MODE_NIGHT_YES. Both "not night" and
        // "undefined" give false.
        return (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean IsStatusBarShowing() {
        return statusBarIsShowing;
    }

    public static void SetStatusBarShowing(boolean showingStatusBar) {
        // The flag is updated on the UI thread before the bars change, so UpdateSafeArea and
        // SetSystemUIConfig read the new value.
        instance.runOnUiThread(() -> {
            statusBarIsShowing = showingStatusBar;
            WindowCompat.getInsetsController(instance.getWindow(), instance.getWindow().getDecorView());
            // From API 30 (R), the platform insets controller shows or hides the status bar. Older
            // versions use the window fullscreen flag plus the decor view's system UI flag.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsController controller = instance.getWindow().getInsetsController();
                instance.runOnUiThread(() -> {
                    if (statusBarIsShowing) {
                        controller.show(WindowInsets.Type.statusBars());
                    } else {
                        controller.hide(WindowInsetsCompat.Type.statusBars());
                    }
                });
                return;
            } else {
                instance.runOnUiThread(() -> {
                    if (showingStatusBar) {
                        instance.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    } else {
                        instance.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }

                    int oldUiOptions = instance.getWindow().getDecorView().getSystemUiVisibility();
                    int newUiOptions = oldUiOptions;
                    int newFlag = (showingStatusBar) ? 0 : View.SYSTEM_UI_FLAG_FULLSCREEN; // NOT LayoutParams.XXX
                    int oldFlag = (oldUiOptions & View.SYSTEM_UI_FLAG_FULLSCREEN);
                    // The bit is toggled only when it differs from the requested state. For
                    // example, if the old options had SYSTEM_UI_FLAG_FULLSCREEN set and the bar
                    // should now show, newFlag 0 differs from oldFlag, so XOR clears the bit. The
                    // other option bits are kept.
                    if (newFlag != oldFlag) {
                        newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN; // toggle the bit
                    }

                    instance.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
                });
                return;
            }
        });
    }

    public String RatingReminderMessage() {
        // Instance method called from the constructor. Its text is stored in the static
        // ratingReminderText.
        return "And we love our players!\nPlease share the love by rating Solitaire on the Google Play Store.";
    }

    private static int GetBuffer(int inheritedInset) {
        // Zero insets stay zero, so only sides that have a cutout get the extra 20. For example,
        // 30 becomes 50 and 0 stays 0.
        return inheritedInset != 0 ? inheritedInset + 20 : 0;
    }

    ///
/// Native Methods
///
    public static native void SetAssetMgr(Object activity, Object assetMgr);

    /**
     * Called by AppLifecycleListener with the process lifecycle owner, not with an activity.
     */
    public static native void NativeOnAppForeground(Object owner);

    public static native void NativeOnAppBackground(Object owner);

    /**
     * Receives the activity and the saved bundle after the Java onCreate listeners have run.
     */
    public static native void NativeOnCreate(Object activity, Object savedInstanceState);

    private static native void NativeOnActivityResult(Object activity, int requestCode, int resultCode, Object data);

    public static native void NativeOnStart(Object activity);

    public static native void NativeOnResume(Object activity);

    public static native void NativeOnPause(Object activity);

    public static native void NativeOnStop(Object activity);

    public static native void NativeOnDestroy(Object activity);

    public static native void NativeOnSaveInstanceState(Object activity, Object outState);

    public static native void SetFileDir(String fileDir);

}
