/*
 * Keeps two-argument delegates in a list and calls each, in the order it was added, with the same
 * pair of values.
 */
package com.garnolia.brainlib.java_events;

import java.util.ArrayList;

/**
 * Two-argument version of JavaEvent0 with the same ordering and duplicate rules.
 */
public class JavaEvent2<Param1, Param2> {

    private ArrayList<Delegate2<Param1, Param2>> data = new ArrayList<Delegate2<Param1, Param2>>();

    public void Add(Delegate2<Param1, Param2> d) {
        data.add(d);
    }

    public void Remove(Delegate2<Param1, Param2> d) {
        // ArrayList.remove drops only the first equal entry, so a delegate added twice stays
        // registered once.
        data.remove(d);
    }

    public void Invoke(Param1 val1, Param2 val2) {
        // Adding or removing a delegate from inside run while this loop is iterating makes the
        // iterator throw ConcurrentModificationException.
        for (Delegate2<Param1, Param2> _d : data) {
            _d.run(val1, val2);
        }
    }

}
