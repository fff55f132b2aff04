package com.garnolia.bb;

/**
 * Bridge to the native GL accessor. ThreadHelper calls the Impl directly when it is already on
 * the GL thread.
 */
public class Native {
  public static void BlockingRunOnGLThread(long glAccessorPtr) {
    ImplBlockingRunOnGLThread(glAccessorPtr);
  }

  static native void ImplBlockingRunOnGLThread(long glAccessorPtr);
}
