// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), which no
// registry serves. No traces are sent: the connection is returned as it is.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
