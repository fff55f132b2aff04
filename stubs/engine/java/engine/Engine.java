// Stand-in for the native game engine (libBrainlibApp, libJVMFetch), see README: the Robolectric
// shadows in this folder take the app's `native` calls, record them here and log them.
package engine;

import android.util.Log;

import com.garnolia.bb.ThreadHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Engine {
    /** One call from Java into the engine. */
    public static final class Call {
        public final String name;
        public final List<Object> args;
        public final Thread thread;
        /** Whether the caller held ThreadHelper.syncObject, as the engine expects of GL callbacks. */
        public final boolean heldSync;

        Call(String name, Object[] args) {
            this.name = name;
            this.args = Arrays.asList(args);
            this.thread = Thread.currentThread();
            this.heldSync = ThreadHelper.syncObject != null && Thread.holdsLock(ThreadHelper.syncObject);
        }

        @Override
        public String toString() {
            return name + args;
        }
    }

    public static final List<Call> calls = new ArrayList<>();

    // What the engine answers; flavour vanilla, a portrait-only game, no key shipped.
    public static boolean isAmazon = false;
    public static String lowercaseAppName = "sudoku";
    public static boolean landscapeSupported = false;
    public static boolean portraitSupported = true;
    public static String[] inAppIdentifiers = new String[0];
    public static String licensingPublicKey = "";

    public static void record(String name, Object... args) {
        Call call = new Call(name, args);
        synchronized (calls) {
            calls.add(call);
        }
        Log.i("Engine", "engine call " + call);
    }

    /** The recorded calls of that name, oldest first. */
    public static List<Call> calls(String name) {
        List<Call> found = new ArrayList<>();
        synchronized (calls) {
            for (Call call : calls) {
                if (call.name.equals(name)) {
                    found.add(call);
                }
            }
        }
        return found;
    }

    /** The names of all recorded calls, oldest first. */
    public static List<String> names() {
        List<String> names = new ArrayList<>();
        synchronized (calls) {
            for (Call call : calls) {
                names.add(call.name);
            }
        }
        return names;
    }

    public static void reset() {
        synchronized (calls) {
            calls.clear();
        }
        isAmazon = false;
        landscapeSupported = false;
        portraitSupported = true;
        inAppIdentifiers = new String[0];
        licensingPublicKey = "";
    }
}
