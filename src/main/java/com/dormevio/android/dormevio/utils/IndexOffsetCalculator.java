package com.dormevio.android.dormevio.utils;

/**
 * Example: index 5 is capped at firstIndex 3, so with multiplier 10, base 20 and trigger 4 the
 * result is 20 + 3 * 10 + 4 = 54. Indices below firstIndex, negative ones included, are used
 * uncapped.
 */
public final class IndexOffsetCalculator {
    // Singleton instance of IndexOffsetCalculator
    public static final IndexOffsetCalculator INSTANCE = new IndexOffsetCalculator();

    // Private constructor to prevent instantiation
    private IndexOffsetCalculator() {
    }

    /**
     * Calculate the offset for a given index
     *
     * @param currentIndex  The current index
     * @param firstIndex    The largest index used; higher indices are capped to it
     * @param offsetDouble  The offset multiplier per index
     * @param baseOffset    The base offset (initial offset)
     * @param offsetTrigger An extra offset added to the result
     * @return The calculated offset
     */
    public int calculateOffset(int currentIndex, int firstIndex, int offsetDouble, int baseOffset, int offsetTrigger) {
        // The adjustedIndex is currentIndex, capped at firstIndex
        int adjustedIndex = (currentIndex >= firstIndex) ? firstIndex : currentIndex;
        // Calculate the offset
        return baseOffset + (adjustedIndex * offsetDouble) + offsetTrigger;
    }
}
