/*
 * Callback interface whose single method receives two values of independently chosen types.
 */
package com.garnolia.brainlib.java_events;

/**
 * Listener for JavaEvent2.
 */
public interface Delegate2<Param1, Param2> {
    void run(Param1 val1, Param2 val2);
}
