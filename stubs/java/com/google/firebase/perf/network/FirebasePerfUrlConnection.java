package com.google.firebase.perf.network;


/**
 * Stand-in for Firebase Performance's URLConnection wrapper (firebase-perf is not served): the
 * connection is returned as it is, with no trace recorded.
 */
public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }
}
