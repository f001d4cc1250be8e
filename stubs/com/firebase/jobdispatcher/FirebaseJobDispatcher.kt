/*
 * Replacement for the job dispatcher library (com.firebase.jobdispatcher), which no registry
 * serves: only the members the app calls, handing the scheduling on to Android's own JobScheduler.
 */
package com.firebase.jobdispatcher

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context

class GooglePlayDriver(val context: Context)

class FirebaseJobDispatcher(driver: GooglePlayDriver) {
    private val context = driver.context
    private val scheduler = context.getSystemService(JobScheduler::class.java)

    fun newJobBuilder() = Job.Builder()

    /**
     * The tag names the job: a pending job of the same tag is replaced, or kept when the job does
     * not replace the current one. Throws when the system refuses the job.
     */
    fun mustSchedule(job: Job) {
        val id = job.tag.hashCode()
        if (!job.replaceCurrent && scheduler.allPendingJobs.any { it.id == id }) return
        val info = JobInfo.Builder(id, ComponentName(context, job.service))
            .setPersisted(job.lifetime == Lifetime.FOREVER)
        val window = job.trigger
        if (job.recurring) {
            // Each run falls in the last (end - start) seconds of a period of end seconds.
            info.setPeriodic(window.end * 1000L, (window.end - window.start) * 1000L)
        } else {
            info.setMinimumLatency(window.start * 1000L).setOverrideDeadline(window.end * 1000L)
        }
        job.retryStrategy?.let { info.setBackoffCriteria(it.initialBackoffSeconds * 1000L, it.policy) }
        if (scheduler.schedule(info.build()) != JobScheduler.RESULT_SUCCESS) {
            throw IllegalStateException("The job ${job.tag} could not be scheduled")
        }
    }

    fun cancel(tag: String) = scheduler.cancel(tag.hashCode())
}

/** A job as its builder set it; service, tag and trigger must be set. */
class Job private constructor() {
    lateinit var service: Class<out JobService>; private set
    lateinit var tag: String; private set
    var recurring = false; private set
    var lifetime: Lifetime? = null; private set
    var replaceCurrent = false; private set
    lateinit var trigger: Trigger.ExecutionWindow; private set
    var retryStrategy: RetryStrategy? = null; private set

    class Builder {
        private val job = Job()

        fun setService(service: Class<out JobService>) = apply { job.service = service }
        fun setRecurring(recurring: Boolean) = apply { job.recurring = recurring }
        fun setTag(tag: String) = apply { job.tag = tag }
        fun setLifetime(lifetime: Lifetime) = apply { job.lifetime = lifetime }
        fun setReplaceCurrent(replaceCurrent: Boolean) = apply { job.replaceCurrent = replaceCurrent }
        fun setTrigger(trigger: Trigger.ExecutionWindow) = apply { job.trigger = trigger }
        fun setRetryStrategy(retryStrategy: RetryStrategy) = apply { job.retryStrategy = retryStrategy }
        fun build() = job
    }
}

/** A job without a lifetime lasts until the next boot; FOREVER persists it. */
enum class Lifetime { FOREVER }

class RetryStrategy private constructor(val policy: Int, val initialBackoffSeconds: Int) {
    companion object {
        val DEFAULT_LINEAR = RetryStrategy(JobInfo.BACKOFF_POLICY_LINEAR, 30)
    }
}

object Trigger {
    /** Seconds from now (or from the start of each period) between which the job runs. */
    fun executionWindow(start: Int, end: Int) = ExecutionWindow(start, end)

    class ExecutionWindow(val start: Int, val end: Int)
}

/** What the system handed the job; the app reads none of it. */
class JobParameters

/** An Android job service that hands the system's start and stop to the two abstract methods. */
abstract class JobService : android.app.job.JobService() {
    abstract fun onStartJob(job: JobParameters): Boolean

    abstract fun onStopJob(job: JobParameters): Boolean

    final override fun onStartJob(params: android.app.job.JobParameters?) = onStartJob(JobParameters())

    final override fun onStopJob(params: android.app.job.JobParameters?) = onStopJob(JobParameters())
}
