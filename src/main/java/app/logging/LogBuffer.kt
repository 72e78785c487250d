/*
 * Keeps the newest log entries in a fixed-capacity queue, dropping the oldest when it is full.
 */
package app.logging

import java.util.concurrent.LinkedBlockingQueue

class LogBuffer(capacity: Int) {

    private val queue: LinkedBlockingQueue<LogEntry> = LinkedBlockingQueue(capacity)

    fun add(line: LogEntry): Boolean {
        // Oldest entries are removed until the offer succeeds, so add always returns true.
        while (!queue.offer(line)) {
            queue.remove()
        }
        return true
    }

    fun linesAtLevel(filter: LogLevel) = mutableListOf<LogEntry>().apply {
        for (entry in queue) {
            if (entry.level <= filter) {
                add(entry)
            }
        }
    }
}
