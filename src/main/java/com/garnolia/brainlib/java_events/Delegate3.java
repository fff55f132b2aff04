/*
 * Callback interface whose single method receives three values of independently chosen types.
 */
package com.garnolia.brainlib.java_events;

/**
 * Listener for JavaEvent3.
 */
public interface Delegate3<Param1, Param2, Param3> {
    void run(Param1 val1, Param2 val2, Param3 val3);
}
