package com.garnolia.brad;

/**
 * Evaluates the abstract IsReady, stores the answer in isReadyResult, then notifies a thread
 * waiting on the given lock.
 */
abstract class IsReadyRunnable implements Runnable {
    public IsReadyRunnable(Object lock)
    {
        this.lock = lock;
    }

    @Override
    public void run() {
        // The result is written before notify so the waiter can read it once it wakes.
        isReadyResult = IsReady();
        synchronized (lock)
        {
            lock.notify();
        }
    }

    public boolean isReadyResult;
    public abstract boolean IsReady();
    private Object lock;
};
