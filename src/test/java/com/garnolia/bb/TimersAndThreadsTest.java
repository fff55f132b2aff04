/*
 * Checks the three ways Java code reaches the engine on the GL thread, which here is the main
 * looper thread: a delayed timer callback, a blocking run from another thread, and a posted task.
 * Each check idles the main looper so that posted work runs, then inspects the calls the Engine
 * recorded, including the thread each call ran on and whether it held the lock.
 */
package com.garnolia.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garnolia.brainlib.core_android.BrainlibActivityFree;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import engine.Engine;

/** Timers and calls on the GL thread, which is the main (UI) thread here. */
@RunWith(RobolectricTestRunner.class)
public class TimersAndThreadsTest {
    /**
     * Robolectric runs the main looper on the test thread, so the GL thread and the test thread
     * are the same.
     */
    private final Thread glThread = Looper.getMainLooper().getThread();

    @Before
    public void launch() {
        Robolectric.buildActivity(BrainlibActivityFree.class).setup();
        Engine.reset();
    }

    /** Idles the main looper, as the GL thread would run its queue, until done (or 5 s). */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Gives up after at most 500 rounds of 10 ms, about 5 s, and leaves the failure to the
        // following asserts.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void scheduledCallbackReachesEngineOnGLThreadAfterTheDelay() throws Exception {
        long start = System.nanoTime();
        // A delay of 0.2 s with handle 5. The assert below checks that at least 200_000_000 ns,
        // which is 0.2 s, have passed.
        Timing.Schedule(0.2, 5);
        idleUntil(() -> !Engine.calls("Timing.ImplScheduleCallback").isEmpty());
        assertTrue(System.nanoTime() - start >= 200_000_000L);
        List<Engine.Call> calls = Engine.calls("Timing.ImplScheduleCallback");
        assertEquals(1, calls.size());
        assertEquals(5L, calls.get(0).args.get(0));
        assertSame(glThread, calls.get(0).thread);
        // heldSync records that the callback reached the engine while holding its lock.
        assertTrue(calls.get(0).heldSync);
    }

    @Test
    public void blockingRunFromAnotherThreadWaitsForTheGLThread() throws Exception {
        AtomicReference<Throwable> failure = new AtomicReference<>();
        AtomicReference<Integer> callsOnReturn = new AtomicReference<>();
        // This thread blocks until the main looper runs the posted call, so the test thread must
        // keep idling the looper or the thread never returns.
        Thread other = new Thread(() -> {
            ThreadHelper.blockingRunNativeOnGLThread(7);
            // A count of 1 at return proves the native call had finished before
            // blockingRunNativeOnGLThread returned.
            callsOnReturn.set(Engine.calls("Native.ImplBlockingRunOnGLThread").size());
        });
        // An exception on the other thread would otherwise be lost, so it is captured and asserted
        // null.
        other.setUncaughtExceptionHandler((t, e) -> failure.set(e));
        other.start();
        idleUntil(() -> !other.isAlive());
        other.join(1000);
        assertFalse(other.isAlive());
        assertNull(failure.get());
        assertEquals(Integer.valueOf(1), callsOnReturn.get());
        Engine.Call call = Engine.calls("Native.ImplBlockingRunOnGLThread").get(0);
        assertEquals(7L, call.args.get(0));
        assertSame(glThread, call.thread);
        assertTrue(call.heldSync);

        // On the GL thread itself it calls straight through, with nothing to wait for.
        ThreadHelper.blockingRunNativeOnGLThread(8);
        assertEquals(8L, Engine.calls("Native.ImplBlockingRunOnGLThread").get(1).args.get(0));
        assertSame(glThread, Engine.calls("Native.ImplBlockingRunOnGLThread").get(1).thread);
    }

    @Test
    public void launchAsyncTaskPostsToTheMainThread() throws Exception {
        AtomicReference<Thread> ranOn = new AtomicReference<>();
        Thread other = new Thread(() -> ThreadHelper.launchAsyncTask(() -> ranOn.set(Thread.currentThread())));
        other.start();
        // The join returns quickly because launchAsyncTask only posts the task and does not run
        // it.
        other.join(5000);
        assertNull(ranOn.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(glThread, ranOn.get());
    }
}
