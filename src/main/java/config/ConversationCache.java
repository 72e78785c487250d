/*
 * One map shared by the whole process holds a snapshot string under each id, and every method
 * locks on the class.
 */
package config;

import java.util.HashMap;
import java.util.Map;

/**
 * The consumer's details kept for each conversation the library closed, by conversation or brand.
 */
public final class ConversationCache {
    private static final Map<String, String> closed = new HashMap<>();

    private ConversationCache() {
    }

    public static synchronized boolean contains(String id) {
        return closed.containsKey(id);
    }

    /**
     * A second put for the same id replaces the earlier snapshot.
     */
    public static synchronized void put(String id, String snapshot) {
        closed.put(id, snapshot);
    }

    public static synchronized void remove(String id) {
        closed.remove(id);
    }
}
