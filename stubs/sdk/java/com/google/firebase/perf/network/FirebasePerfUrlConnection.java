// Stand-in for Firebase Performance Monitoring (see README, stubs/): measures nothing, returns connections unchanged.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
