/*
 * Repeats a task on a Handler. start wraps the task in a runnable that runs it and then reposts
 * itself after interval milliseconds. stop removes the pending post, and resume restarts the chain
 * one interval later.
 */
package com.belrofen.fapwatch.counter

import android.os.Handler

class TimerTask(private val _handler: Handler) {

    companion object {
        const val INTERVAL_SECOND = 500L
        const val INTERVAL_MINUTE = 30000L
        const val INTERVAL_HOUR = 1800000L
    }

    /**
     * This stays null until start is called, and resume does nothing before then.
     */
    var interval: Long? = null
    private var _runnable : Runnable? = null

    fun start(interval: Long, task : () -> Unit){
        this.interval = interval
        _runnable = Runnable {
            task()
            schedule()
        }
        schedule()
    }

    private fun schedule(){
        // interval is always set in start before any call to schedule.
        _handler.postDelayed(_runnable, interval!!)
    }

    fun resume(){
        if(interval != null && _runnable != null){
            // drop a pending run so only one repeating chain is active
            _handler.removeCallbacks(_runnable)
            schedule()
        }
    }

    fun stop(){
        if(_runnable != null){
            _handler.removeCallbacks(_runnable)
        }
    }
}
