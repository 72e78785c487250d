/*
 * Returns a random UUID string on each call; BitmapUtils appends ".jpg" to it for images saved
 * without a name.
 */
package app.preview;

import java.util.UUID;

/**
 * New file names that don't clash.
 */
public class NameGenerator {
    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
