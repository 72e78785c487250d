// Stand-in for androidx.room:room-rxjava3, which no registry serves (room-rxjava2 is): thrown by a
// generated DAO when a query meant to emit one row found none.
package androidx.room.rxjava3;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
