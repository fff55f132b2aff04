package com.garnolia.brainlib.java_events;

/**
 * Listener for JavaEvent0.
 */
public interface Delegate0 {
    void run();
}
