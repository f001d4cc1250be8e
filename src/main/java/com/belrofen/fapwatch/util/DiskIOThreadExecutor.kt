package com.belrofen.fapwatch.util

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Executor that runs tasks on a single background thread.
 */
class DiskIOThreadExecutor : Executor {

    /**
     * One thread, so tasks run one after another in submission order.
     */
    private val diskIO: ExecutorService = Executors.newSingleThreadExecutor()

    override fun execute(command: Runnable) {
        diskIO.execute(command)
    }
}
