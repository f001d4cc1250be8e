/*
 * Checks the rules directly: splitting a span into a Count and adding it back up, the milestone
 * reached on the edge days, the three DateUtil formats, and stopping and resuming TimerTask on the
 * main looper.
 */
package com.belrofen.fapwatch

import android.os.Handler
import android.os.Looper
import com.belrofen.fapwatch.counter.TimerTask
import com.belrofen.fapwatch.data.model.Count
import com.belrofen.fapwatch.data.repository.MilestoneRepository
import com.belrofen.fapwatch.util.DateUtil
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The rules under the jobs, where no job's test takes their path. */
class RulesTest : AppTest() {

    @Test
    fun countSplitsASpanAndAddsItBackUp() {
        val start = DateTime(2020, 3, 1, 0, 0, DateTimeZone.UTC).millis
        // Worked: 26 h 3 m 4 s plus 999 ms splits into 1 day, 2 h, 3 m and 4 s, with the
        // milliseconds dropped, so duration comes back 999 short of the span.
        val span = ((26 * 60 + 3) * 60 + 4) * 1000L + 999

        assertEquals(Count(1, 2, 3, 4), Count.from(start, start + span))
        assertEquals(span - 999, Count(1, 2, 3, 4).duration)
        // Past about 24 days the milliseconds no longer fit an Int.
        assertEquals(30L * 24 * 60 * 60 * 1000, Count(30, 0, 0, 0).duration)
    }

    @Test
    fun currentMilestoneAtTheEdges() {
        val milestones = MilestoneRepository()

        assertEquals("New Kid", milestones.getCurrentMilestone(0).title)
        assertEquals("New Kid", milestones.getCurrentMilestone(2).title)
        assertEquals("Cool Kid", milestones.getCurrentMilestone(3).title)
        assertEquals("Grandmaster", milestones.getCurrentMilestone(359).title)
        // Status 0 marks a reached milestone and 1 the ongoing one: at day 359 only the eighth is
        // ongoing, and at 360 all eight are reached.
        assertEquals(listOf(0, 0, 0, 0, 0, 0, 0, 1), milestones.getMilestones(359).map { it.status })
        assertEquals(List(8) { 0 }, milestones.getMilestones(360).map { it.status })
    }

    @Test
    fun readableDatesInTheirFormats() {
        val time = DateTime(2020, 1, 2, 3, 4, 5).millis

        assertEquals("Jan 2, 2020", DateUtil.getReadableDate(DateUtil.DATE_FORMAT, time))
        // Only the leading time is compared; the rest of the text is left unchecked.
        assertTrue(DateUtil.getReadableDate(DateUtil.TIME_FORMAT, time).startsWith("3:04:05"))
        val dateTime = DateUtil.getReadableDate(DateUtil.DATE_TIME_FORMAT, time)
        assertTrue(dateTime, dateTime.startsWith("Jan 2, 2020") && dateTime.contains("3:04:05"))
    }

    @Test
    fun timerStopsAndResumesOneChain() {
        val looper = shadowOf(Looper.getMainLooper())
        var ticks = 0
        // The Handler posts to the main looper, which Robolectric runs only when idled, so the
        // timer's time passes only inside idleFor.
        val timer = TimerTask(Handler(Looper.getMainLooper()))

        timer.start(TimerTask.INTERVAL_SECOND) { ticks++ }
        looper.idleFor(Duration.ofMillis(1000))
        assertEquals(2, ticks)

        timer.stop()
        looper.idleFor(Duration.ofMillis(2000))
        assertEquals(2, ticks)

        timer.resume()
        // Resuming twice still leaves a single chain: the next second adds two ticks, as in the
        // first second.
        timer.resume()
        looper.idleFor(Duration.ofMillis(1000))
        assertEquals(4, ticks)
    }
}
