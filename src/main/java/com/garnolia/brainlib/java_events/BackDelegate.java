package com.garnolia.brainlib.java_events;

/**
 * Listener for BackEvent. Returns true when it has handled the back press.
 */
public interface BackDelegate {
    boolean onBackPressed();
}
