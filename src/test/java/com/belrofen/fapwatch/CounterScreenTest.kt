/*
 * Drives the counter screen through Robolectric and checks what it shows and stores. It covers the
 * idle state before a start, starting (which also schedules the periodic job) and resetting (which
 * writes a log row on the disk thread and shows a snackbar). It also covers picking a start date
 * through the overflow menu and two dialogs. Each click is followed by idling the main looper, so
 * posted work is done before the assertions. Stored state is read back through counterRepository
 * and the database, both built over the same app as the screen.
 */
package com.belrofen.fapwatch

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.app.job.JobScheduler
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import com.belrofen.fapwatch.counter.CounterActivity
import com.belrofen.fapwatch.counter.CounterDailyJobService
import com.belrofen.fapwatch.data.db.CountLogDatabase
import com.belrofen.fapwatch.data.model.CountLog
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

class CounterScreenTest : AppTest() {

    /**
     * setup() takes the activity through create, start, resume and visible, so the returned
     * activity has its views laid out.
     */
    private fun launch() = Robolectric.buildActivity(CounterActivity::class.java).setup().get()

    private fun CounterActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Clicks post work to the main looper; idling it here lets every assertion after a click see
     * the result.
     */
    private fun CounterActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        idleMainLooper()
    }

    @Test
    fun launchWaitsForAStart() {
        val activity = launch()

        assertTrue(activity.shown(R.id.counterStartPromptText) && activity.shown(R.id.startButton))
        assertTrue(listOf(R.id.counterTopText, R.id.resetButton, R.id.counterDay, R.id.labelSecond,
                R.id.viewMilestoneButton, R.id.milestoneTitle).none { activity.shown(it) })
        // Before a start, milestoneTitle is hidden but still holds the ready prompt text.
        assertEquals(app.getString(R.string.ready_prompt), activity.text(R.id.milestoneTitle))
    }

    @Test
    fun startCountsAndSchedulesTheDailyJob() {
        val screen = Robolectric.buildActivity(CounterActivity::class.java).setup()
        // Taken before the click, so the start date stored during the click must be at or after
        // it.
        val before = System.currentTimeMillis()

        screen.get().click(R.id.startButton)
        // Counting goes on when the screen is rebuilt, as on rotation.
        val activity = screen.recreate().get()

        assertTrue(activity.shown(R.id.counterDay) && activity.shown(R.id.resetButton))
        assertTrue(!activity.shown(R.id.startButton))
        assertEquals("0", activity.text(R.id.counterDay))
        assertEquals("New Kid", activity.text(R.id.milestoneTitle))
        assertTrue(counterRepository.getStartDate() >= before)
        // single() also fails unless exactly one job is pending; AppTest cancels the job before
        // each test, so none is left over from earlier tests.
        val job = app.getSystemService(JobScheduler::class.java).allPendingJobs.single()
        assertEquals(CounterDailyJobService::class.java.name, job.service.className)
        // Asks for the last hour of each 25-hour period (24 h to 25 h after the last run); the
        // system raises a flex under 5% of the period to that floor.
        assertEquals(TimeUnit.HOURS.toMillis(25), job.intervalMillis)
        // Worked: 25 h / 20 is 75 minutes, which is above the 1 hour floor, so the flex read back
        // is 75 minutes.
        assertEquals(maxOf(TimeUnit.HOURS.toMillis(1), job.intervalMillis / 20), job.flexMillis)
        assertTrue(job.isPersisted)
    }

    @Test
    fun resetLogsTheRunAndRestarts() {
        // Two days and five hours back shows as 2, because the count is in whole days and the
        // extra hours drop off.
        startedAgo(days = 2, hours = 5)
        val oldStart = counterRepository.getStartDate()
        val activity = launch()
        assertEquals("2", activity.text(R.id.counterDay))
        val resetTime = System.currentTimeMillis()

        activity.click(R.id.resetButton)

        // The reset writes the log on the disk thread, and onDiskThread queues behind that write,
        // so this read sees the row.
        val log: CountLog = onDiskThread { CountLogDatabase.getInstance(app)!!.countLogDao().getAll() }.single()
        assertEquals(oldStart, log.startDate)
        // The log ends at the reset, so its end is no earlier than resetTime and no later than the
        // new start date stored by the same reset.
        assertTrue(log.endDate in resetTime..counterRepository.getStartDate())
        assertEquals("0", activity.text(R.id.counterDay))
        assertEquals(1, counterRepository.getResetCount())
        assertEquals(app.getString(R.string.first_reset), activity.text(com.google.android.material.R.id.snackbar_text))

        // A second reset replaces the first-reset text with a count of resets.
        activity.click(R.id.resetButton)
        assertEquals("2 resets so far", activity.text(com.google.android.material.R.id.snackbar_text))
    }

    private fun CounterActivity.pickStartDate(time: DateTime) {
        click(R.id.moreButton)
        // The popup menu is a window of its own.
        val windows = WindowManagerGlobal.getInstance()
        // Searches every root window's view tree and takes the first ListView it finds;
        // firstNotNullOf throws if no window has one.
        val menu = windows.viewRootNames.firstNotNullOf { windows.getRootView(it).findList() }
        // Item 0 is taken as the start-date entry, and clicking it opens the dialog fragment
        // tagged "datePicker".
        menu.performItemClick(menu.getChildAt(0), 0, 0)
        idleMainLooper()
        val datePicker = supportFragmentManager.findFragmentByTag("datePicker") as DialogFragment
        (datePicker.dialog as DatePickerDialog).apply {
            // DatePickerDialog counts months from 0 and Joda's monthOfYear counts from 1, hence
            // the minus one.
            updateDate(time.year, time.monthOfYear - 1, time.dayOfMonth)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idleMainLooper()
        // Confirming the date opens the time picker, so the stored instant comes from both
        // dialogs.
        val timePicker = supportFragmentManager.findFragmentByTag("timePicker") as DialogFragment
        (timePicker.dialog as TimePickerDialog).apply {
            updateTime(time.hourOfDay, time.minuteOfHour)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idleMainLooper()
    }

    /**
     * Depth-first search: returns this view if it is a ListView, otherwise the first ListView
     * among its children in order, or null.
     */
    private fun View.findList(): ListView? = this as? ListView
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).findList() } }

    @Test
    fun pickedStartDateSetsTheCount() {
        val activity = launch()
        // Seconds and millis are zeroed because the time picker sets only hour and minute, so the
        // stored start can equal picked exactly.
        val picked = DateTime.now().minusDays(3).withSecondOfMinute(0).withMillisOfSecond(0)

        activity.pickStartDate(picked)

        assertEquals(picked.millis, counterRepository.getStartDate())
        assertEquals("3", activity.text(R.id.counterDay))
        assertEquals("Cool Kid", activity.text(R.id.milestoneTitle))

        // A start one day ahead is refused with a toast, and the earlier start date stays stored.
        activity.pickStartDate(DateTime.now().plusDays(1))

        assertEquals(app.getString(R.string.dateError), ShadowToast.getTextOfLatestToast())
        assertEquals(picked.millis, counterRepository.getStartDate())
    }
}
