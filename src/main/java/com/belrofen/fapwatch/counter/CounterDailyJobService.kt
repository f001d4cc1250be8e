/*
 * Background job that reads the current day count from preferences, finds the milestone for that
 * count and posts a notification only on the day that milestone is reached. All of the work runs
 * synchronously inside onStartJob.
 */
package com.belrofen.fapwatch.counter

import android.preference.PreferenceManager

import com.firebase.jobdispatcher.JobParameters
import com.firebase.jobdispatcher.JobService
import com.belrofen.fapwatch.data.repository.CounterRepository
import com.belrofen.fapwatch.data.repository.MilestoneRepository
import com.belrofen.fapwatch.util.NotificationUtil

class CounterDailyJobService : JobService() {

    override fun onStartJob(job: JobParameters): Boolean {
        val context = applicationContext

        val counterRepository = CounterRepository(PreferenceManager.getDefaultSharedPreferences(context))
        val milestoneRepository = MilestoneRepository()

        val dayCount = counterRepository.getDayCount()
        val newMilestone = milestoneRepository.getCurrentMilestone(dayCount)

        // With a milestone that requires 7 days, a count of 7 notifies, while a count of 8 that
        // still maps to it posts nothing.
        if (newMilestone.requiredDay == dayCount) {
            NotificationUtil.notifyUserOfNewMilestone(context, newMilestone)
        }

        return false // Work already finished
    }

    override fun onStopJob(job: JobParameters): Boolean {
        // Returning true asks for the job to be retried.
        return true
    }
}
