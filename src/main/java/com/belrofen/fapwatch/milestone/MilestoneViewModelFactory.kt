/*
 * Lets ViewModelProviders build a MilestoneViewModel with the three repositories it needs as
 * constructor arguments.
 */
package com.belrofen.fapwatch.milestone

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.belrofen.fapwatch.data.repository.CountLogRepository
import com.belrofen.fapwatch.data.repository.CounterRepository
import com.belrofen.fapwatch.data.repository.MilestoneRepository

class MilestoneViewModelFactory(
    private val counterRepository: CounterRepository,
    private val milestoneRepository: MilestoneRepository,
    private val countLogRepository: CountLogRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // modelClass is not checked, and the new MilestoneViewModel is cast to T unchecked.
        return MilestoneViewModel(counterRepository, milestoneRepository, countLogRepository) as T
    }
}
