package com.jni_helper;

/**
 * A Runnable made by native code around its own handle; run() hands the handle back to it.
 */
public class NativeRunnable implements Runnable {
    private final long handle;

    public NativeRunnable(long handle) {
        this.handle = handle;
    }

    @Override
    public void run() {
        Run(handle);
    }

    private static native void Run(long handle);
}
