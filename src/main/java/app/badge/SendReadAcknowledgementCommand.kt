/*
 * The ids are kept process-wide in a companion set. Synchronized calls make each check-and-add
 * atomic across threads, and clearAcknowledgedIds makes every id acknowledgeable again.
 */
package app.badge

/**
 * The ids of the messages whose read acknowledgement was sent to the pusher, kept so that none is
 * sent twice until the badge state is reset.
 */
internal class SendReadAcknowledgementCommand {
    companion object {
        private val acknowledgedIds = mutableSetOf<String>()

        /** Whether the id is newly acknowledged. */
        @Synchronized
        fun acknowledge(id: String): Boolean = acknowledgedIds.add(id)

        @Synchronized
        fun clearAcknowledgedIds() = acknowledgedIds.clear()
    }
}
