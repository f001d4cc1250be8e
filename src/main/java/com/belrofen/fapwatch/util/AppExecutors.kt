/*
 * Groups three executors: one background thread for disk work, a fixed pool of THREAD_COUNT
 * threads for network work, and main-thread delivery.
 */
package com.belrofen.fapwatch.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

const val THREAD_COUNT = 3

/**
 * Global executor pools for the whole application.
 */
open class AppExecutors(
    val diskIO: Executor = DiskIOThreadExecutor(),
    val networkIO: Executor = Executors.newFixedThreadPool(THREAD_COUNT),
    val mainThread: Executor = MainThreadExecutor()
) {

    private class MainThreadExecutor : Executor {
        private val mainThreadHandler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            // Posts to the main looper's queue, so the task runs later.
            mainThreadHandler.post(command)
        }
    }
}
