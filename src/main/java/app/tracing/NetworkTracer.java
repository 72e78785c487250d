/*
 * Four static hooks, for the start and end of an HTTP failure and of a response. Their bodies are
 * empty, so calling them in any order has no effect.
 */
package app.tracing;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Stand-in for the performance-monitoring hooks around HTTP callbacks: the monitoring service is
 * not part of this build, so nothing is recorded.
 */
public class NetworkTracer {
    public static void failureStarted(Call call, IOException error) {
    }

    public static void failureFinished() {
    }

    public static void responseStarted(Call call, Response response) {
    }

    public static void responseFinished() {
    }
}
