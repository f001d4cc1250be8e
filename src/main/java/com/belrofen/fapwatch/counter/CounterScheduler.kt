/*
 * Schedules a recurring background job through FirebaseJobDispatcher that runs
 * CounterDailyJobService about once a day, and cancels it by its tag. startJob builds and submits
 * the job only on the first call in the process. Later calls return early until cancelJob resets
 * the shared flag, so repeated starts do not resubmit the job.
 */
package com.belrofen.fapwatch.counter

import android.content.Context
import android.util.Log

import com.firebase.jobdispatcher.FirebaseJobDispatcher
import com.firebase.jobdispatcher.GooglePlayDriver
import com.firebase.jobdispatcher.Lifetime
import com.firebase.jobdispatcher.RetryStrategy
import com.firebase.jobdispatcher.Trigger

import java.util.concurrent.TimeUnit

class CounterScheduler(context: Context){

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance for the life of the process.
         * cancelJob clears it.
         */
        private var sInitialized = false
        private val TAG = CounterScheduler::class.java.simpleName
        val JOB_TAG = "counter-daily-increment-tag"
        /**
         * The execution window opens 86400 seconds after scheduling and closes 90000 seconds after
         * it, because INTERVAL is 24 hours in seconds and FLEXTIME adds one hour of slack.
         */
        private val INTERVAL = TimeUnit.HOURS.toSeconds(24).toInt()
        private val FLEXTIME = TimeUnit.HOURS.toSeconds(1).toInt()
    }

    private val mDispatcher : FirebaseJobDispatcher = FirebaseJobDispatcher(GooglePlayDriver(context))

    @Synchronized
    fun startJob(){
        Log.d(TAG, "Scheduling job service")

        if(sInitialized){
            Log.d(TAG, "Service already init")
            return
        }

        val countDailyJob = mDispatcher.newJobBuilder()
                .setService(CounterDailyJobService::class.java)
                .setRecurring(true)
                .setTag(JOB_TAG)
                .setLifetime(Lifetime.FOREVER)
                .setReplaceCurrent(true)
                .setTrigger(Trigger.executionWindow(INTERVAL, INTERVAL + FLEXTIME))
                .setRetryStrategy(RetryStrategy.DEFAULT_LINEAR)
                .build()

        // mustSchedule throws if the dispatcher cannot schedule the job, so the flag below is set
        // only after a successful submit.
        mDispatcher.mustSchedule(countDailyJob)
        sInitialized = true
                        
    }

    fun cancelJob() {
        mDispatcher.cancel(JOB_TAG)
        sInitialized = false
    }

}
