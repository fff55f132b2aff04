package com.garnolia.brainlib.java_events;

import java.util.ArrayList;

/**
 * Back-press listeners in the order they were added. Invoke stops at the first one that handles
 * the press.
 */
public class BackEvent {

    private ArrayList<BackDelegate> data = new ArrayList<BackDelegate>();

    public void Add(BackDelegate d) {
        data.add(d);
    }

    public void Remove(BackDelegate d) {
        data.remove(d);
    }

    /**
     * Returns true at the first delegate that returns true, false when none does.
     */
    public boolean Invoke() {
        for (BackDelegate _d : data) {
            if (_d.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

}
