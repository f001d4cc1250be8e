/*
 * Holds the milestone screen's data and loads it once, in init. Milestones come right away from
 * the counter's day count passed to MilestoneRepository. Count logs load through a callback and
 * are published as DataRequestState values: Start first, then Success or Error.
 */
package com.belrofen.fapwatch.milestone

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belrofen.fapwatch.data.DataRequestLiveData
import com.belrofen.fapwatch.data.DataRequestState
import com.belrofen.fapwatch.data.LoadDataCallback
import com.belrofen.fapwatch.data.model.CountLog
import com.belrofen.fapwatch.data.model.Milestone
import com.belrofen.fapwatch.data.repository.CountLogRepository
import com.belrofen.fapwatch.data.repository.CounterRepository
import com.belrofen.fapwatch.data.repository.MilestoneRepository

class MilestoneViewModel(
    private val counterRepository: CounterRepository,
    private val milestoneRepository: MilestoneRepository,
    private val countLogRepository: CountLogRepository
) : ViewModel() {

    private var _milestones: MutableLiveData<List<Milestone>> = MutableLiveData()
    private var _countLogs: DataRequestLiveData<List<CountLog>> = DataRequestLiveData()
    /**
     * Observers get a read-only view, and only this class can post states.
     */
    val countLogs: LiveData<DataRequestState<List<CountLog>>> = _countLogs

    val milestones: LiveData<List<Milestone>>
        get() = _milestones

    init {
        // The milestones reflect the day count when this view model is built and are not refreshed
        // later here.
        val dayCount = counterRepository.getDayCount()
        val milestones = milestoneRepository.getMilestones(dayCount)
        _milestones.value = milestones

        // Start is published before the load begins, so observers see the loading state first.
        _countLogs.value = DataRequestState.Start<List<CountLog>>()
        // The states are set with value, which LiveData only allows on the main thread, so these
        // callbacks are expected to arrive there.
        countLogRepository.getAll(object : LoadDataCallback<List<CountLog>> {
            override fun onDataLoaded(data: List<CountLog>) {
                _countLogs.value = DataRequestState.Success(data)
            }

            override fun onDataNotAvailable() {
                _countLogs.value = DataRequestState.Error<List<CountLog>>()
            }

        })
    }
}
