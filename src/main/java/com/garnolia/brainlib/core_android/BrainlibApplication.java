package com.garnolia.brainlib.core_android;

import android.util.Log;

import androidx.multidex.MultiDexApplication;

/**
 * Process-level entry point that runs before any activity is created.
 */
public class BrainlibApplication extends MultiDexApplication {

    /**
     * Called when the application is starting, before any other application
     * objects have been created.  Overriding this method is totally optional!
     */
    @Override
    public void onCreate() {
        Log.d("BrainlibApplication", "onCreate()");

        super.onCreate();

        // Setup Core with context
        Core.setNativeActivityContext(this);
    }

    /**
     * Called on low memory from the operating system.
     */
    @Override
    public void onLowMemory() {
        Log.d("BrainlibApplication", "onLowMemory()");

        super.onLowMemory();

        // Passes the system low-memory signal on to Core after the superclass handles it.
        Core.fireMemoryWarning();
    }

}
