/*
 * Sends work either to the GL thread, through GLSurfaceView.queueEvent, or, when no surface view
 * is set, to the activity's UI thread. It also records which thread that is. InitHelper posts a
 * runnable that stores its own thread as glThread. blockingRunNativeOnGLThread runs a native
 * accessor on that thread and blocks the caller until it finishes. Its lock is the public
 * syncObject, which must be non-null by then and is also taken by Timing.
 */
package com.garnolia.bb;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

public class ThreadHelper
{
    private static GLSurfaceView surfaceView;
    private static Activity activity;
    public static Object syncObject;

    private static Handler handler;
    private static Thread glThread;

    public static void Init(GLSurfaceView glSurfaceView)
    {
        surfaceView = glSurfaceView;
        InitHelper();
    }

    public static void Init(Activity _activity)
    {
        activity = _activity;
        InitHelper();
    }

    public static void InitHelper()
    {
        glThread = null;
        final Object lock = new Object();
        Runnable getGLThreadRunnable = new Runnable() {
            @Override
            public void run() {
                setGLThread(Thread.currentThread());
                synchronized (lock) {
                    lock.notify();
                }
            }
        };

        // The lock is held while posting, so the runnable cannot notify before wait has started;
        // it blocks on the lock until wait releases it.
        synchronized (lock) {
            runJavaOnGLThreadIfNotBrainlib(getGLThreadRunnable);
            // Only the surface-view path waits. On the activity path glThread is set later, once
            // the UI thread runs the runnable.
            if (surfaceView != null) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        handler = new Handler(Looper.getMainLooper());
    }


    private static void setGLThread(Thread thread)
    {
        glThread = thread;
    }


    public static void blockingRunNativeOnGLThread(final long glAccessorPtr)
    {
        // Before glThread is recorded the comparison never matches, so the call takes the blocking
        // path.
        if (glThread != Thread.currentThread())
        {
            // The caller holds syncObject while posting, so the queued runnable cannot notify
            // until syncObject.wait releases the lock.
            synchronized (syncObject)
            {
                Runnable runOnGLThreadRunnable = new Runnable() {
                    @Override
                    public void run() {
                        synchronized (syncObject) {
                            Native.BlockingRunOnGLThread(glAccessorPtr);
                            syncObject.notify();
                        }
                    }
                };

                runJavaOnGLThreadIfNotBrainlib(runOnGLThreadRunnable);
                try {
                    syncObject.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            // On the GL thread itself the accessor runs directly. Waiting here would block the
            // very thread that must run the queued runnable.
            Native.ImplBlockingRunOnGLThread(glAccessorPtr);
        }
    }

    public static void runJavaOnGLThreadIfNotBrainlib(Runnable r)
    {
        GLSurfaceView view = surfaceView;
        if (view != null) {
            view.queueEvent(r);
        } else {
            // Without a surface view, activity must have been set through Init(Activity), or this
            // dereferences null.
            activity.runOnUiThread(r);
        }
    }
    // Android allows for its UI to be completely separate from its main game-engine/OpenGL ES game-loop
    // Use this to launch asynchronous task on to the UI thread
    public static void launchAsyncTask(Runnable r)
    {
        // handler exists only after InitHelper has run.
        handler.post(r);
    }
}
