package com.garnolia.brainlib.java_events;

/**
 * Listener for JavaEvent1.
 */
public interface Delegate1<Param1> {
    void run(Param1 val);
}
