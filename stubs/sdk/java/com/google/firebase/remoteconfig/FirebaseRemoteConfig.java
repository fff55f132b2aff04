// Stand-in for Firebase Remote Config (see README, stubs/): offline, so the active values are the defaults.
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    private volatile Map<String, Object> defaults = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        Log.d(TAG, "setConfigSettingsAsync minimumFetchInterval=" + settings.minimumFetchIntervalInSeconds + "s");
        return Task.forResult(null);
    }

    /** Replaces all defaults with a copy of the map. */
    public Task<Void> setDefaultsAsync(Map<String, Object> newDefaults) {
        Log.d(TAG, "setDefaultsAsync " + newDefaults);
        defaults = new HashMap<>(newDefaults);
        return Task.forResult(null);
    }

    /** Nothing is ever fetched, so the task succeeds with false (no new values activated). */
    public Task<Boolean> fetchAndActivate() {
        Log.d(TAG, "fetchAndActivate: offline, nothing new");
        return Task.forResult(false);
    }

    /** True for the texts 1, true, t, yes, y, on (any case); false otherwise or when missing. */
    public boolean getBoolean(String key) {
        String text = text(key);
        if (text == null) {
            return false;
        }
        switch (text.toLowerCase(Locale.ROOT)) {
            case "1": case "true": case "t": case "yes": case "y": case "on":
                return true;
            default:
                return false;
        }
    }

    public long getLong(String key) {
        String text = text(key);
        try {
            return text == null ? 0L : Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public double getDouble(String key) {
        String text = text(key);
        try {
            return text == null ? 0.0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    private String text(String key) {
        Object value = defaults.get(key);
        return value == null ? null : String.valueOf(value).trim();
    }
}
