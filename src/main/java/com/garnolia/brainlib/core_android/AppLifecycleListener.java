/*
 * Forwards process-wide foreground and background transitions to native code: onStart calls
 * NativeOnAppForeground and onStop calls NativeOnAppBackground, both with the lifecycle owner.
 */
package com.garnolia.brainlib.core_android;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

class AppLifecycleListener implements DefaultLifecycleObserver {
    public void onStart(LifecycleOwner owner) {
        BrainlibActivity.NativeOnAppForeground(owner);
    }

    public void onStop(LifecycleOwner owner) {
        BrainlibActivity.NativeOnAppBackground(owner);
    }
}
