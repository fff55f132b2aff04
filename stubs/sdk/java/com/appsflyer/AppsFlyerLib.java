// Stand-in for the AppsFlyer SDK (see README, stubs/): offline; organic install, deep links read from the launch URI.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    /** Test hook: every event logged, oldest first; tests may clear it. */
    public static final List<Event> events = new CopyOnWriteArrayList<>();

    private final Application.ActivityLifecycleCallbacks lifecycle = new ResumeWatcher();
    private AppsFlyerConversionListener conversionListener;
    private DeepLinkListener deepLinkListener;
    private Application watchedApplication;
    private boolean deepLinkPending;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /** Also starts watching the application's activities, to read the launch URI after start. */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        // The dev key is only logged here; the real SDK uses it to report to AppsFlyer's servers.
        Log.d(TAG, "init devKey=" + devKey);
        conversionListener = listener;
        Context app = context.getApplicationContext();
        if (app instanceof Application && app != watchedApplication) {
            watchedApplication = (Application) app;
            watchedApplication.registerActivityLifecycleCallbacks(lifecycle);
        }
        return this;
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
        deepLinkListener = listener;
    }

    /** Posts this install's (organic) conversion data; the next activity resumed gives the deep link. */
    public void start(Context context) {
        Log.d(TAG, "start");
        // Every start reports an organic first launch, whatever the install source, where the real
        // SDK gets attribution data from its servers.
        deepLinkPending = true;
        AppsFlyerConversionListener listener = conversionListener;
        if (listener != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("af_status", "Organic");
            data.put("is_first_launch", true);
            new Handler(Looper.getMainLooper()).post(() -> listener.onConversionDataSuccess(data));
        }
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, "logEvent " + eventName + " " + eventValues);
        // Events are only kept in memory for tests, never sent.
        events.add(new Event(eventName, eventValues));
    }

    private void onResumed(Activity activity) {
        if (!deepLinkPending) {
            return;
        }
        deepLinkPending = false;
        // Only the first activity resumed after start is read, and its intent data stands in for
        // the deep link the real SDK resolves over the network.
        DeepLinkResult result = DeepLinkResult.fromUri(activity.getIntent() == null ? null : activity.getIntent().getData());
        Log.d(TAG, "deep link " + result.getStatus() + " from " + activity.getClass().getSimpleName());
        DeepLinkListener listener = deepLinkListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onDeepLinking(result));
        }
    }

    /** Test hook: one logged event; values is a copy of the map passed (empty for null). */
    public static final class Event {
        public final String name;
        public final Map<String, Object> values;

        Event(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values == null ? Collections.emptyMap() : Collections.unmodifiableMap(new HashMap<>(values));
        }
    }

    private final class ResumeWatcher implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            onResumed(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
