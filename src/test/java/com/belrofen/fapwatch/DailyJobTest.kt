/*
 * Runs the daily job service directly, without the scheduler, and reads the posted notifications.
 * It checks that a notification is posted only on the day a milestone is reached, including the
 * last milestone at 360 days. It also checks that the scheduler starts the job again after a
 * cancel.
 */
package com.belrofen.fapwatch

import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobScheduler
import com.belrofen.fapwatch.counter.CounterActivity
import com.belrofen.fapwatch.counter.CounterDailyJobService
import com.belrofen.fapwatch.counter.CounterScheduler
import com.belrofen.fapwatch.milestone.MilestoneActivity
import com.firebase.jobdispatcher.JobParameters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class DailyJobTest : AppTest() {

    /**
     * create() gives a created service, and onStartJob is then called with an empty JobParameters.
     */
    private fun runDailyJob() =
        Robolectric.buildService(CounterDailyJobService::class.java).create().get().onStartJob(JobParameters())

    private fun notificationTexts() = shadowOf(app.getSystemService(NotificationManager::class.java))
        .allNotifications.map { it.extras.getString(Notification.EXTRA_TEXT) }

    @Test
    fun dailyJobNotifiesOnMilestoneDaysOnly() {
        // Day 4 falls between the milestones at 3 and 7 days, so nothing is posted.
        startedAgo(days = 4)
        runDailyJob()
        assertEquals(emptyList<String>(), notificationTexts())

        // Three days and two hours counts as day 3, a milestone day; false from onStartJob means
        // no work is left running.
        startedAgo(days = 3, hours = 2)
        assertFalse(runDailyJob())
        assertEquals(listOf("You've reached a new milestone: Cool Kid"), notificationTexts())
    }

    @Test
    fun aStreakOfAYearOrMoreReachesTheLastMilestone() {
        startedAgo(days = 400)
        val counter = Robolectric.buildActivity(CounterActivity::class.java).setup().get()
        assertEquals("Transcended Entity", counter.text(R.id.milestoneTitle))
        val milestones = Robolectric.buildActivity(MilestoneActivity::class.java).setup().get()
        assertEquals("8 / 8", milestones.text(R.id.tvMilestoneProgress))

        // Day 360 is the first day of the last milestone, so this run notifies; the earlier run at
        // 400 days is past that day and shows the same title.
        startedAgo(days = 360, hours = 1)
        runDailyJob()
        assertEquals(listOf("You've reached a new milestone: Transcended Entity"), notificationTexts())
    }

    @Test
    fun aCancelledJobIsScheduledAgainOnTheNextStart() {
        val scheduler = CounterScheduler(app)
        val jobs = app.getSystemService(JobScheduler::class.java)

        scheduler.startJob()
        scheduler.cancelJob()
        assertTrue(jobs.allPendingJobs.isEmpty())

        scheduler.startJob()
        assertEquals(CounterDailyJobService::class.java.name, jobs.allPendingJobs.single().service.className)
    }
}
