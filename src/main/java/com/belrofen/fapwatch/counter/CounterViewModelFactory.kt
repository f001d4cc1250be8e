/*
 * Builds CounterViewModel for ViewModelProvider from dependencies passed in at construction, and
 * hands the same scheduler, repositories and timer to every view model it creates. It ignores
 * modelClass and always returns a CounterViewModel cast to T, so whatever class is requested
 * receives a CounterViewModel.
 */
package com.belrofen.fapwatch.counter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.belrofen.fapwatch.data.repository.CountLogRepository
import com.belrofen.fapwatch.data.repository.CounterRepository
import com.belrofen.fapwatch.data.repository.MilestoneRepository

class CounterViewModelFactory(private val counterRepository: CounterRepository,
                              private val milestoneRepository: MilestoneRepository,
                              private val countLogRepository: CountLogRepository,
                              private val counterScheduler: CounterScheduler, 
                              private val timerTask: TimerTask): ViewModelProvider.Factory{

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return CounterViewModel(counterScheduler,
                counterRepository,
                milestoneRepository,
                countLogRepository,
                timerTask) as T
    }
}
