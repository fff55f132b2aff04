/*
 * Downloads the body of a URL in the background and reports the bytes, or a failure, to native
 * code through the fetchPtr it was given. doFetch posts to the main looper, and there it hands the
 * download to the runner's executeAsync. The download opens an instrumented HttpURLConnection,
 * requires status 200 and copies the whole body into memory. The After callback then passes a
 * non-empty result to FetchSucceeded, and passes an empty result or an exception to FetchFailed.
 * Each call builds its own AsyncFetch, so each fetch gets its own AsyncSingleThreadTaskRunner.
 */
package com.garnolia.bb;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

public class AsyncFetch {
    public AsyncFetch()
    {
    }

    /**
     * Copies in 4096-byte chunks until read returns -1, writing only the count actually read. It
     * closes neither stream; the caller does that.
     */
    private static void transfer(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    public static void doFetch(final long fetchPtr, final String jsonUrl)
    {
        final AsyncFetch asyncFetch = new AsyncFetch();

        Log.i("FetchManager", "Execute(" + jsonUrl + ")");

        Handler mainLooperHandler = new Handler(Looper.getMainLooper());
        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
                // The runner is started from the main thread, not from the thread that called
                // doFetch.
                asyncFetch.taskRunner.executeAsync(new Callable<byte[]>() {
                    @Override
                    public byte[] call() throws Exception {
                        HttpURLConnection connection = null;
                        InputStream inputStream = null;
                        try {
                            URL url = new URL(jsonUrl);

                            // Wrapping the connection with Firebase Performance records the
                            // request's network metrics. The cast still holds because the wrapper
                            // returns an HttpURLConnection for an http or https URL.
                            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                            connection.connect();
                            // Only 200 counts as success; any other status, even another 2xx such
                            // as 204, throws and no bytes are returned.
                            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                                throw new Exception("Http Response Code was not OK while fetching AngiJson");

                            inputStream = connection.getInputStream();

                            // Read the whole response into memory before the stream and connection are closed
                            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                            transfer(inputStream, outputStream);
                            return outputStream.toByteArray();
                        }
                        finally {
                            // The stream is closed before the connection is dropped. A failed
                            // close is only logged, so bytes already read are still returned.
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    String msg = "an IO exception occured while trying to fetch angi params. Angi will be inactive and not be able to show.";
                                    Log.d("Angi", msg);
                                }
                            }
                            if (connection != null) {
                                connection.disconnect();
                            }
                        }
                    }
                }, new AsyncSingleThreadTaskRunner.After<byte[]>() {
                    @Override
                    public void after(byte[] results) {
                        // A 200 response with an empty body is still reported as a failure.
                        if (results != null && results.length != 0) {
                            FetchSucceeded(fetchPtr, results);
                        }
                        else {
                            FetchFailed(fetchPtr);
                        }
                    }

                    @Override
                    public void exception(Exception e) {
                        FetchFailed(fetchPtr);
                    }
                });
            }
        });
    }

    public static void FetchSucceeded(long fetchPtr, byte[] result) {
        ImplFetchSucceeded(fetchPtr, result);
    }

    public static void FetchFailed(long fetchPtr) {
        ImplFetchFailed(fetchPtr);
    }

    private static native void ImplFetchSucceeded(long fetchPtr, byte[] result);
    private static native void ImplFetchFailed(long fetchPtr);
    AsyncSingleThreadTaskRunner taskRunner = new AsyncSingleThreadTaskRunner();
}
