package androidx.room.rxjava3;

/**
 * Stand-in for Room's RxJava 3 bridge: thrown by a Single query that finds no row.
 */
public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
