/*
 * Runs one-shot native callbacks after a delay. All of them share one static java.util.Timer,
 * whose tasks then post the callback id to the GL thread through ThreadHelper.
 */
package com.garnolia.bb;

import java.util.Timer;
import java.util.TimerTask;

public class Timing {

    private static void ScheduleCallback(final long callbackID)
    {
        // Run the callback on the GL thread while holding the shared sync lock
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Holding syncObject keeps the callback from running while
                // blockingRunNativeOnGLThread holds that lock.
                synchronized(ThreadHelper.syncObject) {
                    ImplScheduleCallback(callbackID);
                }
            }
        };

        ThreadHelper.runJavaOnGLThreadIfNotBrainlib(runnable);
    }


    static void Schedule( double seconds, final long callbackID )
    {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ScheduleCallback(callbackID);
                this.cancel();
            }
        }, (long)(seconds*1000.0) );
    }

    private static native void ImplScheduleCallback(long callbackID);

    private static Timer timer = new Timer();
}
