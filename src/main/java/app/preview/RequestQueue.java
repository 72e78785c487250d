/*
 * Holds runnable tasks in one list that several threads can add to.
 */
package app.preview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Requests waiting to be run once the library is in the foreground again.
 */
public class RequestQueue {
    private final List<Runnable> tasks = Collections.synchronizedList(new ArrayList<>());

    public List<Runnable> getTasks() {
        // This is the live list, not a copy; iterating over it needs a synchronized block on the
        // list.
        return tasks;
    }
}
