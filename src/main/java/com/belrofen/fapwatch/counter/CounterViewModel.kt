/*
 * Holds the counter screen's state. It polls the repository every half second through TimerTask to
 * refresh count, and derives isCounting and the current milestone title from that count. Start,
 * reset and a picked date all go through start, which stores the start date, makes sure the daily
 * job is scheduled and refreshes count at once. Reset first logs the finished run, from the old
 * start date to now, then restarts the counter and increases the stored reset count.
 */
package com.belrofen.fapwatch.counter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.belrofen.fapwatch.data.model.Count
import com.belrofen.fapwatch.data.model.CountLog
import com.belrofen.fapwatch.data.repository.CountLogRepository
import com.belrofen.fapwatch.data.repository.CounterRepository
import com.belrofen.fapwatch.data.repository.MilestoneRepository
import com.belrofen.fapwatch.util.DateUtil

class CounterViewModel(private val counterScheduler: CounterScheduler,
                       private val counterRepository: CounterRepository,
                       private val milestoneRepository: MilestoneRepository,
                       private val countLogRepository: CountLogRepository,
                       private val timerTask: TimerTask): ViewModel(){

    val count = MutableLiveData<Count>()
    /**
     * Any count not equal to Count.empty means the counter is running.
     */
    val isCounting: LiveData<Boolean> = Transformations.map(count){ it != Count.empty }

    val currentTitle: LiveData<String?> = Transformations.map(isCounting) {
        if(it){
            // The day count is read from the repository, not from count, each time isCounting
            // emits true.
            milestoneRepository.getCurrentMilestone(counterRepository.getDayCount()).title
        } else {
            null
        }
    }

    val resetCount = MutableLiveData<Int>()

    init {
        updateCount()
        // Polling begins at construction. onStop pauses it and onStart resumes it.
        timerTask.start(TimerTask.INTERVAL_SECOND) { updateCount() }
    }

    private fun updateCount(){
        count.value = counterRepository.getCount()
    }

    fun start(startDate: Long = DateUtil.currentTime){
        counterRepository.setStartDate(startDate)
        counterScheduler.startJob()
        updateCount()
    }

    private fun increaseResetCount(){
        counterRepository.increaseResetCount()
    }

    fun onStartButtonClicked() {
        start()
        timerTask.resume()
    }

    fun onResetButtonClicked() {
        val startDate = counterRepository.getStartDate()
        // The log entry is written before start() so that it keeps the previous start date rather
        // than the new one.
        countLogRepository.insert(CountLog(null, startDate, DateUtil.currentTime))
        start()
        increaseResetCount()
        timerTask.resume()
        resetCount.value = counterRepository.getResetCount()

    }

    fun onUserPickStartDate(newDate: Long) {
        start(newDate)
    }

    fun onStart(){
        timerTask.resume()
    }

    fun onStop(){
        timerTask.stop()
    }
}
