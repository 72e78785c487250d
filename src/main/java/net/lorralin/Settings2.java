/*
 * Keeps setting values in a ten-slot int array, so ids 0 to 9 fit.
 */
package net.lorralin;

/**
 * The values of a SETTINGS frame, indexed by setting id.
 */
public final class Settings2 {
    final int[] values = new int[10];
}
