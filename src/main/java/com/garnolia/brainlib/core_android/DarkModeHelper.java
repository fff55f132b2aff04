/*
 * Caches the night-mode flag; InitDarkMode sets it silently, while SetDarkMode notifies native
 * DarkModeChanged only when the value changes.
 */
package com.garnolia.brainlib.core_android;

import android.os.Build;

public final class DarkModeHelper {
    private static boolean nightMode;

    public static boolean UseDarkMode() {
        return nightMode;
    }

    public static void InitDarkMode(boolean night_mode)
    {
        nightMode = night_mode;
    }

    public static void SetDarkMode(boolean night_mode)
    {
        if (night_mode != nightMode) {
            nightMode = night_mode;
            DarkModeChanged();
        }
    }

    public static boolean IsSupported()
    {
        // Q is API 29.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public native static void DarkModeChanged();
}
