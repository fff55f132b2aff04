/*
 * Three-argument form: Invoke hands the same three values to each delegate, in the order they were
 * added.
 */
package com.garnolia.brainlib.java_events;

import java.util.ArrayList;

public class JavaEvent3<Param1, Param2, Param3> {

    private ArrayList<Delegate3<Param1, Param2, Param3>> data = new ArrayList<Delegate3<Param1, Param2, Param3>>();

    public void Add(Delegate3<Param1, Param2, Param3> d) {
        data.add(d);
    }

    public void Remove(Delegate3<Param1, Param2, Param3> d) {
        data.remove(d);
    }

    public void Invoke(Param1 val1, Param2 val2, Param3 val3) {
        // Adding or removing a delegate from inside run() changes the list during iteration, and
        // ArrayList's iterator then throws ConcurrentModificationException.
        for (Delegate3<Param1, Param2, Param3> _d : data) {
            _d.run(val1, val2, val3);
        }
    }

}
