/*
 * Holds an ordered list of no-argument delegates. Invoke runs each in the order added, so a
 * delegate added twice runs twice.
 */
package com.garnolia.brainlib.java_events;

import java.util.ArrayList;

public class JavaEvent0 {

    private ArrayList<Delegate0> data = new ArrayList<Delegate0>();

    public void Add(Delegate0 d) {
        data.add(d);
    }

    public void Remove(Delegate0 d) {
        data.remove(d);
    }

    public void Invoke() {
        for (Delegate0 _d : data) {
            _d.run();
        }
    }

}
