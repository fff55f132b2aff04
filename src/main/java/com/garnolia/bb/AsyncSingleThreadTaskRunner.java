package com.garnolia.bb;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each task on this runner's one background thread and hands its result, or its exception,
 * to the After on the main thread.
 */
public class AsyncSingleThreadTaskRunner {
    public interface After<T> {
        void after(T result);
        void exception(Exception e);
    }

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public <T> void executeAsync(final Callable<T> callable, final After<T> after) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = callable.call();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            after.after(result);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            after.exception(e);
                        }
                    });
                }
            }
        });
    }
}
