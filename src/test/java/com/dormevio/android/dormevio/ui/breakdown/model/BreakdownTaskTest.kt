/*
 * Moves a task's reportedTimestamp back from the current clock to test isTaskIdValid on both sides
 * of its time window.
 */
package com.dormevio.android.dormevio.ui.breakdown.model

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class BreakdownTaskTest {

    /** A reported task's id is used for five minutes; an unreported one never. */
    @Test
    fun aReportedTaskIdHoldsForFiveMinutes() {
        val task = BreakdownTask()
        assertFalse(task.isTaskIdValid)
        // Four minutes back is 240,000 ms, inside the window, and six minutes back is 360,000 ms,
        // outside it.
        task.reportedTimestamp = System.currentTimeMillis() - 4 * 60_000
        assertTrue(task.isTaskIdValid)
        task.reportedTimestamp = System.currentTimeMillis() - 6 * 60_000
        assertFalse(task.isTaskIdValid)
    }
}
