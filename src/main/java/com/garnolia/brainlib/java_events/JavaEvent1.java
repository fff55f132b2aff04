/*
 * One-argument form of the same pattern: Invoke passes the same value to every delegate in the
 * order added, and Remove drops only the first equal entry.
 */
package com.garnolia.brainlib.java_events;

import java.util.ArrayList;

public class JavaEvent1<Param1> {

    private ArrayList<Delegate1<Param1>> data = new ArrayList<Delegate1<Param1>>();

    public void Add(Delegate1<Param1> d) {
        data.add(d);
    }

    public void Remove(Delegate1<Param1> d) {
        data.remove(d);
    }

    public void Invoke(Param1 val) {
        for (Delegate1<Param1> _d : data) {
            _d.run(val);
        }
    }

}
