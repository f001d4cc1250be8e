/*
 * Checks the milestone screen: the eight milestones with their reached, ongoing and later states,
 * the history of past runs read from the database, and the back button. The history loads on the
 * disk thread, so launch waits for that thread and then idles the main looper before anything is
 * read. Runs are inserted through the repository singleton, which AppTest drops after each test
 * together with the database.
 */
package com.belrofen.fapwatch

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrofen.fapwatch.counter.CounterActivity
import com.belrofen.fapwatch.data.db.CountLogDatabase
import com.belrofen.fapwatch.data.model.CountLog
import com.belrofen.fapwatch.data.repository.CountLogRepository
import com.belrofen.fapwatch.di.Injector
import com.belrofen.fapwatch.milestone.MilestoneActivity
import com.belrofen.fapwatch.util.DateUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

class MilestoneScreenTest : AppTest() {

    /** Opens the screen and waits for the history to load. */
    private fun launch(): MilestoneActivity {
        val activity = Robolectric.buildActivity(MilestoneActivity::class.java).setup().get()
        // An empty block queued on the disk thread returns only after the history load queued
        // before it has finished.
        onDiskThread {}
        idleMainLooper()
        return activity
    }

    private fun MilestoneActivity.visibility(id: Int) = findViewById<View>(id).visibility

    @Test
    fun milestonesShowTheirStatusesAndScrollToTheOngoingOne() {
        startedAgo(days = 100)
        val activity = launch()
        val list = activity.findViewById<RecyclerView>(R.id.rvMilestone)

        // 0, 3, 7, 14, 30 and 90 days are reached; 180 (Grandmaster) is ongoing.
        assertEquals("6 / 8", activity.text(R.id.tvMilestoneProgress))
        // A first visible position above 0 shows that the list was scrolled toward the ongoing
        // milestone.
        assertTrue((list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() > 0)
        // The ongoing row at position 6 has a view holder, so it is on screen.
        assertTrue(list.findViewHolderForAdapterPosition(6) != null)

        // Rows 5 to 7 (90 days, Grandmaster and the last milestone) are bound into fresh holders
        // rather than read from the list, so rows off screen can be checked too.
        val rows = (5..7).map { position ->
            list.adapter!!.createViewHolder(list, 0).also { list.adapter!!.bindViewHolder(it, position) }.itemView
        }
        val icons = rows.map { it.findViewById<ImageView>(R.id.item_milestone_status_im) }
        assertEquals("90 days", rows[0].findViewById<TextView>(R.id.item_milestone_required_day_tv).text)
        assertEquals("Grandmaster", rows[1].findViewById<TextView>(R.id.item_milestone_title_tv).text)
        assertEquals(R.drawable.milestone_complete_icon, shadowOf(icons[0].drawable).createdFromResId)
        assertEquals(R.drawable.milestone_ongoing_icon, shadowOf(icons[1].drawable).createdFromResId)
        // A milestone that is neither reached nor ongoing shows no status icon at all.
        assertEquals(View.GONE, icons[2].visibility)
        // The reached row's background is drawn at alpha 80, and the ongoing and later rows at
        // 250.
        assertEquals(listOf(80, 250, 250), rows.map { it.background.alpha })
    }

    @Test
    fun historyListsPastRunsNewestFirst() {
        var activity = launch()
        assertEquals(View.VISIBLE, activity.visibility(R.id.tvEmptyHistory))
        assertEquals(View.INVISIBLE, activity.visibility(R.id.gHistoryStats))
        // The empty screen is finished before the inserts, so the second launch reads the two logs
        // anew.
        activity.finish()

        val day = TimeUnit.DAYS.toMillis(1)
        val now = DateUtil.currentTime
        val logs = CountLogRepository.getInstance(Injector.provideAppExecutors(), CountLogDatabase.getInstance(app)!!)!!
        logs.insert(CountLog(null, now - 20 * day, now - 10 * day))
        // Worked: this run lasts 10 days minus 7 days and 90 minutes, which is 2d 22h 30m. It
        // starts later, so it is the newest row, while the older 10-day run gives the best streak.
        logs.insert(CountLog(null, now - 10 * day, now - 7 * day - TimeUnit.MINUTES.toMillis(90)))
        activity = launch()

        assertEquals(View.GONE, activity.visibility(R.id.pbLoading))
        assertEquals(View.INVISIBLE, activity.visibility(R.id.tvEmptyHistory))
        assertEquals(View.VISIBLE, activity.visibility(R.id.gHistoryStats))
        assertEquals("2", activity.text(R.id.tvAttemptCount))
        assertEquals("10 days", activity.text(R.id.tvBestStreakCount))
        val history = activity.findViewById<RecyclerView>(R.id.rvHistory)
        val newest = history.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("2d 22h 30m 0s", newest.findViewById<TextView>(R.id.tvTotalDays).text)
        // The newest row shows its run's start, split into a date and a time in DateUtil's two
        // formats.
        assertEquals(DateUtil.getReadableDate(DateUtil.DATE_FORMAT, now - 10 * day),
                newest.findViewById<TextView>(R.id.tvStartDate).text)
        assertEquals(DateUtil.getReadableDate(DateUtil.TIME_FORMAT, now - 10 * day),
                newest.findViewById<TextView>(R.id.tvStartTime).text)
    }

    @Test
    fun backStartsTheCounterScreen() {
        val activity = launch()

        activity.findViewById<View>(R.id.btnBack).performClick()

        // nextStartedActivity holds the intent that the back button started.
        assertEquals(CounterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
