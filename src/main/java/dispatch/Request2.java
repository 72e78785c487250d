/*
 * Hands out queue times under the class lock, taking the clock's time unless it has not moved past
 * the last time given.
 */
package dispatch;

/**
 * Places in the queue of messages waiting for a conversation: each new place is the present time,
 * and always later than the place given before it.
 */
public final class Request2 {
    private static long lastQueueTime;

    private Request2() {
    }

    public static synchronized long newQueueTime() {
        // For example, two calls at clock 1000 give 1000 and then 1001, and a later clock reading
        // of 900 gives 1002.
        lastQueueTime = Math.max(System.currentTimeMillis(), lastQueueTime + 1);
        return lastQueueTime;
    }
}
