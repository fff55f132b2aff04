/*
 * Runs AsyncFetch and Net against a local HttpServer whose handler echoes each request. AsyncFetch
 * results are posted to the main looper, so those tests idle the looper and read the calls the
 * Engine recorded. Net calls return directly, so those tests compare the echoed strings or bytes.
 * Requests to a port with no listener cover the cases where the connection fails.
 */
package com.garnolia.bb;

import static java.util.Arrays.asList;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garnolia.brainlib.core_android.BrainlibActivityFree;
import com.garnolia.brainlib.net_android.Net;
import com.garnolia.brainlib.net_android.NetRequestParamEntry;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashSet;
import java.util.stream.Collectors;

import engine.Engine;

/** The engine's HTTP, against a server on 127.0.0.1: /STATUS answers "METHOD q=QUERY h=HEADER b=BODY\n", /empty a bodiless 200. */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Clears the Engine's recorded calls so each test sees only its own.
        Engine.reset();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            // The status comes from the path: "/404" answers 404, and "/empty" answers 200. Any
            // other path that is not a number makes parseInt throw inside the handler.
            int status = path.equals("empty") ? 200 : Integer.parseInt(path);
            // Example: GET /200?x=1 with no X-Test header gives "GET q=x=1 h=null b=\n". A missing
            // query appears as "q=null".
            String body = exchange.getRequestMethod() + " q=" + exchange.getRequestURI().getRawQuery()
                    + " h=" + exchange.getRequestHeaders().getFirst("X-Test")
                    + " b=" + new String(exchange.getRequestBody().readAllBytes(), UTF_8) + "\n";
            byte[] bytes = path.equals("empty") ? new byte[0] : body.getBytes(UTF_8);
            // A length of -1 tells HttpServer to send no body at all, which is the case "/empty"
            // relies on.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Binds a free port and closes the socket on return, so the URL points to a port that has just
     * been released and has no listener.
     */
    private static String closedPortUrl() throws Exception {
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/200";
        }
    }

    /** Idles the main looper until the engine has had that many fetch results. */
    private static void awaitFetchResults(int count) throws InterruptedException {
        // Gives up after at most 500 rounds of 10 ms, about 5 s. Both success and failure
        // callbacks count, because each starts with "AsyncFetch.". If the count is still short
        // after the last round, the test's own asserts report the failure.
        for (int i = 0; i < 500 && Engine.calls.stream().filter(c -> c.name.startsWith("AsyncFetch.")).count() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static NetRequestParamEntry[] pairs(String... kv) {
        // Integer division drops an odd trailing key. pairs() with no arguments returns an empty
        // array.
        NetRequestParamEntry[] entries = new NetRequestParamEntry[kv.length / 2];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = new NetRequestParamEntry();
            entries[i].k = kv[2 * i];
            entries[i].v = kv[2 * i + 1];
        }
        return entries;
    }

    @Test
    public void engineFetchGetsTheBodyOnTheMainThread() throws Exception {
        // Starting the activity runs startup code that calls the Engine, so the reset below
        // discards those calls.
        Robolectric.buildActivity(BrainlibActivityFree.class).setup();
        Engine.reset();
        AsyncFetch.doFetch(1, base + "200?x=1");
        // Nothing has been recorded before the looper is idled, which shows the result is
        // delivered through a posted task.
        assertTrue(Engine.calls("AsyncFetch.ImplFetchSucceeded").isEmpty());
        awaitFetchResults(1);
        assertEquals(1, Engine.calls("AsyncFetch.ImplFetchSucceeded").size());
        Engine.Call call = Engine.calls("AsyncFetch.ImplFetchSucceeded").get(0);
        assertEquals(1L, call.args.get(0));
        assertEquals("GET q=x=1 h=null b=\n", call.args.get(1));
        assertSame(Looper.getMainLooper().getThread(), call.thread);
    }

    @Test
    public void fetchFailsOnAnotherStatusAnEmptyBodyOrNoServer() throws Exception {
        // 201 carries a body, yet only a 200 counts.
        AsyncFetch.doFetch(2, base + "201");
        AsyncFetch.doFetch(3, base + "empty");
        AsyncFetch.doFetch(4, closedPortUrl());
        awaitFetchResults(3);
        // Compared as a set, because the three fetches may finish in any order.
        assertEquals(new HashSet<>(asList(2L, 3L, 4L)), Engine.calls("AsyncFetch.ImplFetchFailed").stream().map(c -> c.args.get(0)).collect(Collectors.toSet()));
        assertTrue(Engine.calls("AsyncFetch.ImplFetchSucceeded").isEmpty());
        for (Engine.Call call : Engine.calls("AsyncFetch.ImplFetchFailed")) {
            assertSame(Looper.getMainLooper().getThread(), call.thread);
        }
    }

    @Test
    public void netSendsParamsAndHeadersAndReturnsTheBodyOfAny2xx() {
        NetRequestParamEntry[] params = pairs("a", "1", "b", "2");
        NetRequestParamEntry[] headers = pairs("X-Test", "v");
        // A GET puts params in the query string and sends headers as request headers. A 201 still
        // returns its body here, unlike AsyncFetch.
        assertEquals("GET q=a=1&b=2 h=v b=\n", Net.getRequestReadUTF8String(base + "201", params, "top", headers));
        assertArrayEquals("GET q=a=1&b=2 h=v b=\n".getBytes(UTF_8), Net.getRequestReadRawData(base + "200", params, "top", headers));
        // A POST sends the params as the form body, so the echoed query is null.
        assertEquals("POST q=null h=v b=a=1&b=2\n", Net.postRequestReadUTF8String(base + "201", params, "", headers));
    }

    @Test
    public void netGivesEmptyResultsOnErrorStatusOrNoServer() throws Exception {
        NetRequestParamEntry[] params = pairs("a", "1");
        NetRequestParamEntry[] none = pairs();
        // A 404 gives an empty string or an empty array instead of an error.
        assertEquals("", Net.getRequestReadUTF8String(base + "404", params, "", none));
        assertEquals(0, Net.getRequestReadRawData(base + "404", params, "", none).length);
        assertEquals("", Net.postRequestReadUTF8String(base + "404", params, "", none));
        assertEquals("", Net.getRequestReadUTF8String(closedPortUrl(), params, "", none));
        assertEquals(0, Net.getRequestReadRawData(closedPortUrl(), params, "", none).length);
        assertEquals("", Net.postRequestReadUTF8String(closedPortUrl(), params, "", none));
    }
}
