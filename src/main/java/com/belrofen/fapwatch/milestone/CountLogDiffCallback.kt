package com.belrofen.fapwatch.milestone

import androidx.recyclerview.widget.DiffUtil
import com.belrofen.fapwatch.data.model.CountLog

/**
 * Two logs are the same item when their ids match, and have the same contents when they are equal.
 */
class CountLogDiffCallback : DiffUtil.ItemCallback<CountLog>() {
    override fun areItemsTheSame(oldItem: CountLog, newItem: CountLog): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: CountLog, newItem: CountLog): Boolean = oldItem == newItem
}
