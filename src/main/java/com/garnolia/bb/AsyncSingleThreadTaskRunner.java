package com.garnolia.bb;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs each task on this runner's one background thread and hands its result, or its exception,
 * to the After on the main thread. The thread ends after a second without work.
 */
public class AsyncSingleThreadTaskRunner {
    public interface After<T> {
        void after(T result);
        void exception(Exception e);
    }

    private final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AsyncSingleThreadTaskRunner() {
        executor.allowCoreThreadTimeOut(true);
    }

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
