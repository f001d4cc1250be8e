package com.belrofen.fapwatch

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.TextView
import com.belrofen.fapwatch.counter.CounterScheduler
import com.belrofen.fapwatch.data.db.CountLogDatabase
import com.belrofen.fapwatch.data.repository.CountLogRepository
import com.belrofen.fapwatch.data.repository.CounterRepository
import com.belrofen.fapwatch.di.Injector
import com.belrofen.fapwatch.util.DateUtil
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit

/** Base of the app's tests: a fresh app, with the process-wide singletons of the last test gone. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    protected val app: Application get() = RuntimeEnvironment.getApplication()
    protected val counterRepository get() = CounterRepository(PreferenceManager.getDefaultSharedPreferences(app))

    @Before
    fun forgetScheduledJob() = CounterScheduler(app).cancelJob()

    @After
    fun forgetDatabase() {
        onDiskThread { CountLogDatabase.getInstance(app)!!.close() }
        CountLogDatabase.destroyInstance()
        CountLogRepository.destroyInstance()
    }

    /** Stores a start date [days] (and [hours]) back from now, as the counter does. */
    protected fun startedAgo(days: Long, hours: Long = 0) =
        counterRepository.setStartDate(DateUtil.currentTime - TimeUnit.DAYS.toMillis(days) - TimeUnit.HOURS.toMillis(hours))

    /** Waits for the work queued on the app's disk thread, then runs [block] there. */
    protected fun <T> onDiskThread(block: () -> T): T {
        val task = FutureTask(block)
        Injector.provideAppExecutors().diskIO.execute(task)
        return task.get(10, TimeUnit.SECONDS)
    }

    protected fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    protected fun idleMainLooper() = shadowOf(Looper.getMainLooper()).idle()
}
