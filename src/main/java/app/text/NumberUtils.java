/*
 * Casts a long to int, keeping only its low 32 bits, so 4294967297L gives 1.
 */
package app.text;

public final class NumberUtils {
    public static final int toInt(long value) {
        return (int)value;
    }
}
