/*
 * Counts are stored in one companion map shared by the whole process, and every access is
 * synchronized. A brand with no stored count reads as 0, and setting a count replaces the previous
 * one.
 */
package app.badge

/**
 * The unread-message counts the pusher last gave, by brand, until the badge state is reset.
 */
internal class UnreadMessagesCountCommand {
    companion object {
        private val badgeCounts = mutableMapOf<String, Int>()

        @Synchronized
        fun getBadgeCount(brandId: String): Int = badgeCounts[brandId] ?: 0

        @Synchronized
        fun setBadgeCount(brandId: String, count: Int) {
            badgeCounts[brandId] = count
        }

        @Synchronized
        fun clearBadgeCounts() = badgeCounts.clear()
    }
}
