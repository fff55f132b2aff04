// Stand-in for the AppLovin MAX SDK (see README, stubs/): plain, no network.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class AppLovinSdk {
    private static final String TAG = "AppLovinStub";
    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings;
    private final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration();
    private String mediationProvider;
    private boolean initialized;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private AppLovinSdk(AppLovinSdkSettings settings) {
        this.settings = settings;
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(new AppLovinSdkSettings(context));
        }
        return instance;
    }

    /**
     * The SDK key is ignored, and the settings take effect only when this call creates the first
     * instance.
     */
    public static synchronized AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(settings != null ? settings : new AppLovinSdkSettings(context));
        }
        return instance;
    }

    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        final AppLovinSdk sdk = getInstance(context);
        // Marks the SDK initialized at once, with no network fetch, unlike the real SDK; only the
        // listener waits, posted to the main looper.
        sdk.initialized = true;
        Log.d(TAG, "initializeSdk (mediation provider: " + sdk.mediationProvider + ")");
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(sdk.configuration));
        }
    }

    public void setMediationProvider(String provider) {
        mediationProvider = provider;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }
}
