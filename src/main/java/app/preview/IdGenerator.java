/*
 * Each call gives a fresh random UUID as text, 36 characters with hyphens, so ids don't repeat in
 * practice.
 */
package app.preview;

import java.util.UUID;

/**
 * Makes the ids of the events the consumer sends.
 */
public final class IdGenerator {
    private IdGenerator() {
    }

    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
